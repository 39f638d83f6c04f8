/*
 * Registers a new account or resets a forgotten password from a phone number, an SMS code and a
 * new password, the mode coming from the bundle's "type" ("register" by default, or "forget_pwd").
 * toGetVerifictionCode captures the phone number and asks for a code, and the code reply can start
 * a countdown that onTick and onFinish show on the code button. toOption validates the fields
 * through verificationRegister, then posts the map from getRegister as a register or reset
 * request. A successful register or reset reply opens the login screen, sets RESULT_OK and closes
 * this screen.
 */
package com.garvonor.geology.ui.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.TimingListener;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.MsgReceiverTiming;
import com.garvonor.geology.utils.StatusBarUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.Validator;
import com.garvonor.geology.utils.VariableValue;

import java.util.HashMap;
import java.util.Map;

public class RegisForgetPwdActivity extends BaseActivity implements TimingListener {

    /**
     * Request types; onReceiveDataFromNetSuccess tells the replies apart by them.
     */
    private int verificationCode = 1;//获取验证码
    private int register = 2;//注册
    private int forget = 3; // 忘记密码

    /**
     * A value other than "register" or "forget_pwd" leaves the layout as inflated and makes both
     * toOption and a valid-phone toGetVerifictionCode send nothing.
     */
    private String type = "register";
    private Button bn;
    private ImageView ivEye;
    private Presenter presenter;
    private EditText etPhone, etVerificationCode, etPsd;
    private boolean isShowPwd = false;//判断密码是否明文显示
    private RadioButton rbAgreement;
    private LinearLayout llAgreement, llToLogin;
    private TextView tvType, tvVerificationCode;//判断是注册或者忘记密码;获取验证码
    /**
     * Phone, code and password are copies taken from the fields when the code is requested or the
     * form is validated, and getRegister sends these copies.
     */
    private String verficationCode;
    private String phoneNum, psd;
    private ACache aCache;
    private MsgReceiverTiming msgReceiverTiming;//验证码
    @Override
    protected View getContentView() {

        return ViewStub.inflate(mContext, R.layout.activity_forget_pwd, null);
    }

    @Override
    protected void initContentView() {
        hideActionBar();
        StatusBarUtils.initStatusBar(this, R.color.transparent);

        getDeviceToken();

        bn = findViewById(R.id.bn);
        bn.setAlpha(0.8f);
        ivEye = findViewById(R.id.iv_eye);
        etPhone = findViewById(R.id.et_phone);
        etVerificationCode = findViewById(R.id.et_verification_code);
        etPsd = findViewById(R.id.et_psd);
        rbAgreement = findViewById(R.id.rb_agreement);
        tvType = findViewById(R.id.tv_type);
        llAgreement = findViewById(R.id.ll_agreement);
        tvVerificationCode = findViewById(R.id.tv_verifcation);
        llToLogin = findViewById(R.id.ll_tologin);
        aCache = ACache.get(mContext);
        presenter = new PresenterImp(this);
        // A countdown of 61000 ms that ticks every 1000 ms and reports through onTick and
        // onFinish.
        msgReceiverTiming = new MsgReceiverTiming(this, 61000L, 1000L);//验证码

        Bundle bundle = getIntent().getBundleExtra("RegisForgetPwdActivity");
        if (bundle != null) {
            type = bundle.getString("type");
        }
        // Register mode keeps the agreement and go-to-login rows; forget_pwd hides both.
        if (type.equals("register")) {
            tvType.setText(getString(R.string.register));
            bn.setText(getString(R.string.login));
        } else if (type.equals("forget_pwd")) {
            tvType.setText(getString(R.string.forget_psd));
            llAgreement.setVisibility(View.GONE);
            llToLogin.setVisibility(View.GONE);
            bn.setText(getString(R.string.success));
        }
    }

    /**
     * The public methods taking a View have the form that a layout's onClick attribute needs.
     */
    public void toBack(View v) {
        finish();
    }

    public void toGetVerifictionCode(View v) {
        // phoneNum is set only here, so a later submit uses the number typed when the code was
        // last requested.
        phoneNum = etPhone.getText().toString();
        if (phoneNum != null && Validator.isMobile(phoneNum)) {
            if (type.equals("register")) {
                // The third argument picks the scene: "1" for register and "2" for password reset.
                presenter.getVerificationCode(verificationCode, etPhone.getText().toString(), "1");//获取验证码
            } else if (type.equals("forget_pwd")) {
                presenter.getVerificationCode(verificationCode, etPhone.getText().toString(), "2");//获取验证码
            }
        } else {
            T.t(getString(R.string.please_input_phone), mContext);
        }
    }

    public void toOption(View v) {
        if (type.equals("register")) {
            if (verificationRegister()) {
                showProgress(true);
                presenter.register(register, getRegister());
            }
        } else if (type.equals("forget_pwd")) {
            if (verificationRegister()) {
                showProgress(true);
                presenter.forgetPwd(forget, getRegister());//找回密码
            }
        }
    }

    /**
     * The map holds the keys phone, code, password and deviceToken; a missing device token is
     * replaced by fixed placeholder text.
     */
    public Map<String, String> getRegister() {
        Map<String, String> register = new HashMap<>();
        register.put("phone", phoneNum);
        register.put("code", String.valueOf(verficationCode));
        register.put("password", psd);
        register.put("deviceToken", VariableValue.getInstance().getDeviceToken() == null ? "没有获取到" : VariableValue.getInstance().getDeviceToken());//设备号
        return register;
    }

    /**
     * Checks run in order and stop at the first failure, which is shown as a toast: an
     * 11-character phone, a 4-character code, Validator.isPassword, then the agreement box, which
     * must be checked in both modes.
     */
    private boolean verificationRegister() {
        boolean isSucc = false;
        // Refreshes the device token before getRegister reads it.
        getDeviceToken();
        psd = etPsd.getText().toString();
        verficationCode = etVerificationCode.getText().toString();
        // Only the length is checked here, because the format was checked by Validator.isMobile
        // when the code was requested; if no code was ever requested, phoneNum is null and the
        // phone toast shows.
        if (phoneNum != null && phoneNum.length() == 11) {
            if (verficationCode != null && verficationCode.length() == 4) {
                if (!Validator.isPassword(psd)) {
                    T.t(getString(R.string.input_psd), mContext);
                } else if (!rbAgreement.isChecked()) {
                    T.t("请勾选用户注册协议", mContext);
                } else {
                    isSucc = true;
                }
            } else {
                T.t(getString(R.string.input_verificationcode), mContext);
            }
        } else {
            T.t(getString(R.string.please_input_phone), mContext);
        }
        return isSucc;
    }

    @Override
    public void onFinish() {
        tvVerificationCode.setText("重新获取验证码");
        tvVerificationCode.setEnabled(true);
    }

    @Override
    public void onTick(long secondsUntilFinished) {
        // The remaining value is shown as given, followed by the resend text.
        tvVerificationCode.setText(secondsUntilFinished + "秒后重新发送");
    }

    public void toChangeState(View v) {
        rbAgreement.setChecked(!rbAgreement.isChecked());
    }

    public void toAgreement(View v) {
        toOtherActivity(AgreementActivity.class);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        showProgress(false);
        // Every reply to the code request shows its message as a toast.
        if (type == verificationCode) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            // Only this exact message keeps the button enabled; any other reply, whatever its
            // code, disables the button and starts the countdown, and onFinish re-enables it.
            if (commonBean.getMessage().equals("手机号已被注册")) {
                tvVerificationCode.setEnabled(true);
            }else{
                tvVerificationCode.setEnabled(false);
                msgReceiverTiming.start();
            }
        }
        else if (type == register) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);

            // On success the login screen opens and RESULT_OK is returned before this screen
            // closes; a non-success code only shows the toast.
            if (commonBean.getCode() == ConstantValue.success_code) {
                toOtherActivity(LoginActivity.class);
                setResult(RESULT_OK);
                finish();
            }
        }
        else if (type == forget) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            // A reset ends the same way as a registration.
            if (commonBean.getCode() == ConstantValue.success_code) {
                toOtherActivity(LoginActivity.class);
                setResult(RESULT_OK);
                finish();
            }

        }

    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // Only the progress is hidden; the code button keeps whatever state it had.
        showProgress(false);
    }

    public void toLogin(View v) {

        toOtherActivity(LoginActivity.class);
    }

    public void toShowPwd(View v) {
        if (isShowPwd) {
            ivEye.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.kejian));
            // The text class combined with the password variation masks the characters.
            etPsd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//隐藏密码
        } else {
            ivEye.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.kejian2));
            // Without TYPE_CLASS_TEXT the variation is not treated as a text password, so the
            // characters show unmasked.
            etPsd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);//显示密码
        }
        // Flipped after the change, so isShowPwd records the state just applied.
        isShowPwd = !isShowPwd;

    }
}
