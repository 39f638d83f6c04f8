/*
 * Bottom sheet that shows an order description and an amount passed as arguments and, on confirm,
 * opens PayActivity with the same id and amount. onCreateView binds the views and fills them from
 * the optional arguments. onCreateDialog styles the window, and onStart stretches it to the
 * display width. onClick either starts payment or just closes.
 */
package com.garvonor.geology.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.PayActivity;

public class ReadyPayDialog extends DialogFragment implements View.OnClickListener {
    private TextView tvContent, tvPayMeory, tvConfirmMemory;
    private FrameLayout flClose;
    private Button bnConfirmPay;
    /**
     * Copied from the arguments in onCreateView. They stay null when there are no arguments or a
     * key is missing, and id and memory are forwarded unchanged to PayActivity.
     */
    private String content, memory, id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_ready_pay, container, false);
        tvContent = (TextView) v.findViewById(R.id.tv_content);
        tvPayMeory = (TextView) v.findViewById(R.id.tv_pay_memory);
        tvConfirmMemory = (TextView) v.findViewById(R.id.tv_memory);
        bnConfirmPay = (Button) v.findViewById(R.id.bn_confrim_pay);
        flClose = (FrameLayout) v.findViewById(R.id.fl_close);
        flClose.setOnClickListener(this);
        bnConfirmPay.setOnClickListener(this);
        Bundle b = getArguments();
        // Arguments are optional here: without them, the labels keep their layout text.
        if (b != null) {
            content = b.getString("content");
            memory = b.getString("memory");
            id = b.getString("id");
            if (content != null)
                tvContent.setText(content);
            if (memory != null) {
                // For example, memory "25.00" shows the fixed prefix followed by two tabs and
                // 25.00, and the confirm label reads ¥25.00.
                tvPayMeory.setText("应付金额:\t\t" + memory);
                tvConfirmMemory.setText("\u00A5" + memory);
            }
        }
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Done after super.onStart so the window exists; the width is the full display width and
        // the height is left as is.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //控制背景和布局的动画效果
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.bottomSheet_animation;
        // BOTTOM gravity and a transparent background make the window a sheet at the lower edge of
        // the screen.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_confrim_pay:
                // The extras use the keys "id" and "memory". The dialog closes right after the
                // activity start is requested.
                Intent in = new Intent(getActivity(), PayActivity.class);
                Bundle b = new Bundle();
                b.putString("id", id);
                b.putString("memory", memory);
                in.putExtras(b);
                startActivity(in);
                dismiss();
                break;
            case R.id.fl_close:
                dismiss();
                break;
        }

    }
}
