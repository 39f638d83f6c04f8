/*
 * Shows the account balance, with links to top-up, withdraw and the transaction record. The
 * balance is requested under code accountType in initContentView, on every onResume, and after a
 * successful top-up. A reply with that code and a server code of 200 fills tvMemory. Top-up needs
 * the verification check to pass, and withdraw also needs a pay password to be set.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.WalletBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;

public class WalletActivity extends BaseActivity {

    private TextView tvMemory;
    private Presenter presenter;
    /**
     * Serves as the request code for both the balance query and the top-up screen; both reply
     * paths compare against it.
     */
    private int accountType = 1;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_wallet, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.wallet));
        setTvRight(getString(R.string.transacation_record));
        tvMemory = findViewById(R.id.tv_memory);
        presenter = new PresenterImp(this);
        showProgress(true);
        requestNetwork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.queryAccount(accountType, VariableValue.getInstance().getAuthorization());
    }

    public void toTopUpActivity(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            toOtherActivityForResult(TopUpActivity.class, accountType);
        }
    }

    public void toWithDraw(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            // Withdraw opens only when both checks pass; otherwise nothing happens here.
            if (VariableValue.getInstance().isSetPayPwd(mContext)) {
                toOtherActivity(WithdrawActivity.class);
            }
        }
    }

    private void requestNetwork() {
        presenter.queryAccount(accountType, VariableValue.getInstance().getAuthorization());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fl_tv_right) {//交易记录
            toOtherActivity(TransacationRecordActivity.class);
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // The spinner is cleared for any reply, whatever its type or code.
        showProgress(false);
        if (accountType == type) {
            WalletBean walletBean = GsonUtils.getGsonBean(receiveContent, WalletBean.class);
            if (walletBean.getCode() == 200) {
                // The money value is divided by 100 before formatting, e.g. 12345 becomes 123.45
                // and df formats that number.
                tvMemory.setText(ConstantValue.df.format(walletBean.getData().getMoney() / 100f));
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Top-up returns under accountType, and only RESULT_OK triggers a new balance query.
        if (requestCode == accountType && resultCode == RESULT_OK) {
            requestNetwork();
        }
    }
}
