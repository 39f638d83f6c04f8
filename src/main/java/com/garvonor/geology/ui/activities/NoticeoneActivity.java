/*
 * Displays the notice stored under "Notice" in the "att" preferences, plus a time taken from the
 * launching intent. Roles "1" and "2" get an editable field and a button; the button sends the
 * text through queryNotice and sets the result, while other roles see read-only text. The screen
 * closes when the server reply carries ConstantValue.success_code.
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

public class NoticeoneActivity extends BaseActivity {
    private Button fb;
    private EditText etmsg;
    private String roletype, strtime, newNotice;
    private TextView tvdata;

    /**
     * The launching Intent is kept so it can be reused as the result Intent.
     */
    private Intent intent;
    private String id;
    /**
     * Tag for the notice request and its reply.
     */
    int noticeType = 1;
    private Presenter presenter;

    @Override
    protected View getContentView() {
        return View.inflate(mContext, R.layout.activity_noticeone, null);
    }

    @Override
    protected void initContentView() {
        setTitle("公告");

        intent = getIntent();
        id = intent.getStringExtra("id");
        // Must be present: equals is called on it below, so a missing "Roletype" extra throws a
        // NullPointerException.
        roletype = intent.getStringExtra("Roletype");
        strtime = intent.getStringExtra("time");
        TextView txmsg = findViewById(R.id.tx_msg);
        etmsg = findViewById(R.id.et_msg);
        fb = findViewById(R.id.fb);
        tvdata = findViewById(R.id.tv_data);
        presenter = new PresenterImp(this);

        SharedPreferences sharedPreferences = getSharedPreferences("att", MODE_PRIVATE);
        // Falls back to an empty notice when nothing is stored.
        String notice = sharedPreferences.getString("Notice", "");

        txmsg.setText(notice);
        etmsg.setText(notice);
        // The time is shown only when the caller passed one.
        if (strtime != null) {
            tvdata.setText(strtime);
        }
        if (!roletype.equals("1") && !roletype.equals("2")) {
            txmsg.setVisibility(View.VISIBLE);
            etmsg.setVisibility(View.GONE);
            fb.setVisibility(View.GONE);
        } else {
            txmsg.setVisibility(View.GONE);
            etmsg.setVisibility(View.VISIBLE);
            fb.setVisibility(View.VISIBLE);
            //角色为1或2时可以修改公告内容
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newNotice = etmsg.getText().toString();
                    // There is no empty check, so an empty notice is sent as is.
                    if (ContainsEmoji.containsEmoji(newNotice)) {
                        T.t("不可以输入emoji表情", mContext);
                    } else {
                        // The result is set right after the request starts, before any reply, so
                        // the caller gets it even if the request fails; the screen itself closes
                        // only on success.
                        requestNetwork();
                        //把新公告内容返回给上一页展示
                        Bundle bundle = new Bundle();
                        bundle.putString("secondnotice", newNotice);
                        // Extras are added to the launching Intent, so the caller gets its own
                        // extras back plus "secondnotice".
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                    }
                }
            });
        }

    }

    //联网操作
    private void requestNetwork() {
        // Sends the group id from the intent extra together with the new notice text.
        presenter.queryNotice(noticeType, VariableValue.getInstance().getAuthorization(), id, newNotice);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // Only replies under noticeType are handled, and the screen stays open on any code other
        // than success.
        if (type == noticeType) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            if (commonBean.getCode() == ConstantValue.success_code) {
                finish();
            }
        }
    }
}
