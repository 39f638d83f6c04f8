/*
 * Takes a top-up amount, asks the server to create a WeChat Pay order and passes the returned
 * order to the WeChat SDK. toNextOptionActivity sends the amount in cents through
 * presenter.wechatPay. onReceiveDataFromNetSuccess builds a PayReq from the reply, sends it with
 * api, and then closes. dotReservedTwo keeps the input to at most two decimals and a valid leading
 * zero, so the amount parses.
 */
package com.garvonor.geology.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.Toast;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.TopUpBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yaoxiaowen.download.utils.ToastUtils;

public class TopUpActivity extends BaseActivity {
    /**
     * Request type passed to wechatPay and matched when the reply arrives.
     */
    private int topUpType = 1;
    private EditText etMemory;
    private String memroy;
    private Presenter presenter;
    private IWXAPI api;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_topup, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.topup));
        presenter = new PresenterImp(this);
        etMemory = (EditText) findViewById(R.id.et_memory);
        dotReservedTwo();
        // api must exist before a payment reply arrives, because requestWChatPay sends through it.
        api= WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
    }

    public void toNextOptionActivity(View view){
        memroy = etMemory.getText().toString();
        if(memroy!=null&&!memroy.equals("")){
            showProgress(true);
        // Amount is sent in cents: "12.34" becomes 1234, rounded so that "1.05" is not sent as 104.
        presenter.wechatPay(topUpType,VariableValue.getInstance().getAuthorization(),Math.round(Float.valueOf(memroy)*100));
        }else {
            Toast.makeText(mContext,"请输入充值金额",Toast.LENGTH_SHORT).show();
        }
    }

    private void dotReservedTwo() {
        // Every setText inside this watcher fires it again; the recursion stops because the
        // replaced text passes all the checks.
        etMemory.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input text grows to size 38 once anything is typed and drops back to 19 when
                // empty.
                if(s.length()>0){
                    etMemory.setTextSize(38);
                }else{
                    etMemory.setTextSize(19);
                }
                if(s.toString().contains(".")){
                    // More than two digits after the dot are cut, so "12.345" becomes "12.34" with
                    // the cursor at the end.
                    if(s.length()-1-s.toString().indexOf(".")>2){
                        s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
                        etMemory.setText(s);
                        etMemory.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot, so the amount still
                // parses as a number.
                if(s.toString().trim().substring(0).equals(".")){
                    s = "0"+s;
                    etMemory.setText(s);
                    etMemory.setSelection(2);
                }
                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" is kept.
                if(s.toString().startsWith("0")&&s.toString().trim().length()>1){
                    if(!s.toString().substring(1,2).equals(".")){
                        etMemory.setText(s.subSequence(0,1));
                        etMemory.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if(type == topUpType){
            Log.e("pay","content:"+receiveContent);
            showProgress(false);
            TopUpBean topUpBean = GsonUtils.getGsonBean(receiveContent, TopUpBean.class);
            if(topUpBean.getCode()==200){
                requestWChatPay(topUpBean.getData());
                // The screen closes as soon as the order reaches the SDK; the payment result is
                // not handled here.
                finish();
            }else{
                ToastUtils.showToast(mContext,topUpBean.getMessage());
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    @Override
    public void onReceviveDataFailure(int type, int status, String errorMsg) {
        super.onReceviveDataFailure(type, status, errorMsg);
        // Shows the server's error text and hides the progress that toNextOptionActivity started.
        ToastUtils.showToast(mContext,errorMsg);
        showProgress(false);
    }

    /**
     * 调起微信支付sdk
     */
    private void requestWChatPay(TopUpBean.DataBean topUpBean) {
        // Every signed field comes from the server's order reply unchanged; only extData is set
        // locally.
        PayReq req = new PayReq();
        req.appId			= topUpBean.getAppid();
        req.partnerId		= topUpBean.getPartnerId();
        req.prepayId		= topUpBean.getPrepayId();
        req.nonceStr		= topUpBean.getNonceStr();
        req.timeStamp		= topUpBean.getTimeStamp();
        req.packageValue	= topUpBean.getPackage1();
        req.sign			= topUpBean.getSign();
        req.extData			= "geology"; // optional
        api.sendReq(req);
    }
}
