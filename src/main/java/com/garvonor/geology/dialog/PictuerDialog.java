/*
 * Presents a bottom sheet with two choices and forwards the chosen one to the hosting screen.
 * Tapping either entry checks which of seven activity types hosts the dialog, calls that
 * activity's showPicDialog with ConstantValue.PHOTO or ConstantValue.PICUTER, then dismisses. The
 * window setup matches the other bottom sheets: no title, transparent background, bottom gravity,
 * custom animation, and full display width applied in onStart.
 */
package com.garvonor.geology.dialog;

import android.app.Activity;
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
import com.garvonor.geology.ui.activities.DetailGroupActivity;
import com.garvonor.geology.ui.activities.IdentityConfirmActivity;
import com.garvonor.geology.ui.activities.IssueActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.MessageBoardActivity;
import com.garvonor.geology.ui.activities.SetActivity;
import com.garvonor.geology.ui.activities.TiebadetailsActivity;
import com.garvonor.geology.utils.ConstantValue;

public class PictuerDialog extends DialogFragment implements View.OnClickListener {
    private TextView tvPicture,tvPhoto;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is set after super.onStart because the window only exists by then; it takes
        // the display width and keeps the current height.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        // The title feature must be requested before the dialog gets any content, so it is
        // requested right after construction.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //控制背景和布局的动画效果
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.bottomSheet_animation;
        // BOTTOM gravity anchors the sheet to the screen's lower edge.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        return dialog;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.layout_select_picture,container);
        tvPicture= v.findViewById(R.id.tv_picutre);
        tvPhoto=v.findViewById(R.id.tv_photo);
        tvPicture.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // The host is resolved once per click. Each instanceof branch below casts to its own
        // activity type before calling showPicDialog.
        Activity activity=getActivity();
        switch (v.getId()){
            case R.id.tv_photo:
                // The tv_photo view sends PHOTO. If the host is none of the listed types, no call
                // is made, and the dialog still closes.
                if(activity instanceof SetActivity){
                    ((SetActivity) activity).showPicDialog(ConstantValue.PHOTO);
                }else if(activity instanceof MessageBoardActivity){
                    ((MessageBoardActivity) activity).showPicDialog(ConstantValue.PHOTO);
                }else if(activity instanceof MainActivity){
                    ((MainActivity) activity).showPicDialog(ConstantValue.PHOTO);
                }else if(activity instanceof IdentityConfirmActivity){
                    ((IdentityConfirmActivity) activity).showPicDialog(ConstantValue.PHOTO);
                }else if(activity instanceof DetailGroupActivity){
                    ((DetailGroupActivity) activity).showPicDialog(ConstantValue.PHOTO);
                }else if(activity instanceof IssueActivity){
                    ((IssueActivity) activity).showPicDialog(ConstantValue.PHOTO);
                }else if(activity instanceof TiebadetailsActivity){
                    ((TiebadetailsActivity) activity).showPicDialog(ConstantValue.PHOTO);
                }
              // Closes in every case, whether or not a host branch matched.
              getDialog().dismiss();
                break;
            case R.id.tv_picutre:
                // The tv_picutre view sends PICUTER; the branch order and the no-match fallback
                // are the same as in the photo case.
                if(activity instanceof SetActivity){
                    ((SetActivity) activity).showPicDialog(ConstantValue.PICUTER);
                }else if(activity instanceof MessageBoardActivity){
                    ((MessageBoardActivity) activity).showPicDialog(ConstantValue.PICUTER);
                }else if(activity instanceof MainActivity){
                    ((MainActivity) activity).showPicDialog(ConstantValue.PICUTER);
                }else if(activity instanceof IdentityConfirmActivity){
                    ((IdentityConfirmActivity) activity).showPicDialog(ConstantValue.PICUTER);
                }else if(activity instanceof DetailGroupActivity){
                    ((DetailGroupActivity) activity).showPicDialog(ConstantValue.PICUTER);
                }else if(activity instanceof IssueActivity){
                    ((IssueActivity) activity).showPicDialog(ConstantValue.PICUTER);
                }else if(activity instanceof TiebadetailsActivity){
                    ((TiebadetailsActivity) activity).showPicDialog(ConstantValue.PICUTER);
                }
             getDialog().dismiss();
                break;
        }
    }
}
