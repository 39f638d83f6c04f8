/*
 * Confirms or cancels ending the WeChat link in a full-width, untitled sheet at the bottom of the
 * screen. onCreateDialog styles the window, onCreateView wires the two actions to onClick, and
 * onStart widens the dialog after it is shown. Confirming calls the host activity and then closes
 * the sheet.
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
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.RelevanceWechatActivity;

/**
 * Bottom-sheet for removing the WeChat link; confirming calls qxrelevance on
 * RelevanceWechatActivity.
 */
public class WechatDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Runs after super.onStart() shows the dialog; a 720 px wide display gives a 720 px wide
        // sheet with its height unchanged.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // Must come before DialogFragment sets the content view, or the request is rejected.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //控制背景和布局的动画效果
        Window dialogWindow = dialog.getWindow();
        // Removes the default dialog frame so the layout's own background shows.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.bottomSheet_animation;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only tv_relieve and tv_cancle are wired, so these are the only views that reach onClick.
        View v = inflater.inflate(R.layout.dialog_wechat, container, false);
        TextView tvRelieve = v.findViewById(R.id.tv_relieve);
        TextView tvCancle = v.findViewById(R.id.tv_cancle);
        tvRelieve.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_relieve://解除关联
                ((RelevanceWechatActivity) getActivity()).qxrelevance();
                // Dismissed after qxrelevance returns; the cast requires the host to be a
                // RelevanceWechatActivity.
                dismiss();
                break;
            case R.id.tv_cancle:
                // Cancel closes the sheet without calling the activity.
                dismiss();
                break;
        }
    }
}
