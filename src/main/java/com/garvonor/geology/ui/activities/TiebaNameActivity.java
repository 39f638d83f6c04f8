/*
 * Shows the square's name and, for role type "1", lets it be edited and submitted. The current
 * name comes from key "Name" in the "att" SharedPreferences and fills both the read-only text and
 * the edit field. The role decides which of the two is visible and whether the right-hand title
 * button appears. Pressing that button sends the edited text with the id. A success reply posts
 * the new name as a String event on the default EventBus and closes the screen.
 */
package com.garvonor.geology.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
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

import org.greenrobot.eventbus.EventBus;

public class TiebaNameActivity extends BaseActivity{
    /**
     * Request type passed to queryName and matched in onReceiveDataFromNetSuccess.
     */
    private int TibaName=1;
    private Presenter presenter;
    private String name ;
    private TextView txmsg;
    private TextView etmsg;
    private String id;
    private String roletype;
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_tieba_name, null);
    }

    @Override
    protected void initContentView() {
        setTitle("广场名称");
        setTvRightColor(R.color.tab_select_color);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // The "Roletype" extra must be present, because equals is called on it below; only "1"
        // allows editing.
        roletype = intent.getStringExtra("Roletype");
        if(roletype.equals("1")) {
            setTvRight("确认修改");
        }
        txmsg = findViewById(R.id.tx_msg);
        etmsg = findViewById(R.id.et_msg);
        presenter=new PresenterImp(this);
        // An empty string is shown when no name has been stored.
        name = getSharedPreferences("att", Context.MODE_PRIVATE).getString("Name", "");
        txmsg.setText(name);
        etmsg.setText(name);

        if(roletype.equals("1")){
            txmsg.setVisibility(View.GONE);
            etmsg.setVisibility(View.VISIBLE);
        }else{
            txmsg.setVisibility(View.VISIBLE);
            etmsg.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fl_tv_right:

                // The new name goes to listeners and the screen closes once the server has taken
                // it; a refusal is shown and the screen stays.
                presenter.queryName(TibaName, VariableValue.getInstance().getAuthorization(),id,etmsg.getText().toString());
                break;
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if(type==TibaName){
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            if(commonBean.getCode()==ConstantValue.success_code){
                // The posted String is the edited text, received by any EventBus subscriber to
                // String events.
                EventBus.getDefault().post(etmsg.getText().toString());
                finish();

            }else{
                // On refusal the server's message is shown and the screen stays open for another
                // try.
                T.t(commonBean.getMessage(), mContext);
            }
        }
    }
}
