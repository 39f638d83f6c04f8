/*
 * Shows the account's real-name verification, pay-password and WeChat binding states, and sends a
 * tap on each row to the screen or action that fits that state. Each time the screen resumes it
 * requests the user detail. The reply fills payPwd and openId and stores the verification status
 * in the shared VariableValue singleton. checkPayAndChat turns that stored data into a status
 * string, which is shown in the labels and also compared with string resources in the click
 * handlers to choose what happens. requestWx must run before toBindwChat, because it creates the
 * WeChat API object that sends the authorization request.
 */
package com.garvonor.geology.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.UserBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AccountSafeTyActivity extends BaseActivity {
    private TextView tvVerficationStatus, tvPayPwd, tvBindWx;
    /**
     * Request tag for the user-detail call; onReceiveDataFromNetSuccess parses only the replies
     * whose type equals it.
     */
    private int user = 1;
    private Presenter presenter;
    /**
     * Both stay empty until a detail reply arrives, so until then the pay-password row counts as
     * not set and the WeChat row as not bound.
     */
    private String payPwd = "", openId = "";
    private IWXAPI api;


    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_safety_account, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.account_safety));
        tvVerficationStatus = findViewById(R.id.tv_verification_value);
        tvPayPwd = findViewById(R.id.tv_pay_value);
        tvBindWx = findViewById(R.id.tv_chat);
        presenter = new PresenterImp(this);
        requestWx();
        // Either network callback hides this spinner; the detail request itself is sent from
        // onResume.
        showProgress(true);
    }

    /**
     * Refetching on every resume lets the labels pick up changes made on the screens this one
     * opens, such as setting a pay password or binding WeChat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //请求用户信息
        presenter.myDetail(user, VariableValue.getInstance().getAuthorization());
    }

    /**
     * 修改密码
     */
    public void toUpdatePwd(View view) {
        toOtherActivity(UpdateLoginPwdActivity.class);
    }

    /**
     * 绑定或者修改手机号
     */
    public void toBindPhoneActivity(View view) {
        toOtherActivity(BindPhoneActivity.class);
    }

    /**
     * 实名认证
     */
    public void toVerificationIdentityActivity(View view) {
        // Each branch calls checkPayAndChat(1, "") again and compares the result with a resource
        // string. Not verified opens identity confirmation with type 2, while pending or verified
        // only shows a toast.
        if (checkPayAndChat(1, "").equals(getString(R.string.non_verfication))) {
            Bundle b = new Bundle();
            b.putInt("type", 2);
            toOtherActivity(IdentityConfirmActivity.class, "IdentityConfirmActivity", b);
        } else if (checkPayAndChat(1, "").equals(getString(R.string.verficationning))) {
            T.t(getString(R.string.verficationning), mContext);
        } else if (checkPayAndChat(1, "").equals(getString(R.string.verfication_success))) {
            T.t(getString(R.string.verfication_success), mContext);
        }
    }

    /**
     * 支付密码
     */
    public void toPayPwdActivity(View view) {
        // When a pay password exists, a dialog asks before going on: its confirm button opens
        // CheckPhoneActivity and its cancel button only dismisses the dialog. With no pay
        // password, PayPwdActivity opens directly.
        if (checkPayAndChat(2, payPwd).equals(getString(R.string.set_success))) {
            new AlertDialog.Builder(mContext).setMessage("您已设置过支付密码,确认要进行修改吗？")
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            toOtherActivity(CheckPhoneActivity.class);
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();

        } else if (checkPayAndChat(2, payPwd).equals(getString(R.string.non_set))) {
            toOtherActivity(PayPwdActivity.class);
        }
    }

    /**
     * 绑定或者修改微信
     */
    public void toBindwChat(View view) {
        // A bound account opens the WeChat relevance screen; an unbound one sends a WeChat
        // authorization request with the userinfo scope through api.
        if (checkPayAndChat(3, openId).equals(getString(R.string.bind_success))) {
            toOtherActivity(RelevanceWechatActivity.class);
        } else if (checkPayAndChat(3, openId).equals(getString(R.string.non_bind))) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }

    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        showProgress(false);
        if (user == type) {
            UserBean userBean = GsonUtils.getGsonBean(receiveContent, UserBean.class);
            // Only code 200 updates state; any other code leaves the labels and fields as they
            // were.
            if (userBean.getCode() == 200) {
                // The verification status goes into VariableValue rather than a field, because
                // checkPayAndChat type 1 reads it from there.
                VariableValue.getInstance().setIstatus(userBean.getData().getIstatus());
                payPwd = userBean.getData().getPayPassword();
                openId = userBean.getData().getOpenId();
                // Calling checkPayAndChat for types 2 and 3 also records in VariableValue whether
                // a pay password is set and whether WeChat is bound.
                tvVerficationStatus.setText(checkPayAndChat(1, ""));
                tvPayPwd.setText(checkPayAndChat(2, payPwd));
                tvBindWx.setText(checkPayAndChat(3, openId));
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    /**
     * 返回实名认证、支付密码或微信绑定的状态
     *
     * @param keyword:作为判断支付密码或微信是否设置过的关键词
     */
    private String checkPayAndChat(int type, String keyword) {
        /*
        type = 1,验证
        type = 2 ，支付密码
        type = 3,微信关联
         */
        String status = "";
        // Status "0", and any value other than "1" or "2", map to not verified; for example "5"
        // shows non_verfication.
        if (type == 1) {
            if (VariableValue.getInstance().getIstatus().equals("0")) {
                status = getString(R.string.non_verfication);
            } else if (VariableValue.getInstance().getIstatus().equals("1")) {
                status = getString(R.string.verficationning);
            } else if (VariableValue.getInstance().getIstatus().equals("2")) {
                status = getString(R.string.verfication_success);
            } else {
                status = getString(R.string.non_verfication);
            }
        } else if (type == 2) {
            // A null or empty keyword means not set; any non-empty value counts as set, whatever
            // its content.
            if (keyword != null && keyword.length() > 0) {
                VariableValue.getInstance().setSetPayPwd(true);
                status = getString(R.string.set_success);
            } else {
                VariableValue.getInstance().setSetPayPwd(false);
                status = getString(R.string.non_set);
            }
        } else if (type == 3) {
            //判断是否绑定微信
            if (keyword != null && keyword.length() > 0) {
                VariableValue.getInstance().setBindWx(true);
                status = getString(R.string.bind_success);
            } else {
                VariableValue.getInstance().setBindWx(false);
                status = getString(R.string.non_bind);
            }
        }
        return status;
    }

    private void requestWx() {
        // The same app id creates the API object and registers it.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
