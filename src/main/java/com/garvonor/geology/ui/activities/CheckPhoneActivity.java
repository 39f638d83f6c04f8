/*
 * Verifies the user's bound phone number with a server-sent code before opening the
 * payment-password screen. On start it shows the stored number, starts a 61-second countdown and
 * asks the presenter for a code; a successful response stores that code in pCode. Four input
 * fields feed one shared buffer, sbPwd: the text watcher appends what is typed and the key
 * listener removes the last character on backspace. After each change, changeFousable moves focus
 * to the next field and enables the next button only when the buffer holds four characters. toNext
 * compares the buffer with pCode.
 */
package com.garvonor.geology.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CheckPhoneBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.TimingListener;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.MsgReceiverTiming;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CustomEditText;

public class CheckPhoneActivity extends BaseActivity  implements TimingListener {

    private TextView tvNextOption;
    private TextView tvCountDown;
    private TextView tvHint;
    private TextView tvPhone;
    private Presenter presenter;
    /**
     * Request type tag passed to the presenter and matched again in onReceiveDataFromNetSuccess to
     * recognise the code response.
     */
    private int phoneCode = 1;
    private int verficationCode = 2;
    private InputMethodManager imm;
    /**
     * Stays null until a response with code 200 arrives, so toNext cannot match before then,
     * because equals(null) returns false.
     */
    private String pCode;
    private MsgReceiverTiming msgReceiverTiming;
    private CustomEditText etNum1;
    private CustomEditText etNum2;
    private CustomEditText etNum3;
    private CustomEditText etNum4;
    /**
     * Collects the characters from all four fields in order; its length alone decides which field
     * gets focus and whether the next button is enabled.
     */
    private StringBuffer sbPwd;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_check_phone, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.pay_pwd));
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        etNum1 = ((CustomEditText) findViewById(R.id.et_num1));
        etNum2 = ((CustomEditText) findViewById(R.id.et_num2));
        etNum3 = ((CustomEditText) findViewById(R.id.et_num3));
        etNum4 = ((CustomEditText) findViewById(R.id.et_num4));
        tvCountDown = (TextView) findViewById(R.id.tv_count_down);
        tvNextOption = (TextView) findViewById(R.id.tv_next);
        presenter = new PresenterImp(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        sbPwd = new StringBuffer();
        // Takes this activity as its TimingListener, with a 61000 ms span and a 1000 ms step, so
        // onTick and onFinish below drive the countdown label.
        msgReceiverTiming = new MsgReceiverTiming(this, 61000L, 1000L);
        //注册键盘按退格事件
        CustomKeyListener customKeyListener = new CustomKeyListener();
        //注册文本改变事件
        CustomTextWatcher customTextWatcher = new CustomTextWatcher();
        // One listener instance and one watcher instance serve all four fields, so edits in any
        // field go to the same sbPwd.
        etNum1.setOnKeyListener(customKeyListener);
        etNum2.setOnKeyListener(customKeyListener);
        etNum3.setOnKeyListener(customKeyListener);
        etNum4.setOnKeyListener(customKeyListener);
        etNum1.addTextChangedListener(customTextWatcher);
        etNum2.addTextChangedListener(customTextWatcher);
        etNum3.addTextChangedListener(customTextWatcher);
        etNum4.addTextChangedListener(customTextWatcher);
        // Without a stored number only a toast is shown: no code is requested, and the countdown
        // never starts.
        if (VariableValue.getInstance().getPhoneNum() != null) {
            tvPhone.setText(VariableValue.getInstance().getPhoneNum());
            sendPhoneCode();
        } else T.t("请您先绑定手机号", mContext);
    }

    @Override
    public void onFinish() {
        // When the countdown ends, the label is enabled again so it can be used to request a new
        // code.
        tvCountDown.setText("重新获取验证码");
        tvCountDown.setEnabled(true);
        tvCountDown.setTextColor(getResources()
                .getColor(R.color.tab_select_color));
    }

    @Override
    public void onTick(long secondsUntilFinished) {
        tvCountDown.setTextColor(getResources()
                .getColor(R.color.color_7d7d7d));
        // Shows the value exactly as the timer passes it, followed by the resend text.
        tvCountDown.setText(secondsUntilFinished + "s\t后重新发送");
    }

    /**
     * Maps buffer length to UI state. A length n from 0 to 3 disables the next button and focuses
     * field n+1; for example "12" focuses etNum3. Length 4 enables the button with its drawable
     * background. Any other length leaves the UI unchanged.
     */
    private void changeFousable(String num, boolean status) {
        int length = num.length();
        if (length == 0) {
            tvNextOption.setEnabled(false);
            tvNextOption.setBackgroundResource(R.color.line_color);
            requestFocusable(etNum1, status);
        } else if (length == 1) {
            tvNextOption.setEnabled(false);
            tvNextOption.setBackgroundResource(R.color.line_color);
            requestFocusable(etNum2, status);
        } else if (length == 2) {
            tvNextOption.setEnabled(false);
            tvNextOption.setBackgroundResource(R.color.line_color);
            requestFocusable(etNum3, status);
        } else if (length == 3) {
            tvNextOption.setEnabled(false);
            tvNextOption.setBackgroundResource(R.color.line_color);
            requestFocusable(etNum4, status);
        } else if (length == 4) {
            tvNextOption.setEnabled(true);
            tvNextOption.setBackground(getResources().getDrawable(R.drawable.button_bg));
        }
    }

    private void requestFocusable(EditText editText, boolean status) {
        // status is false on the backspace path, so the target field is emptied to remove its old
        // character on screen; typing passes true and keeps the text.
        if (!status) editText.setText("");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void sendPhoneCode() {
        // Disabled before the timer starts, so no second request can be made until onFinish
        // enables the label again.
        tvCountDown.setEnabled(false);
        msgReceiverTiming.start();
        // The response comes back through onReceiveDataFromNetSuccess tagged with phoneCode.
        presenter.getVerificationCode(phoneCode, VariableValue.getInstance().getPhoneNum(), "4");
    }

    public void toSendPhoneCode(View v) {
        sendPhoneCode();
    }

    public void toNext(View v) {
        // Succeeds only when the four collected characters equal the server code exactly; on a
        // match this screen finishes after opening the next one.
        if (sbPwd.toString().equals(pCode)) {
            toOtherActivity(PayPwdActivity.class);
            finish();
        } else T.t("您输入的验证码不匹配", mContext);
    }
    //切换键盘
    private void toggleKeyboard() {
        // Toggles the soft keyboard, so the same call shows it when hidden and hides it when
        // shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == phoneCode) {
            // The server message is always toasted; the code is stored only when the status is
            // 200, and a previous pCode is kept otherwise.
            CheckPhoneBean checkPhoneBean = (CheckPhoneBean) GsonUtils.getGsonBean(receiveContent, CheckPhoneBean.class);
            T.t(checkPhoneBean.getMessage(), mContext);
            if (checkPhoneBean.getCode() == 200) {
                pCode=checkPhoneBean.getData().getPhoneCode();
            }
        }
    }

    public void toShowKeyBoard(View v) {
        toggleKeyboard();
    }

    //键盘退格事件
    private class CustomKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = true;
            // 是否为按退格键动作
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                if (!sbPwd.toString().isEmpty()) {
                    // Drops the last character, for example "123" becomes "12"; changeFousable
                    // then clears and focuses etNum3.
                    sbPwd = sbPwd.delete(sbPwd.length() - 1, sbPwd.length());
                    changeFousable(sbPwd.toString(), false);
                    return handled;
                } else changeFousable("", false);
            }
            //执行正常输入动作
            return false;
        }
    }

    //文本改变事件
    private class CustomTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Appends the whole current text of the changed field, not only the new characters. A
            // field going from empty to "5" appends "5", and the setText("") done in
            // requestFocusable appends nothing.
            sbPwd.append(s);
            changeFousable(sbPwd.toString(), true);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
