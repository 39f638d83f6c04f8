/*
 * Bottom sheet with three rows: forward to a friend, forward to a group, or cancel. The only data
 * it adds is a "type" of "friend" or "group". Everything the caller put in the arguments is copied
 * as extras into the TranspondActivity intent. Arguments must therefore be set before either
 * forwarding row is tapped.
 */
package com.garvonor.geology.dialog;

import android.app.Dialog;
import android.content.Intent;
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
import com.garvonor.geology.ui.activities.TranspondActivity;

public class CustomShapeDialog extends DialogFragment implements View.OnClickListener{
    private TextView tvShapeFriend,tvShapeGroup,tvCancle;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    // All three rows share one click listener, which switches on the view id.
    View v=inflater.inflate(R.layout.layout_shape,container);
        tvShapeFriend=v.findViewById(R.id.tv_friend);
        tvShapeGroup=v.findViewById(R.id.tv_group);
        tvCancle=v.findViewById(R.id.tv_cancle);
        tvShapeFriend.setOnClickListener(this);
        tvShapeGroup.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        return v;
    }
    @Override
    public void onStart() {
        // Sizes the dialog to the full screen width and its existing height, as the other
        // bottom-sheet dialogs do.
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height=getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Window with no title bar and a transparent background, anchored to the bottom and using
        // the bottom-sheet animation.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.bottomSheet_animation;// 添加动画
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The intent is built on every click, Cancel included, but only the two forwarding rows
        // use it.
        Bundle b=getArguments();
        Intent in=new Intent(getContext(),TranspondActivity.class);
        switch (v.getId()){
            case R.id.tv_cancle:
                getDialog().dismiss();
                break;
            case R.id.tv_friend:
                // Writes into the fragment's own argument bundle, so a later tap replaces the
                // earlier type before the bundle is copied.
                b.putString("type","friend");
                // putExtras copies the bundle's entries into the intent at this point, so later
                // changes to b do not reach this intent.
                in.putExtras(b);
                startActivity(in);
                // Closes the sheet after launching TranspondActivity.
                getDialog().dismiss();
                break;
            case R.id.tv_group:
                b.putString("type","group");
                in.putExtras(b);
                startActivity(in);
                getDialog().dismiss();
                break;
        }
    }
}
