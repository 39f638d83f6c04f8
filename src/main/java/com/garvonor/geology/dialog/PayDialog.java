/*
 * Collects a payment password in a full-width, untitled sheet at the bottom of the screen and
 * passes it to the hosting activity. onCreateView wires the confirm button and the close area to
 * onClick. Confirming checks only the length of the typed text, calls requestBuyLibrary and closes
 * the sheet, while the close area closes it without paying. It extends the framework
 * DialogFragment, so it is shown through the framework fragment manager.
 */
package com.garvonor.geology.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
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
import android.widget.EditText;
import android.widget.FrameLayout;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.PayActivity;
import com.garvonor.geology.utils.T;

/**
 * Bottom-sheet asking for the 6-digit pay password; confirming hands it to PayActivity's
 * requestBuyLibrary for the balance payment.
 */
public class PayDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Kept as a field so onClick can read the typed text after the view has been built.
     */
    private EditText etPwd;
    private FrameLayout flClose;
    private Button bnConfirmPay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_pay, container, false);
        etPwd = (EditText) v.findViewById(R.id.et_pwd);
        bnConfirmPay = (Button) v.findViewById(R.id.bn_confrim_pay);
        flClose = (FrameLayout) v.findViewById(R.id.fl_close);
        flClose.setOnClickListener(this);
        bnConfirmPay.setOnClickListener(this);
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Runs after super.onStart(), which shows the dialog; the width becomes the display width,
        // e.g. 720 px on a screen 720 px wide, and the height stays as the window attributes give
        // it.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // Must come before the content view is set later by DialogFragment, or the feature request
        // is rejected.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //控制背景和布局的动画效果
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.bottomSheet_animation;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_confrim_pay:
                // Example: "12345" has length 5 and is refused below, while "123456" has length 6
                // and goes on to the purchase.
                String psd = etPwd.getText().toString();
                // Fewer than six digits only shows a prompt and keeps the dialog open.
                if (psd.length() < 6) {
                    T.t("请输入6位支付密码", getActivity());
                    return;
                }
                ((PayActivity) getActivity()).requestBuyLibrary(psd);
                // Dismissed only after requestBuyLibrary returns; the cast requires the host to be
                // a PayActivity, otherwise the click ends in a ClassCastException.
                dismiss();
                break;
            // Closing sends nothing to the activity, so the typed text is dropped with the dialog.
            case R.id.fl_close:
                dismiss();
                break;
        }

    }
}
