/*
 * Logs the user in with account and password, then into the chat service, and stores the session
 * and moves on only after both succeed. toLogin checks the fields and the network and posts the
 * form from getLoginDatas under request code login; a success reply first closes any earlier chat
 * session and then calls hxTologin. The chat callback writes the authorization and account ids to
 * VariableValue and ACache, applies the remember-account choice, and opens IdentityConfirmActivity
 * or MainActivity by the returned status. The same request code opens the register and
 * forget-password screens, and an OK result from them clears the fields.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.LoginBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.HxHelper;
import com.garvonor.geology.utils.NetWorkUtils;
import com.garvonor.geology.utils.StatusBarUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;
import java.util.Map;

/**
 * @name geology
 * @class name：com.garvonor.geology.ui.activities
 * @class describe:登陆页面
 */
public class LoginActivity extends BaseActivity {
    private EditText etAccount,etPwd;
    private Button bnLogin;

    private Presenter presenter;
    private RadioButton rememberAccount;

    private ACache aCache;
    /**
     * Request code for the login call and for the register and forget-password screens; replies
     * and activity results are matched against it.
     */
    private int login = 1;
    /**
     * Filled from the input fields in toLogin and read later by getLoginDatas and by the chat
     * callback.
     */
    private String psd;
    private String account;
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext,R.layout.activity_login,null);
    }

    @Override
    protected void initContentView() {
        hideActionBar();
        StatusBarUtils.initStatusBar(this,R.color.transparent);
        getDeviceToken();

        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);
        bnLogin = findViewById(R.id.bn_login);
        bnLogin.setAlpha(0.8f);
        rememberAccount = findViewById(R.id.remember_account);

        presenter = new PresenterImp(this);

        aCache = ACache.get(mContext);

        // This local value is separate from the account field, which only toLogin sets; the saved
        // account fills the input only when the remember flag was stored as "1".
        String account = aCache.getAsString("login_account");

        String isCheckBn = aCache.getAsString("is_check_bn");

        if (isCheckBn!=null&&isCheckBn.equals("1")){
            rememberAccount.setChecked(true);

            if (account!=null){
                etAccount.setText(account);
            }
        }else {
            rememberAccount.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void toForgetPwdActivity(View v){

        toActivity("forget_pwd");
    }
    public void toLogin(View v){
        account = etAccount.getText().toString();
        psd = etPwd.getText().toString();
        
        // Both fields must be non-empty and the network must be available; only then is the
        // progress shown and the request sent.
        if (!account.isEmpty()&&!psd.isEmpty()){

            getDeviceToken();
            if (NetWorkUtils.checkConnectionOk(mContext)){
                showProgress(true);

                presenter.login(login,getLoginDatas());

            }else {
                T.t("请检查您的网络",mContext);
            }
        }else {
            T.t("账号密码不为空",mContext);
        }
    }
    public void hxTologin(final LoginBean loginBean){

        // The chat login uses the account number from the server reply, and the progress stays
        // visible until one of the callbacks below hides it.
        EMClient.getInstance().login(loginBean.getData().getAccountNum(), "HX_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {

                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().chatManager().getAllConversations();

                Log.e("result","登录环信成功 + 账号==="+account);
                // Each login loads its own contacts and groups (LoadContactService).
                aCache.remove("cache_contact");
                HxHelper.getInstance().loadContactService(mContext);

                // Session values go to VariableValue for this run and to the cache under fixed
                // keys, and isAuthorization is set true before any screen is opened.
                VariableValue.getInstance().setLoginDatas(loginBean.getData().getAuthorization(),loginBean.getData().getAccountNum());

                aCache.put("geology_LOGIN_AUTHORIZATION",loginBean.getData().getAuthorization());

                ConstantValue.isAuthorization = true;
                aCache.put("login_account_defualt",account);
                aCache.put("geology_LOGIN_HXID",loginBean.getData().getAccountNum());
                // With remember on, the account and flag "1" are stored for initContentView on the
                // next start; with it off, the account is removed and the flag set to "0".
                if (rememberAccount.isChecked()){
                    aCache.put("login_account",account);
                    aCache.put("is_check_bn","1");

                }else {
                    aCache.remove("login_account");
                    aCache.put("is_check_bn","0");
                }
                // An istatus of "0" sends the user to IdentityConfirmActivity with type 1, and any
                // other value goes to MainActivity; this activity then finishes.
                if (loginBean.getData().getIstatus().equals("0")){
                    Bundle b = new Bundle();
                    b.putInt("type",1);
                    toOtherActivity(IdentityConfirmActivity.class,"IdentityConfirmActivity",b);

                }else {
                    toOtherActivity(MainActivity.class);
                }


                T.t("登录成功",mContext);
                showProgress(false);
                finish();
            }
            @Override
            public void onProgress(int progress, String status) {

            }

            // On a chat failure the user stays here with the form filled; nothing from the server
            // reply has been stored yet.
            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.e("result","登录环信失败i:"+errorCode+"s:"+errorMsg);

                T.t("登录失败",mContext);
                showProgress(false);

            }
        });


    }
    public void toRegisterActivity(View v){

        toActivity("register");
    }

    /**
     * Register and forget-password share RegisForgetPwdActivity, told apart by the type string,
     * and both are started for a result with the login request code.
     */
    private void toActivity(String type){
        Bundle b = new Bundle();
        b.putString("type",type);

        toOtherActivityForResult(RegisForgetPwdActivity.class,"RegisForgetPwdActivity",b,login);
    }

    public void toChangeState(View v){

        rememberAccount.setChecked(!rememberAccount.isChecked());
    }

    /**
     * Form posted by presenter.login; a missing device token is replaced with a fixed text, so the
     * deviceToken field is always present.
     */
    public Map<String,String> getLoginDatas(){
        Map<String,String> loginDatas = new HashMap<String,String>();
        loginDatas.put("accountNum",account);
        loginDatas.put("password",psd);
        loginDatas.put("deviceToken",VariableValue.getInstance().getDeviceToken() == null ? "没有获取到" : VariableValue.getInstance().getDeviceToken());
        return loginDatas;
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == this.login){

            LoginBean loginBean = GsonUtils.getGsonBean(receiveContent,LoginBean.class);

            // Any earlier chat session is closed before the new chat login; on a failure code the
            // progress is hidden and the server message shown.
            if (loginBean.getCode() == ConstantValue.success_code){

                HxHelper.getInstance().exitHx();

                hxTologin(loginBean);

            }else {
                showProgress(false);
                T.t(loginBean.getMessage(),mContext);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();

        // A network failure only hides the progress and shows a message; the typed account and
        // password stay in place.
        T.t("登录失败，请稍后重试",mContext);
        showProgress(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // An OK result from the register or forget-password screen clears both input fields.
            if (requestCode == login){
                etAccount.setText("");
                etPwd.setText("");
            }
        }
    }
}
