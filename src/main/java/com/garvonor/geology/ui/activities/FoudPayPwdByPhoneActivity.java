/*
 * Collects a four-character code across four single-character fields and enables the confirm
 * button once four characters are entered. sbPwd is the one buffer both inner listeners share. The
 * text watcher appends typed text and moves focus forward, and the key listener removes the last
 * character on delete and moves focus back. changeFousable maps the buffer length to the field to
 * focus and the button state. Any network answer is read as a CommonBean whose message is shown,
 * and code 200 opens PayPwdActivity.
 */
package com.garvonor.geology.ui.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.TimingListener;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.widget.CustomEditText;

public class FoudPayPwdByPhoneActivity extends BaseActivity implements TimingListener {
    private TextView tvPhone, tvConfirm;
    private CustomEditText etNum1, etNum2, etNum3, etNum4;
    private InputMethodManager imm;
    /**
     * Holds the characters entered so far; its length decides which field has focus.
     */
    private StringBuffer sbPwd;
    private LinearLayout llPwd;
    private TextView tvPhoneStatus;
    private Presenter presenter;
    private int identity_phone_code = 1;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_found_pwd, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.pay_pwd));
        presenter = new PresenterImp(this);
        sbPwd = new StringBuffer();
        etNum1 = findViewById(R.id.et_num1);
        etNum2 = findViewById(R.id.et_num2);
        etNum3 = findViewById(R.id.et_num3);
        etNum4 = findViewById(R.id.et_num4);
        tvPhone = findViewById(R.id.tv_phone_num);
        tvPhoneStatus = findViewById(R.id.tv_phone_status);
        llPwd = findViewById(R.id.ll_pwd);
        tvConfirm = findViewById(R.id.tv_confirm);
        // Tapping the row of fields toggles the soft keyboard.
        llPwd.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // One instance of each listener serves all four fields, since both act on the shared
        // buffer and not on the view that fired.
        CustomKeyListener customKeyListener = new CustomKeyListener();
        CustomTextWatcher customTextWatcher = new CustomTextWatcher();
        etNum1.setOnKeyListener(customKeyListener);
        etNum2.setOnKeyListener(customKeyListener);
        etNum3.setOnKeyListener(customKeyListener);
        etNum4.setOnKeyListener(customKeyListener);
        etNum1.addTextChangedListener(customTextWatcher);
        etNum2.addTextChangedListener(customTextWatcher);
        etNum3.addTextChangedListener(customTextWatcher);
        etNum4.addTextChangedListener(customTextWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_pwd:
                toggleKeyboard();
                break;
        }
    }

    @Override
    public void onTick(long secondsUntilFinished) {

    }

    @Override
    public void onFinish() {

    }

    private class CustomKeyListener implements View.OnKeyListener{

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts on key release only, so one press removes one character.
            if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP){
                if(!sbPwd.toString().isEmpty()) {
                    // Removes the last character and passes false, which clears the field at the
                    // new length and focuses it. For example, "123" becomes "12" and etNum3 is
                    // emptied. Returning true consumes the key.
                    sbPwd = sbPwd.delete(sbPwd.length() - 1, sbPwd.length());
                    changeFousable(sbPwd.toString(),false);
                    return true;
                }else{
                    // With an empty buffer, the first field is cleared and focused, and returning
                    // false lets the default delete handling run.
                    changeFousable("",false);
                }
            }
            return false;
        }
    }

    private class CustomTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Appends the whole current text of the field that changed. Clearing a field with
            // setText("") fires this with an empty sequence, which adds nothing.
            sbPwd.append(s);
            // Passing true keeps the text of the newly focused field.
            changeFousable(sbPwd.toString(), true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * A length of 0 to 3 disables confirm and focuses the field at that index (0 is etNum1, 3 is
     * etNum4); 4 or more enables confirm with the button background. Example: two characters give
     * length 2, so focus moves to etNum3 and confirm stays disabled.
     */
    private void changeFousable(String num, boolean status) {
        int length = num.length();
        if (length == 0) {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.color.line_color);
            requestFocusable(etNum1, status);
        } else if (length == 1) {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.color.line_color);
            requestFocusable(etNum2, status);
        } else if (length == 2) {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.color.line_color);
            requestFocusable(etNum3, status);
        } else if (length == 3) {
            tvConfirm.setEnabled(false);
            tvConfirm.setBackgroundResource(R.color.line_color);
            requestFocusable(etNum4, status);
        } else {
            tvConfirm.setEnabled(true);
            tvConfirm.setBackground(getResources().getDrawable(R.drawable.button_bg));
        }
    }

    private void requestFocusable(EditText editText, boolean status) {
        // Only deletions clear the target field, so a forward move keeps what is in it.
        if (!status) editText.setText("");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private void toggleKeyboard(){
        // Toggles instead of showing, so a second tap hides the keyboard again.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void toUpdate(View v){

    }


    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        Log.d("result","receiveContent:"+receiveContent);
        // Every answer is parsed as CommonBean whatever the request type, and the server message
        // is shown before the code is checked.
        CommonBean commonBean = (CommonBean) GsonUtils.getGsonBean(receiveContent, CommonBean.class);
        T.t(commonBean.getMessage(), mContext);
        if (commonBean.getCode() == 200) {
            toOtherActivity(PayPwdActivity.class);
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }
}
