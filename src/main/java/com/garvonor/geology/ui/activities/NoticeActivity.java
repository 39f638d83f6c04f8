/*
 * Shows a group notice passed in a bundle under "NoticeActivity", and when key is "1" reveals a
 * button that sends the edited text to the server. toReplease validates the text and calls
 * updateGroupNotice. On a success reply the sent text goes back to the caller as "result_key" with
 * RESULT_OK, and the screen closes.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.ContainsEmoji;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.L;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;

public class NoticeActivity extends BaseActivity {
    /**
     * Filled from the launching bundle; all stay null when no bundle was passed.
     */
    private String id, content,strtime,key;
    private EditText etNotice;
    private TextView tvdata;
    private Button bnReplease;

    private Presenter presenter;

    /**
     * Tag for the update-notice request.
     */
    private int noticeType = 0x01;
    private String notice;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext,R.layout.activity_notice,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getResources().getString(R.string.notice));
        etNotice = findViewById(R.id.et_notice);
        bnReplease = findViewById(R.id.bn_replease);
        tvdata = findViewById(R.id.tv_data);
        presenter = new PresenterImp(this);
        Bundle b = getIntent().getBundleExtra("NoticeActivity");
        // Without a bundle the fields stay empty, and the button stays hidden because the key
        // check below fails on null.
        if(b != null){
            id = b.getString("id");
            content = b.getString("content");
            strtime = b.getString("time");
            key = b.getString("key");
            etNotice.setText(content);
            tvdata.setText(strtime);
        }
        // Putting the constant first avoids a NullPointerException when key is null.
        if("1".equals(key)){
            bnReplease.setVisibility(View.VISIBLE);
        }
    }

    public void toReplease(View v){
        // Kept in a field so the success handler returns exactly the text that was sent.
        notice = etNotice.getText().toString();
        // getText().toString() never yields null, so in practice this rejects only empty or
        // whitespace-only text.
        if(notice != null &&  notice.trim().length() > 0){
            if(ContainsEmoji.containsEmoji(notice)){
                T.t("不可以输入emoji表情",this);
            }else{
                showProgress(true);
                // id comes from the bundle and is sent as the group whose notice is updated.
                presenter.updateGroupNotice(noticeType,VariableValue.getInstance().getAuthorization(),id,notice);
            }
        }else{
            T.t("请您填写群公告",mContext);
        }

    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        L.e("群公告:" +  receiveContent);
        // Every reply is parsed as CommonBean without checking the tag, since this screen sends
        // only one kind of request.
        CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
        // On any other code the screen stays open.
        if(commonBean.getCode() == ConstantValue.success_code){
            showProgress(false);
            // The caller reads the updated notice from "result_key".
            Intent in  = new Intent();
            in.putExtra("result_key",notice);
            setResult(RESULT_OK,in);
            finish();
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }
}
