/*
 * Bottom-sheet dialog for typing either a comment on an article or a reply to a comment. Type "1",
 * the default when no arguments are given, posts a top-level comment through the host
 * DetailArticleActivity. Type "2" reads the target comment's ids and shows a reply prefix. When
 * sent, a reply goes straight to a host DetailArticleActivity. Inside CommentsActivity it instead
 * goes back to the target fragment as an activity result, so that caller must set a target
 * fragment and request code.
 */
package com.garvonor.geology.dialog;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.CommentsActivity;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.utils.T;

public class CommentDialog extends DialogFragment implements View.OnClickListener{
    private TextView tvSendTo,tvSend;
    private EditText etInput;
    private String type="1";
    private String commentId;
    private String id;
    private String userId;
    private String sendTo;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.dialog_comment,container);
        tvSendTo=v.findViewById(R.id.tv_send_to);
        etInput=v.findViewById(R.id.et_input);
        tvSend=v.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);
        Bundle b=getArguments();
        if(b!=null){
            type=b.getString("type");
            // Only replies read the comment ids. The "content" argument is the name shown in the
            // prompt: content X displays a tab, 回复, a tab, X and a colon.
            if(type.equals("2")){
                commentId=b.getString("commentId");
                userId=b.getString("userId");
                id=b.getString("id");
                sendTo=b.getString("content");
                tvSendTo.setText("\t回复\t"+sendTo+":");
            }
        }

        return v;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog to the full screen width while keeping the height its window
        // already has. This runs in onStart because the dialog window exists by then.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height=getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Plain Dialog with no title bar and a transparent background, anchored to the bottom edge
        // and using the bottom-sheet animation.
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
        if(v.getId()==R.id.tv_send){
            String content=etInput.getText().toString();
            // Whitespace-only input shows a prompt and returns early, so the dialog stays open.
            if(content==null||content.trim().length()<=0){
                T.t("请您输入评论内容",getContext());
                return;
            }
            // Type "1" assumes the host is DetailArticleActivity. Any other type counts as a reply
            // and is routed by the host's class.
            if(type.equals("1")){
                ((DetailArticleActivity)getActivity()).toComment(content);
            }else if(getActivity() instanceof DetailArticleActivity){
                ((DetailArticleActivity)getActivity()).toCommentItem(content,commentId,id,userId);
            }
            else if(getActivity() instanceof CommentsActivity){
                // The reply fields travel as extras with RESULT_OK to the target fragment's
                // onActivityResult, under the request code the caller registered.
                Intent in = new Intent();
                in.putExtra("content", content);
                in.putExtra("id", id);
                in.putExtra("commentId", commentId);
                in.putExtra("userId", userId);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, in);
            }
            // Reached after every non-empty send, including a reply whose host is neither of the
            // two activities.
            dismiss();
        }
    }


}
