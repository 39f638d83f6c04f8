/*
 * Shows a bottom-anchored, full-width sheet with one change action and a cancel. onCreateDialog
 * builds a title-less dialog with a transparent window, slide animation and bottom gravity;
 * onCreateView reads "type" from the arguments and relabels the action for "2"; onStart stretches
 * the window to the screen width. A tap on the action calls back into the hosting
 * TiebadetailsActivity and then dismisses, so the dialog must be shown from that activity with a
 * "type" argument.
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
import com.garvonor.geology.ui.activities.TiebadetailsActivity;

/**
 * Bottom-sheet on the tieba page for changing the background ("type" "1") or the head image
 * ("type" "2"); the choice goes back to TiebadetailsActivity, which checks the role.
 */
public class BackgroundDialog extends DialogFragment implements View.OnClickListener {
    private TextView tvChange;
    private String type;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Done in onStart because the dialog window and its attributes exist by then; keeping the
        // current height while setting the screen width makes the sheet span edge to edge.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //控制背景和布局的动画效果
        Window dialogWindow = dialog.getWindow();
        // A transparent window background, so only the layout's own shape shows and not the
        // default dialog frame.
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
        View v = inflater.inflate(R.layout.dialog_background, container, false);
        // The arguments must hold "type"; with no arguments or no "type", the type.equals calls
        // below throw NullPointerException.
        type = getArguments().getString("type");
        tvChange = v.findViewById(R.id.tv_change);
        TextView tvCancle = v.findViewById(R.id.tv_cancle);
        // Only "2" changes the label; for "1" the layout's own text is kept.
        if (type.equals("2")) {
            tvChange.setText("更换头像");
        }
        tvChange.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change:
                // Casts the host to TiebadetailsActivity, so showing this dialog from any other
                // activity throws ClassCastException on tap.
                if (type.equals("1")) {//背景
                    ((TiebadetailsActivity) getActivity()).setChangeofbackground();
                } else if (type.equals("2")) {//头像
                    ((TiebadetailsActivity) getActivity()).setChangetx();
                }
                // Dismisses for any type, even one that matched neither branch.
                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }
}
