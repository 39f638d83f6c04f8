/*
 * Collects a six-digit pay password across six single-character input cells and submits it as the
 * user's pay password. Typed text is appended to the shared buffer sbPwd, and the buffer's length
 * decides which cell gets focus next and whether the confirm button is enabled. The delete key
 * trims the buffer and steps focus back one cell. Tapping the password row toggles the soft
 * keyboard, and toUpdate sends the buffer through the presenter. On a 200 reply the global
 * pay-password flag is set and the screen closes.
 */
package com.garvonor.geology.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CustomEditText;

public class PayPwdActivity extends BaseActivity {

    private CustomEditText etNum1; //输入的第一个数字
    private CustomEditText etNum2;
    private CustomEditText etNum3;
    private CustomEditText etNum4;
    private CustomEditText etNum5;
    private CustomEditText etNum6;
    private LinearLayout llPwd;
    private InputMethodManager imm;
    /**
     * Holds the digits entered so far. Its length is the index of the cell that should have focus
     * next, so three digits put focus on etNum4.
     */
    private StringBuffer sbPwd;
    private Presenter presenter;
    /**
     * Request tag passed to the presenter along with the password.
     */
    private int firstSetPwd = 1;
    private TextView tvConfirm;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_pay_pwd, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.pay_pwd));
        presenter = new PresenterImp(this);
        sbPwd = new StringBuffer();
        etNum1 = (CustomEditText) findViewById(R.id.et_num1);
        etNum2 = (CustomEditText) findViewById(R.id.et_num2);
        etNum3 = (CustomEditText) findViewById(R.id.et_num3);
        etNum4 = (CustomEditText) findViewById(R.id.et_num4);
        etNum5 = (CustomEditText) findViewById(R.id.et_num5);
        etNum6 = (CustomEditText) findViewById(R.id.et_num6);
        llPwd = (LinearLayout) findViewById(R.id.ll_pwd);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // A tap on the password row reaches onClick, which toggles the keyboard.
        llPwd.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        CustomKeyListener keyListener = new CustomKeyListener();
        CustomTextWatcher customTextWatcher = new CustomTextWatcher();
        etNum1.setOnKeyListener(keyListener);
        etNum2.setOnKeyListener(keyListener);
        etNum3.setOnKeyListener(keyListener);
        etNum4.setOnKeyListener(keyListener);
        etNum5.setOnKeyListener(keyListener);
        etNum6.setOnKeyListener(keyListener);
        etNum1.addTextChangedListener(customTextWatcher);
        etNum2.addTextChangedListener(customTextWatcher);
        etNum3.addTextChangedListener(customTextWatcher);
        etNum4.addTextChangedListener(customTextWatcher);
        etNum5.addTextChangedListener(customTextWatcher);
        etNum6.addTextChangedListener(customTextWatcher);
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


    private class CustomKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Reacts only to the release of the delete key, so one press and release removes one
            // digit.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP
                    ) {
                if (!sbPwd.toString().isEmpty()) {
                    // Example: "123" becomes "12", so changeFousable clears etNum3 and focuses it.
                    // Returning true consumes the key so the cell does no delete handling of its
                    // own.
                    sbPwd = sbPwd.delete(sbPwd.length() - 1, sbPwd.length());
                    changeFousable(sbPwd.toString(), false);
                    return true;
                } else {
                    // With nothing entered, etNum1 is cleared and focused, and returning false
                    // leaves the key to the default handling.
                    changeFousable("", false);
                }
            }
            return false;
        }
    }

    private void changeFousable(String num, boolean status) {
        // Lengths 0 to 5 keep confirm disabled with the grey line colour and focus the cell at
        // that index. Six or more digits enable confirm with the button background and move focus
        // nowhere.
        switch (num.length()) {
            case 0:
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.color.line_color);
                requestFocusable(etNum1, status);
                break;
            case 1:
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.color.line_color);
                requestFocusable(etNum2, status);
                break;
            case 2:
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.color.line_color);
                requestFocusable(etNum3, status);
                break;
            case 3:
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.color.line_color);
                requestFocusable(etNum4, status);
                break;
            case 4:
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.color.line_color);
                requestFocusable(etNum5, status);
                break;
            case 5:
                tvConfirm.setEnabled(false);
                tvConfirm.setBackgroundResource(R.color.line_color);
                requestFocusable(etNum6, status);
                break;
            default:
                tvConfirm.setEnabled(true);
                tvConfirm.setBackground(getResources().getDrawable(R.drawable.button_bg));
                break;
        }
    }

    private void requestFocusable(EditText editText, boolean status) {
        // A status of false means focus is stepping back, so the cell's old digit is cleared. A
        // status of true is the forward move after typing and leaves the text alone. Clearing the
        // text fires CustomTextWatcher, which appends the empty text and refocuses the same cell.
        if (!status) {
            editText.setText("");
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    private class CustomTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Appends the changed cell's whole text, then recomputes focus with status true so the
            // next cell is focused without being cleared.
            sbPwd.append(s);
            changeFousable(sbPwd.toString(), true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void toggleKeyboard() {
        // With HIDE_NOT_ALWAYS the call shows the keyboard when hidden and hides it when shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends the buffered digits as the new pay password, tagged firstSetPwd, together with the
     * stored authorization.
     */
    public void toUpdate(View v) {
        // 设置支付密码
        presenter.setPayPwd(firstSetPwd, VariableValue.getInstance().getAuthorization(),
                sbPwd.toString());
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // Every reply is parsed as a CommonBean without checking type, since the pay password
        // request is the only one this screen sends. The message is always passed to T.t.
        CommonBean commonBean = (CommonBean) GsonUtils.getGsonBean(receiveContent, CommonBean.class);
        T.t(commonBean.getMessage(), mContext);
        if (commonBean.getCode() == 200) {
            //设置支付密码成功
            VariableValue.getInstance().setSetPayPwd(true);
            finish();
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }
}
