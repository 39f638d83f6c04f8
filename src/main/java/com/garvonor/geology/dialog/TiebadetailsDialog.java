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
import com.garvonor.geology.ui.activities.TiebadetailsActivity;

/**
 * "More" sheet of the tieba page for the owner and admins (role "1" or "2"): members, name and
 * unfollow, each handed to TiebadetailsActivity.
 */
public class TiebadetailsDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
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
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_tiebadetails, container, false);
        TextView tvMembers = (TextView) v.findViewById(R.id.tv_members);
        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
        TextView tvAttention = (TextView) v.findViewById(R.id.tv_attention);
        TextView tvCancle = (TextView) v.findViewById(R.id.tv_cancle);
        tvMembers.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvAttention.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_members://查看成员
                ((TiebadetailsActivity) getActivity()).setViewgroupmembers();
                dismiss();
                break;
            case R.id.tv_name://修改名称
                ((TiebadetailsActivity) getActivity()).setClustername();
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
