// Stands in for the chat UI kit's (EaseUI) primary input menu; implied by its callers. Built in code.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The input line: a text box and a send button.
 */
public class EaseChatPrimaryMenuBase extends LinearLayout {
    private final EditText editText;
    private final Button sendButton;

    public EaseChatPrimaryMenuBase(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sendButton);
    }

    public EditText getEditText() {
        return editText;
    }

    public Button getSendButton() {
        return sendButton;
    }
}
