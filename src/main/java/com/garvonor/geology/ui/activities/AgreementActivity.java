/*
 * Fetches the agreement text once, when the screen is built, and shows it, parsed as HTML, in a
 * single TextView.
 */
package com.garvonor.geology.ui.activities;

import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.AgreementBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;

/**
 * 协议
 */

public class AgreementActivity extends BaseActivity {
    private TextView agreement;
    private Presenter presenter;
    /**
     * Request tag passed to getAgreement; the reply handler does not check it, because this screen
     * sends only this one request.
     */
    private int agremment = 1;
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_agreement, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.agreement));
        agreement = findViewById(R.id.agreement);
        presenter = new PresenterImp(this);
        presenter.getAgreement(agremment);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        AgreementBean agreementBean = GsonUtils.getGsonBean(receiveContent,AgreementBean.class);
        // The text is set only when the reply carries the success code; on any other code, or on
        // failure, the view stays empty.
        if(agreementBean.getCode()==ConstantValue.success_code){
            agreement.setText(Html.fromHtml(agreementBean.getData().getAgreement()));
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }
}
