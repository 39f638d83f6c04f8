/*
 * Loads the withdrawable balance and the amount that will actually arrive, then on tap sends the
 * whole balance with the entered payment password. Both requests reply to
 * onReceiveDataFromNetSuccess, told apart by the request codes actual and transfer. money is set
 * only by the first reply, so toWithdraw refuses until that reply has brought a positive balance.
 */
package com.garvonor.geology.ui.activities;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;

/**
 * 提现：先查余额和扣除手续费后的实际到账额（get-actuallmount），输入支付密码后把余额提现（transfer）。
 * 金额单位为分。
 */
public class WithdrawActivity extends BaseActivity {
    private Presenter presenter;
    private TextView tvMoney;
    private TextView tvActual;
    private EditText etPwd;

    /**
     * Request codes echoed back with each reply.
     */
    private int actual = 1;
    private int transfer = 2;
    /**
     * 可提现的余额（分）
     */
    private int money;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_withdraw, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.withdraw));
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvActual = (TextView) findViewById(R.id.tv_actual);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        presenter = new PresenterImp(this);
        showProgress(true);
        presenter.actuallmount(actual, VariableValue.getInstance().getAuthorization());
    }

    public void toWithdraw(View v) {
        String pwd = etPwd.getText().toString();
        // The balance is checked before the password, and input shorter than 6 characters is
        // refused without a request.
        if (money <= 0) {
            T.t("没有可提现的余额", mContext);
        } else if (pwd.length() < 6) {
            T.t("请输入6位支付密码", mContext);
        } else {
            showProgress(true);
            // The full balance held in money is requested, not an amount typed by the user.
            presenter.transfer(transfer, VariableValue.getInstance().getAuthorization(), money, pwd);
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // Hidden for either reply, before the type check.
        showProgress(false);
        if (type == actual) {
            ActualBean actualBean = GsonUtils.getGsonBean(receiveContent, ActualBean.class);
            if (actualBean.code == 200) {
                money = actualBean.data.money;
                // Amounts arrive in cents and are divided by 100 before formatting, so 12345 shows
                // as 123.45.
                tvMoney.setText(ConstantValue.df.format(money / 100f));
                tvActual.setText("实际到账 " + ConstantValue.df.format(actualBean.data.actualLmount / 100f) + " 元");
            } else {
                T.t(actualBean.message, mContext);
            }
        } else if (type == transfer) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            // The server's message is shown whatever the code; only code 200 closes the screen.
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == 200) {
                finish();
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    /**
     * get-actuallmount 的回复：余额和扣除手续费后的实际到账额（分）
     */
    private static class ActualBean {
        private int code;
        private String message;
        private DataBean data;

        private static class DataBean {
            private int money;
            private int actualLmount;
        }
    }
}
