/*
 * Builds a full-width, untitled bottom sheet whose layout comes from getLayout() and routes each
 * tapped entry to a method on the hosting TiebadetailsActivity, then closes the sheet.
 * onCreateView wires whichever of the five known item ids exist in the inflated layout. Because of
 * this, a subclass can supply a layout with a different set of entries just by overriding
 * getLayout(). onCreateDialog styles the window, onStart widens it after it is shown, and onClick
 * maps ids to activity calls.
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

import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.TiebadetailsActivity;

/**
 * "More" sheet of the tieba page for the owner and admins (role "1" or "2"): members, name and
 * unfollow, each handed to TiebadetailsActivity. TiebadetailDialog is the members' sheet.
 */
public class TiebadetailsDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Called after super.onStart() has shown the dialog; sets the width to the display width,
        // e.g. 1080 px, and keeps the current attribute height.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // Has to precede the content view that DialogFragment sets later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //控制背景和布局的动画效果
        Window dialogWindow = dialog.getWindow();
        // Transparent, so the layout's own background is the only one visible.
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
        // getLayout() is read here while the view is created, so an override decides the whole
        // sheet's content; the base class returns dialog_tiebadetails.
        View v = inflater.inflate(getLayout(), container, false);
        // 部落主的菜单有修改名称，成员的有举报
        int[] ids = {R.id.tv_members, R.id.tv_name, R.id.tv_report, R.id.tv_attention, R.id.tv_cancle};
        for (int id : ids) {
            View item = v.findViewById(id);
            // An id missing from the inflated layout gives null and is skipped, so one id list
            // serves both this sheet and TiebadetailDialog's layout.
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
        return v;
    }

    /**
     * Override point for subclasses; it must return a layout resource id that can be inflated.
     */
    protected int getLayout() {
        return R.layout.dialog_tiebadetails;
    }

    @Override
    public void onClick(View v) {
        // Each action casts the host to TiebadetailsActivity, so the sheet must be shown from that
        // activity; each action branch calls the activity and then dismisses, tv_cancle only
        // dismisses, and other ids do nothing.
        switch (v.getId()) {
            case R.id.tv_members://查看成员
                ((TiebadetailsActivity) getActivity()).setViewgroupmembers();
                dismiss();
                break;
            case R.id.tv_name://修改名称
                ((TiebadetailsActivity) getActivity()).setClustername();
                dismiss();
                break;
            case R.id.tv_report://举报
                ((TiebadetailsActivity) getActivity()).setReport();
                dismiss();
                break;
            case R.id.tv_attention://取消关注
                ((TiebadetailsActivity) getActivity()).setAttention();
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }
}
