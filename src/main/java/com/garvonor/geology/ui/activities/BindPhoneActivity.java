/*
 * Binds a phone number to the account in two steps: request an SMS code for a valid number, then
 * submit the number together with the code. A MsgReceiverTiming countdown reports through this
 * class's onTick and onFinish and keeps the code button disabled between requests. Two text
 * watchers keep verPhone and verCode current, and changeButtonBg enables the bind button only when
 * both hold. After a successful bind the number is stored in VariableValue and the screen closes.
 */
package com.garvonor.geology.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.TimingListener;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.MsgReceiverTiming;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.Validator;
import com.garvonor.geology.utils.VariableValue;

/**
 * 绑定手机号
 */

public class BindPhoneActivity extends BaseActivity implements TimingListener {
    private TextView tvVerfication, tvBind;
    private EditText etPhone, etVerfication;
    private MsgReceiverTiming msgReceiverTiming;
    private Presenter presenter;
    private String phoneNum;
    /**
     * Request tags that tell the two kinds of reply apart in onReceiveDataFromNetSuccess.
     */
    private int verificationCode = 1, bindPhoneNum = 2;
    private boolean verPhone = false, verCode = false;


    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_bind_phone, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.bind_phone_num));
        // A countdown of 61 000 ms that ticks every 1 000 ms; the code button stays disabled until
        // onFinish enables it again.
        msgReceiverTiming = new MsgReceiverTiming(this, 61 * 1000,
                1000);
        tvVerfication = findViewById(R.id.tv_verifcation);
        etPhone = findViewById(R.id.et_phone_num);
        etVerfication = findViewById(R.id.et_identity_code);
        tvBind = findViewById(R.id.tv_save);
        presenter = new PresenterImp(this);
        etPhone.addTextChangedListener(new PhoneWatcher());
        etVerfication.addTextChangedListener(new VerficationWatcher());


    }

    /**
     * 改变按钮的背景
     */
    private void changeButtonBg() {
        // Both flags come from the watchers below. For example, a valid number with a 3-character
        // code leaves the button disabled and grey.
        if(verPhone&&verCode){
            tvBind.setEnabled(true);
            tvBind.setBackground(getResources().getDrawable(R.drawable.button_bg));
        }else{
            tvBind.setEnabled(false);
            tvBind.setBackgroundResource(R.color.line_color);
        }
    }

    /**
     * 获取验证码
     */
    public void toGetVerifictionCode(View view) {
        // The number is saved in phoneNum here, and toBind later sends this saved value rather
        // than reading the field again.
        phoneNum = etPhone.getText().toString();
        if (phoneNum != null && Validator.isMobile(phoneNum)) {
            // The button is disabled and the countdown started before the request goes out, so
            // further taps cannot reach this method until onFinish.
            tvVerfication.setEnabled(false);
            msgReceiverTiming.start();
            presenter.getVerificationCode(verificationCode, etPhone.getText().toString(), "3");
        } else {
            T.t(getString(R.string.please_input_phone), mContext);
        }
    }


    /**
     * 绑定验证
     */
    public void toBind(View view) {
        // Nothing is checked here, because the button is enabled only after the watchers have
        // accepted both fields.
        String code = etVerfication.getText().toString();
        showProgress(true);
        presenter.bindPhoneNum(bindPhoneNum, VariableValue.getInstance().getAuthorization(), phoneNum, code);
    }

    @Override
    public void onFinish() {
        tvVerfication.setText("重新获取验证码");
        tvVerfication.setEnabled(true);
    }

    @Override
    public void onTick(long secondsUntilFinished) {
        // The label shows the value exactly as the timer passes it, followed by the resend text.
        tvVerfication.setText(secondsUntilFinished + "秒后重新发送");
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // A code reply only shows its message as a toast; the countdown keeps running whatever the
        // result.
        if (type == verificationCode) {
            CommonBean bean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(bean.getMessage(), mContext);
        } else if (type == bindPhoneNum) {
            // Only toBind shows progress, so here it is hidden only for bind replies, and in
            // onReceiveDataFromNetFailure for every failure.
            showProgress(false);
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == ConstantValue.success_code) {
                // The pay-password check (CheckPhoneActivity) sends its code to the bound phone.
                VariableValue.getInstance().setPhoneNum(phoneNum);
                finish();
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    private class PhoneWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Validity is checked again on every edit, so clearing or changing the number disables
            // the bind button again.
            if(charSequence!=null&&Validator.isMobile(charSequence.toString())){
                verPhone = true;
            }else{
                verPhone = false;
            }
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
    private class VerficationWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Exactly four characters are needed and their content is not checked, so any four
            // characters enable the button once the number is valid.
            if(charSequence!=null&&charSequence.length()==4){
                verCode = true;
            }else{
                verCode = false;
            }
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
