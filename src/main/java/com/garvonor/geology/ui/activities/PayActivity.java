/*
 * Lets the user pay for a document from account balance or through WeChat Pay, with the document
 * id and price arriving as intent extras. Choosing balance opens a PayDialog. Choosing WeChat
 * sends a presenter request whose reply carries signed order fields, and those fields go to the
 * WeChat SDK. Both requests go through the same presenter and return to
 * onReceiveDataFromNetSuccess, where the type tag picks the branch. A successful balance purchase
 * posts an EventBus string and closes the screen.
 */
package com.garvonor.geology.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.TopUpBean;
import com.garvonor.geology.dialog.PayDialog;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayActivity extends BaseActivity {

    /**
     * Request tags handed to the presenter. Replies come back carrying the same value as their
     * type, which is how the success callback tells a balance purchase (1) from a WeChat order
     * (2).
     */
    private int buyLibrary = 1;
    private String libraryId;
    private Presenter presenter;
    private RadioButton rbWxChat;
    private RadioButton rbBalance;
    private TextView tvMemory;
    private String memory;
    private int wxPay = 2;
    private IWXAPI api;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_pay, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.payment));
        presenter = new PresenterImp(this);
        rbWxChat = (RadioButton) findViewById(R.id.rb_wx_chat);
        rbBalance = (RadioButton) findViewById(R.id.rb_balance);
        tvMemory = (TextView) findViewById(R.id.tv_memory);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        Bundle extras = getIntent().getExtras();
        // Without extras, libraryId and memory stay null and the price label keeps its layout
        // text.
        if (extras != null) {
            libraryId = extras.getString("id");
            memory = extras.getString("memory");
            tvMemory.setText("¥" + memory);

        }
        rbWxChat.setOnCheckedChangeListener(new OnWxCheck());
        rbBalance.setOnCheckedChangeListener(new OnBalanceCheck());
    }

    /**
     ********* 余额支付 *************
     */
    public void requestBuyLibrary(String psd) {
        // Sends the given pay password, the document id and the stored authorization as a balance
        // purchase tagged buyLibrary.
        presenter.buyLibraryByBalance(buyLibrary,
                VariableValue.getInstance().getAuthorization(), getOptions(psd));
    }

    public Map<String, String> getOptions(String psd) {
        Map<String, String> options = new HashMap<>();
        options.put("documentId", libraryId);
        options.put("payPassword", psd);
        return options;
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == buyLibrary) {
            // For a balance reply the server message is always passed to T.t, but only code 200
            // broadcasts success and closes the screen.
            CommonBean commonBean = (CommonBean) GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == 200) {
                zhuangtai();
                finish();
            }
        } else if (type == wxPay) {
            // For a WeChat reply, code 200 hands the order data to the SDK and closes this screen
            // right after sending, code 400 only passes the message to T.t, and any other code
            // does nothing.
            TopUpBean topUpBean = (TopUpBean) GsonUtils.getGsonBean(receiveContent, TopUpBean.class);
            if (topUpBean.getCode() == 200) {
                //微信支付
                requestWChatPay(topUpBean.getData());
                finish();
            }
            if (topUpBean.getCode() == 400) {
                T.t(topUpBean.getMessage(), this);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }

    public void zhuangtai() {
        // Posts a plain String event on the default EventBus, so only subscribers that accept
        // String events receive it.
        EventBus.getDefault().post("支付成功");
    }

    public void toPay(View v) {
        // Balance is checked first, so it wins if both buttons read checked. With neither checked
        // the user is prompted and nothing is sent.
        if (rbBalance.isChecked()) {
            //余额支付
            PayDialog payDialog = new PayDialog();
            payDialog.show(getFragmentManager(), "PayDialog");
        } else if (rbWxChat.isChecked()) {
            //微信支付
            presenter.buyLibraryByWx(wxPay, VariableValue.getInstance().getAuthorization(), libraryId);
        } else {
            T.t("请您选择一个支付方式", mContext);
        }

    }

    private void requestWChatPay(TopUpBean.DataBean data) {
        // Copies each signed field from the server reply into the SDK request unchanged;
        // packageValue comes from getPackage1, and extData is a fixed marker.
        PayReq request = new PayReq();
        request.appId = data.getAppid();
        request.partnerId = data.getPartnerId();
        request.prepayId = data.getPrepayId();
        request.nonceStr = data.getNonceStr();
        request.timeStamp = data.getTimeStamp();
        request.packageValue = data.getPackage1();
        request.sign = data.getSign();
        request.extData = "geology";
        api.sendReq(request);
    }


    /**
     * Keeps the two radio buttons mutually exclusive. Checking WeChat unchecks balance, which
     * fires OnBalanceCheck with isChecked false, and the guard stops that from echoing back.
     */
    class OnWxCheck implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                rbWxChat.setChecked(true);
                rbBalance.setChecked(false);
            }
        }
    }

    class OnBalanceCheck implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                rbWxChat.setChecked(false);
                rbBalance.setChecked(true);
            }
        }
    }
}
