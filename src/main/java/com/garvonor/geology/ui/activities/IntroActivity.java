/*
 * Shows a tribe's summary and lets roles "1" and "2" edit it. The text comes from the "Summary"
 * key of the "att" preferences and is put into both a read-only view and an editor; the role extra
 * decides which of the two is visible. A save click rejects emoji, sends the new text with the
 * tribe id under tag 1, and on success returns it to the caller as the "summary" extra with
 * RESULT_OK.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;

/**
 * 部落简介：简介取自 TiebadetailsActivity 写入的 "att" 偏好；吧主和管理员（Roletype 1、2）可修改。
 */
public class IntroActivity extends BaseActivity {
    private Button fb;
    private EditText etmsg;
    private String roletype, newIntro;

    /**
     * Kept so the result can be returned on the same intent that started this page.
     */
    private Intent intent;
    private String id;
    /**
     * Request tag checked in onReceiveDataFromNetSuccess.
     */
    int updateIntro = 1;
    private Presenter presenter;

    @Override
    protected View getContentView() {
        return View.inflate(mContext, R.layout.activity_intro, null);
    }

    @Override
    protected void initContentView() {
        setTitle("简介");

        intent = getIntent();
        id = intent.getStringExtra("id");
        roletype = intent.getStringExtra("Roletype");
        TextView txmsg = findViewById(R.id.tx_msg);
        etmsg = findViewById(R.id.et_msg);
        fb = findViewById(R.id.fb);
        presenter = new PresenterImp(this);

        SharedPreferences sharedPreferences = getSharedPreferences("att", MODE_PRIVATE);
        // A missing key gives an empty summary.
        String summary = sharedPreferences.getString("Summary", "");

        txmsg.setText(summary);
        etmsg.setText(summary);
        // Any role other than "1" or "2", including a missing extra, gets the read-only view,
        // because the string compare is done on the constant and is null-safe.
        if (!"1".equals(roletype) && !"2".equals(roletype)) {
            txmsg.setVisibility(View.VISIBLE);
            etmsg.setVisibility(View.GONE);
            fb.setVisibility(View.GONE);
        } else {
            txmsg.setVisibility(View.GONE);
            etmsg.setVisibility(View.VISIBLE);
            fb.setVisibility(View.VISIBLE);
            //角色为1或2时可以修改简介
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Held in a field because the success callback returns this exact text to the
                    // caller.
                    newIntro = etmsg.getText().toString();
                    if (ContainsEmoji.containsEmoji(newIntro)) {
                        T.t("不可以输入emoji表情", mContext);
                    } else {
                        requestNetwork();
                    }
                }
            });
        }

    }

    //联网操作
    private void requestNetwork() {
        presenter.queryIntro(updateIntro, VariableValue.getInstance().getAuthorization(), id, newIntro);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == updateIntro) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == ConstantValue.success_code) {
                //把新简介返回给上一页（请求码20）
                Bundle bundle = new Bundle();
                bundle.putString("summary", newIntro);
                // The extras are added to the launching intent itself, which is then reused as the
                // result data.
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
