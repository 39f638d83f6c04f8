// Stands in for the chat UI kit's (EaseUI) voice call screen; written from its callers. No call is
// connected: it shows who calls and a button that ends it.
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.EaseUI;

/**
 * Extras: "username" (the caller) and "isComingCall".
 */
public class VoiceCallActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setTextSize(22);
        name.setText(EaseUI.getInstance().getUser(getIntent().getStringExtra("username")).getNick());
        TextView state = new TextView(this);
        state.setText(callKind());
        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(name);
        layout.addView(state);
        layout.addView(hangUp);
        setContentView(layout);
    }

    protected String callKind() {
        return "语音通话";
    }
}
