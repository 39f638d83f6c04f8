/*
 * Bottom sheet with two toggle actions for an article, top and essence, plus a cancel entry.
 * onCreateView reads the current flags from the arguments and picks each label from them. onClick
 * uses the same flags to call the matching method on the host, which must be a
 * DetailArticleActivity, and then dismisses.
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
import com.garvonor.geology.ui.activities.DetailArticleActivity;

public class TopmsgessenceDialog extends  DialogFragment implements View.OnClickListener {
    private TextView tvEssence,tvTop;
    /**
     * type defaults to "3". isGood is read from key "1" and isTop from key "2", and each is
     * compared against "1".
     */
    private String type,isTop,isGood;


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.layout_top,null);
        // Arguments are required: the Bundle is used directly without a null check.
        Bundle b = getArguments();
        type=b.getString("type","3");
        isGood=b.getString("1");
        isTop=b.getString("2");
        // The top toggle is the view with id tv_group_chat, and the essence toggle is
        // tv_add_friend.
        tvTop= v.findViewById(R.id.tv_group_chat);
        tvEssence= v.findViewById(R.id.tv_add_friend);
        TextView tvCancle=v.findViewById(R.id.tv_cancle);
        // Labels change only when type is "3"; for other types the layout's own text stays, though
        // clicks still act on the flags. Both branches apply the same colour, so only the text
        // depends on each flag.
        if(type.equals("3")){
            if(isTop.equals("1")){
                 tvTop.setText(R.string.qxtop_article);
                tvTop.setTextColor(getResources().getColor(R.color.tab_select_color));
            }else {
                tvTop.setText(R.string.top_article);
                tvTop.setTextColor(getResources().getColor(R.color.tab_select_color));
            }
            if(isGood.equals("1")){
                tvEssence.setText(R.string.qxessence);
                tvEssence.setTextColor(getResources().getColor(R.color.tab_select_color));
            }else {
                tvEssence.setText(R.string.essence);
                tvEssence.setTextColor(getResources().getColor(R.color.tab_select_color));
            }
        }
        tvTop.setOnClickListener(this);
        tvEssence.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        return  v;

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
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add_friend:
                // With isGood equal to "1" the host's setQxEssence is called, otherwise
                // setEssence; this is the same test that chose the label in onCreateView.
                if(isGood.equals("1")){
                    ((DetailArticleActivity)getActivity()).setQxEssence();
                }else {
                    ((DetailArticleActivity)getActivity()).setEssence();
                }

                dismiss();
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_group_chat:

                // The same pattern applies for top: isTop "1" calls setQxTopMsg, any other value
                // calls setTopMsg.
                if(isTop.equals("1")){
                    ((DetailArticleActivity)getActivity()).setQxTopMsg();
                }else{
                    ((DetailArticleActivity)getActivity()).setTopMsg();
                }
                dismiss();
                break;

        }

    }
}
