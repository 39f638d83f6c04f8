/*
 * Changes the login password after SMS verification. Five text watchers each update one validity
 * flag and call changeButtonBg, which enables the save button only when all checks pass.
 * toGetVerifictionCode checks the phone, starts a countdown that drives onTick and onFinish, and
 * asks the presenter for a code. toUpdate sends the old password, new password, phone and code. On
 * a success code the app leaves Hyphenate, blanks the stored authorization, opens LoginActivity
 * and closes the other activities.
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
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.TimingListener;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ActivitysManager;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.HxHelper;
import com.garvonor.geology.utils.MsgReceiverTiming;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.Validator;
import com.garvonor.geology.utils.VariableValue;

public class UpdateLoginPwdActivity extends BaseActivity implements TimingListener {


    private int updatePwd = 1;
    private int verificationCode = 2;
    private EditText etCurrentPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private TextView tvVerfication;
    private EditText etPhone;
    private EditText etVerfication;
    private MsgReceiverTiming msgReceiverTiming;
    private Presenter presenter;
    private String phoneNum;
    /**
     * Validity flags written only by the watchers. The save button state is derived from them on
     * each text change.
     */
    private boolean isConfirmOldP = false;
    private boolean isConfirmNewP = false;
    private boolean isConfirmP = false;
    /**
     * Latest texts of the new and confirm fields, kept so each watcher can compare against the
     * other field. Both are null until that field is first edited.
     */
    private String newPwd;
    private String confirmNewPwd;
    private TextView tvSave;
    private boolean verPhone=false;
    private boolean verCode=false;



    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_uplogin_pwd, null);
    }


    @Override
    protected void initContentView() {

        setTitle(getString(R.string.update_login_pwd));
        // Countdown of 61 × 1000 = 61000 ms with a tick every 1000 ms, reported through onTick and
        // onFinish.
        msgReceiverTiming = new MsgReceiverTiming(this, 61 * 1000L, 1000L);
        tvSave = findViewById(R.id.tv_save);
        etCurrentPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        tvVerfication = findViewById(R.id.tv_verifcation);
        etPhone = findViewById(R.id.et_phone_num);
        etVerfication = findViewById(R.id.et_identity_code);
        presenter = new PresenterImp(this);

        etPhone.addTextChangedListener(new PhoneWatcher());
        etVerfication.addTextChangedListener(new VerficationWatcher());
        etCurrentPwd.addTextChangedListener(new OldPwdWatcher());
        etNewPwd.addTextChangedListener(new NewPwdWatcher());
        etConfirmPwd.addTextChangedListener(new ConfirmPwdWatcher());
    }


    @Override
    public void onFinish() {
        // Re-enables the code button that toGetVerifictionCode disabled.
        tvVerfication.setText("重新获取验证码");
        tvVerfication.setEnabled(true);
    }

    @Override
    public void onTick(long secondsUntilFinished) {
        // The value passed in is shown as is, followed by "秒后重新发送".
        tvVerfication.setText(secondsUntilFinished + "秒后重新发送");
    }

    /**
     * Called after every text change in any of the five input fields. The save button needs the
     * password checks as well as a valid phone and a 4-character code.
     */
    private void changeButtonBg() {
        // The second check always runs after this one and sets the same two properties, so its
        // result is the one that stands.
        if(isConfirmOldP&&isConfirmNewP&&isConfirmP){
            tvSave.setEnabled(true);
            tvSave.setBackground(getResources().getDrawable(R.drawable.button_bg));
        }else{
            tvSave.setEnabled(false);
            tvSave.setBackgroundResource(R.color.line_color);
        }


        // For example, valid passwords with a 3-character code leave verCode false, so the button
        // ends up disabled.
        if(verPhone&&verCode&&isConfirmOldP&&isConfirmNewP&&isConfirmP){
            tvSave.setEnabled(true);
            tvSave.setBackground(getResources().getDrawable(R.drawable.button_bg));
        }else{
            tvSave.setEnabled(false);
            tvSave.setBackgroundResource(R.color.line_color);
        }
    }

    public void toGetVerifictionCode(View v) {
        phoneNum = etPhone.getText().toString();
        // If the number fails Validator.isMobile, only a toast is shown and the countdown does not
        // start.
        if (phoneNum != null && Validator.isMobile(phoneNum)) {
            // The button is disabled and the countdown started before the request, so the button
            // stays locked for the full countdown even if the request fails.
            tvVerfication.setEnabled(false);
            msgReceiverTiming.start();
            presenter.getVerificationCode(verificationCode, etPhone.getText().toString(), "2");
        } else {
            T.t(getString(R.string.please_input_phone), mContext);
        }
    }


    public void toUpdate(View v) {
        String phone = etPhone.getText().toString();
        String code = etVerfication.getText().toString();
        String oldPwd = etCurrentPwd.getText().toString();
        // This local newPwd shadows the field of the same name.
        String newPwd = etNewPwd.getText().toString();
        String confirmPwd = etConfirmPwd.getText().toString();
        // Only equality is checked here. Length, phone and code checks rely on the save button
        // being enabled only when all five flags are true.
        if (newPwd.equals(confirmPwd)) {
            showProgress(true);
            presenter.updateLoginPwd(updatePwd, VariableValue.getInstance().getAuthorization(), oldPwd, newPwd, phone, code);
        } else {
            T.t("两次密码不一致", mContext);
        }
    }


    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // The progress indicator is hidden for every response, including the verification-code
        // request, but only updatePwd responses are parsed.
        showProgress(false);
        if (type == updatePwd) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == ConstantValue.success_code) {
                //退出环信
                HxHelper.getInstance().exitHx();
                ACache.get(mContext).put("geology_LOGIN_AUTHORIZATION", "");
                finish();
                toOtherActivity(LoginActivity.class);
                // LoginActivity is started before the other activities are closed, and it is the
                // one named to stay open.
                ActivitysManager.getInstance().closeAllActivityExceptOne("ui.activities.LoginActivity");
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }



    private class OldPwdWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any non-empty old password counts as valid; its content is not checked here.
            if (s != null && s.length() > 0) {
                isConfirmOldP = true;
            } else {
                isConfirmOldP = false;
            }
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The flag follows Validator.isMobile on the whole current text, so any edit can turn
            // it off again.
            if (s != null && Validator.isMobile(s.toString())) {
                verPhone = true;
            } else {
                verPhone = false;
            }
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class VerficationWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Exactly 4 characters are needed: 3 or 5 both clear the flag.
            if (s != null && s.length() == 4) {
                verCode = true;
            } else {
                verCode = false;
            }
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class NewPwdWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The field is updated first so the confirm watcher compares against the latest text.
            newPwd = s.toString();
            // Until the confirm field has been edited, confirmNewPwd is null and both flags stay
            // false.
            if (newPwd != null&&confirmNewPwd!=null) {
                // Both fields must have at least 6 characters and match exactly. For example,
                // "abc123" and "abc12" fail, and typing "3" into the confirm field makes them
                // pass.
                if (newPwd.length() >= 6&&confirmNewPwd.length()>=6&&newPwd.equals(confirmNewPwd)) {
                    isConfirmNewP = true;
                    isConfirmP = true;
                } else {
                    isConfirmNewP = false;
                    isConfirmP = false;
                }
            }else{
                isConfirmNewP = false;
                isConfirmP = false;
            }
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class ConfirmPwdWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            confirmNewPwd = s.toString();
            // This mirrors the new-password watcher, so editing either field re-evaluates the
            // pair. isConfirmNewP and isConfirmP are always set together.
            if (newPwd != null&&newPwd.length() >= 6&&confirmNewPwd.length()>=6&&newPwd.equals(confirmNewPwd)) {
                isConfirmNewP = true;
                isConfirmP = true;
            } else {
                isConfirmNewP = false;
                isConfirmP = false;
            }
            changeButtonBg();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
