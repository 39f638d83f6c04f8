/*
 * Confirmation dialog for forwarding content to chosen contacts, built on the support-library
 * DialogFragment. onCreateView reads the selected contacts and message fields from the arguments.
 * It shows their avatars in a five-column grid and the content rendered as HTML. On confirm,
 * sendTranspondMsg sends one chat message per contact through EMClient, then the host
 * TranspondActivity is told to close and the dialog dismisses.
 */
package com.garvonor.geology.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.ContactImgadapter;
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.ui.activities.TranspondActivity;
import com.garvonor.geology.utils.T;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;

/**
 * 转发好友选择的dialog
 */

public class TranspondDialog extends DialogFragment implements View.OnClickListener {
    private RecyclerView rvAvatar;
    private TextView tvContent,tvCancle,tvConfirm;
    private ArrayList<ContactBean> checkDatas;
    private ContactImgadapter contactImgadapter;
    private String content,image,articleId,type,nickName;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requested here because the dialog exists by onCreateView but has no content yet;
        // requesting a window feature after content is set throws.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v=inflater.inflate(R.layout.transpond_dialog,container);
        rvAvatar=v.findViewById(R.id.rv_avatar);
        tvContent=v.findViewById(R.id.tv_content);
        tvCancle=v.findViewById(R.id.tv_cancle);
        tvConfirm=v.findViewById(R.id.tv_confirm);
        Bundle b=getArguments();
        // Arguments are required. The list under "transpondkey" feeds both the avatar grid and the
        // send loop on confirm.
        checkDatas=b.getParcelableArrayList("transpondkey");
        rvAvatar.setLayoutManager(new GridLayoutManager(getContext(),5));
        contactImgadapter=new ContactImgadapter(checkDatas,getContext());
        content=b.getString("content");
        image=b.getString("image");
        type=b.getString("trnasType");
        articleId=b.getString("id");
        nickName=b.getString("name");
        // The dialog shows the content as rendered HTML, while the message sent uses the raw
        // content string.
        tvContent.setText(Html.fromHtml(content));
        rvAvatar.setAdapter(contactImgadapter);
        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Messages are sent before the host is closed. The cast requires a
                // TranspondActivity host.
                sendTranspondMsg(checkDatas);
                ((TranspondActivity)getActivity()).closeActivity();
                dismiss();
                break;

        }
    }
    /**
     * 消息转发
     */
    private void sendTranspondMsg(ArrayList<ContactBean> checkDatas) {
        // One message goes to each contact. An empty list sends nothing but still reaches the
        // final T.t call.
        for (ContactBean c:checkDatas) {
            EMMessage message= EMMessage.createTxtSendMessage(content,c.getHxId());
            // The chat type is chosen by id length: "12345678" (8 characters) goes as a one-to-one
            // Chat, and any other length, such as 9, goes as GroupChat.
            if(c.getHxId().length()==8){
                message.setChatType(EMMessage.ChatType.Chat);
            }else {
                message.setChatType(EMMessage.ChatType.GroupChat);
            }
            // Attributes carry the image, the article id, the name argument under "nickname" and
            // the forward type, plus a boolean "type" set to true.
            message.setAttribute("image",image);
            message.setAttribute("id",articleId);
            message.setAttribute("nickname",nickName);
            message.setAttribute("trnasType",type);
            message.setAttribute("type",true);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
        T.t("消息发送成功",getContext());
    }

}
