/*
 * Shows a full-width, untitled sheet at the bottom of the screen with copy and cancel actions for
 * the text passed in the "content" argument. onCreateDialog styles the window, onCreateView reads
 * the text and wires both actions to onClick, and onStart widens the dialog once it is shown.
 * Copying puts the text on the system clipboard as plain text and closes the sheet; cancel only
 * closes it.
 */
package com.garvonor.geology.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.utils.T;

/**
 * Long-press sheet on a chat text message; copies the "content" argument to the clipboard.
 */
public class CopyTextDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Set in onCreateView, which runs before any tap can reach onClick, so the copy action always
     * reads the value taken from the arguments.
     */
    private String content;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.dialog_copy_text,container,false);
        // The arguments must be set before the dialog is shown, otherwise getArguments() returns
        // null and this call fails.
        content=getArguments().getString("content");
        TextView tvCopy=v.findViewById(R.id.tv_copy);
        TextView tvCancle=v.findViewById(R.id.tv_cancle);
        tvCopy.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        return v;
    }
    @Override
    public void onStart() {
        // super.onStart() shows the dialog, so the window layout is changed only after it.
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Keeps the height already in the window attributes, so only the width changes; on a
        // display 1080 px wide the sheet becomes 1080 px wide.
        int height=getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // Must run before any content view is set, which DialogFragment does later; the framework
        // rejects a feature request made after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // Transparent, so only the inflated layout's own background shows instead of the default
        // dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.bottomSheet_animation;// 添加动画
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        return dialog;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_copy://复制
                ClipboardManager cm=(ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // "content" is only the clip's label; the copied text is the value read in
                // onCreateView.
                cm.setPrimaryClip(ClipData.newPlainText("content",content));
                T.t("已复制",getContext());
                dismiss();
                break;
            // Cancel only dismisses; any id not listed here leaves the sheet open.
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }
}
