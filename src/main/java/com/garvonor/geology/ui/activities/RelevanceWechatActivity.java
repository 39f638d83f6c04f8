/*
 * Shows the signed-in user's avatar, nickname and signature alongside the linked WeChat avatar and
 * name, and offers unlinking. initContentView sends the profile request, whose reply fills the
 * views. The right-hand icon opens a WechatDialog with type "1", and a successful reply to
 * qxrelevance closes the screen and toasts the server's message.
 */
package com.garvonor.geology.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.UserBean;
import com.garvonor.geology.bean.WechatBean;
import com.garvonor.geology.dialog.WechatDialog;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CircleRoundTransform;

public class RelevanceWechatActivity extends BaseActivity {
    private Presenter presenter;
    /**
     * Request types: user for the profile and wechat for the unlink; replies are matched against
     * them.
     */
    private int user=1;//个人信息
    private int wechat=2;//解除关联
    private ImageView ivhead,wxhead;
    private TextView tvname,tvmsg,wxname;//用户，签名,微信名
    @Override
    protected View getContentView() {

        return View.inflate(mContext, R.layout.activity_relevance_wechat, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.relevance));
        // A tap on this right-hand icon arrives in onClick as fl_iv_right.
        setIvRight(R.mipmap.gengduo2);
        presenter=new PresenterImp(this);

        ivhead= findViewById(R.id.iv_head);
        tvname= findViewById(R.id.tv_name);
        tvmsg= findViewById(R.id.tv_msg);
        wxhead= findViewById(R.id.wx_head);
        wxname= findViewById(R.id.wx_name);

        showProgress(true);
        requestNetwork();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case  R.id.fl_iv_right://弹出框
                WechatDialog wechatDialog = new WechatDialog();
                Bundle b = new Bundle();
                b.putString("type", "1");
                wechatDialog.setArguments(b);
                wechatDialog.show(getFragmentManager(), "WechatDialog");

                break;
        }
    }

    //解除关联
    public void qxrelevance(){
        // Public so it can be called from outside this class; its reply comes back under the
        // wechat type.
        presenter.Qxrelevance(wechat,VariableValue.getInstance().getAuthorization());
    }
    //获取个人信息
    private void requestNetwork(){

        presenter.myDetail(user,VariableValue.getInstance().getAuthorization());
    }
    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);

        if(type==user){
            UserBean userBean = GsonUtils.getGsonBean(receiveContent, UserBean.class);
            // The progress is hidden only inside this branch, so a non-success code or a network
            // failure leaves it showing.
            if(userBean.getCode()==ConstantValue.success_code){
                RequestOptions requestOptions =new RequestOptions();
                // The same options (a placeholder, an error image and a circular transform with 3
                // as its argument) serve both the user avatar and the WeChat avatar.
                requestOptions.placeholder(R.drawable.ease_default_avatar).error(R.mipmap.morentu)
                        .transform(new CircleRoundTransform(mContext,3));
                Glide.with(mContext).load(userBean.getData().getAvatar()).apply(requestOptions).into(ivhead);//头像
                tvname.setText(userBean.getData().getNickname());//用户名
                tvmsg.setText(userBean.getData().getSign());//简介

                // A null WeChat image or name leaves that view as laid out.
                if(userBean.getData().getWechatImage()!=null){
                    Glide.with(mContext).load(userBean.getData().getWechatImage()).apply(requestOptions).into(wxhead);//微信头像
                }
                if(userBean.getData().getWechatName()!=null){
                    wxname.setText(userBean.getData().getWechatName());//微信名
                }
                showProgress(false);
            }
        }

        if(type==wechat){
            WechatBean wechatBean =  GsonUtils.getGsonBean(receiveContent, WechatBean.class);
            if(wechatBean.getCode()==ConstantValue.success_code){
               // The toast is shown after finish, with this activity as its context.
               finish();
                T.t(wechatBean.getMessage(),this);
            }
        }
    }
    @Override
    public void onReceiveDataFromNetFailure() {
        // Adds nothing to the base class's failure handling.
        super.onReceiveDataFromNetFailure();
    }
}
