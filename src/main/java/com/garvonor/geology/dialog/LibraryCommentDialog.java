/*
 * Shows a bottom-anchored, full-width sheet where the user picks a star rating and types a comment
 * for the library item named in the arguments. onCreateDialog styles the window, onCreateView
 * reads the "id" and "name" arguments and binds the views, and onStart widens the window. The
 * rating listener keeps starCount current. On submit, the click handler checks the rating and the
 * text, then hands the id, the text and a doubled score to the host, which must be a
 * LibraryAdminActivity.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.LibraryAdminActivity;
import com.garvonor.geology.utils.ContainsEmoji;
import com.garvonor.geology.utils.T;

public class LibraryCommentDialog extends DialogFragment implements XLHRatingBar.OnRatingChangeListener,View.OnClickListener {
    private FrameLayout flClose;
    private ImageView ivFile;
    private TextView tvFile;
    private TextView tvSize;
    private EditText etComment;
    private XLHRatingBar xlhRatingBar;
    /**
     * Zero means no star has been picked yet; onChange overwrites it with the bar's current count,
     * and submission is refused while it stays zero.
     */
    private int starCount = 0;
    private TextView tvComment;
    private String libratyName;
    private String libraryId;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Runs after super.onStart so the dialog's window exists; the width becomes the display's
        // full pixel width while the height keeps whatever the window attributes already hold.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //控制背景和布局的动画效果
        Window dialogWindow = dialog.getWindow();
        // A transparent window background lets the inflated layout draw its own shape and corners.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.bottomSheet_animation;
        // BOTTOM gravity pins the window to the lower edge of the screen, so the sheet rises from
        // there with the custom animation style.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.library_comment, container, false);

       // Requires arguments with "id" and "name"; without a Bundle this line throws.
       libraryId=getArguments().getString("id");
       libratyName=getArguments().getString("name");
        flClose=v.findViewById(R.id.fl_close);
        ivFile = v.findViewById(R.id.iv_file);
        tvFile= v.findViewById(R.id.tv_file);
        tvSize= v.findViewById(R.id.tv_size);
        etComment= v.findViewById(R.id.et_comment);

        xlhRatingBar= v.findViewById(R.id.xl);
        xlhRatingBar.setOnRatingChangeListener(this);
        tvComment= v.findViewById(R.id.tv_comment);
        // Only the name argument is put on screen; the id is kept for the submit call.
        tvFile.setText(libratyName);

        tvComment.setOnClickListener(this);
        flClose.setOnClickListener(this);

        return v;
    }


    @Override
    public void onChange(int countSelected) {
        starCount=countSelected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_close:
                dismiss();
                break;
            case R.id.tv_comment:
                // The score sent is starCount*2 as a string, so three stars gives "6". The cast
                // requires the host activity to be a LibraryAdminActivity, or a ClassCastException
                // is thrown.
                String comment=etComment.getText().toString();
                // Only a valid submission dismisses the dialog; a prompt keeps it open with the
                // typed comment so it can be corrected.
                if(starCount==0){
                   T.t("请输入评分级别",getActivity());
                }else if(ContainsEmoji.containsEmoji(comment)){
                    T.t("不可以输入emoji表情",getActivity());
                }else{
                    ((LibraryAdminActivity)getActivity()).toComment(libraryId,comment,String.valueOf(starCount*2));
                    dismiss();
                }
                break;
        }
    }
}
