/*
 * Sends a friend request for the user whose id the caller passed in, with an optional message and
 * a flag taken from a checkbox. Tapping the title bar's right button sends the request. The
 * reply's message is always shown as a toast, and on success the app goes to MainActivity.
 */
package com.garvonor.geology.ui.activities;

import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.L;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;

/**
 * 申请好友
 */

public class ApplyFriendActivity extends BaseActivity {
    private EditText etMsg;
    private CheckBox rbPlaza;
    private Presenter presenter;
    /**
     * Request tag; replies of any other type are ignored.
     */
    private int applyFriend = 1;
    private String frinedId;
    private String isLookPlaza;
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_apply_friend, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.identityFriend));
        setTvRight(getString(R.string.send));
        etMsg = findViewById(R.id.et_msg);
        rbPlaza = findViewById(R.id.rb_nonplaze);
        presenter = new PresenterImp(this);
        // Callers must start this screen with a bundle extra under the key "ApplyFriendActivity"
        // that holds an "id" string; without that bundle this line throws a NullPointerException.
        frinedId = getIntent().getBundleExtra("ApplyFriendActivity").getString("id");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(view.getId()==R.id.fl_tv_right){
            String msg = etMsg.getText().toString();
            // isLookPlaza ends up "1" when the checkbox is checked and "0" when it is not.
            if(rbPlaza.isChecked()){
               isLookPlaza = rbPlaza.isChecked()?"1":"0";
            }else{
                isLookPlaza = !rbPlaza.isChecked()?"0":"1";
            }
            // The message is sent as typed and may be empty.
            presenter.applyFriend(applyFriend, VariableValue.getInstance().getAuthorization(),frinedId,isLookPlaza,msg);
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        L.e("applyFriend:"+receiveContent);
        if(applyFriend == type){
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            T.t(commonBean.getMessage(),mContext);
            if(commonBean.getCode()==ConstantValue.success_code){
                toOtherActivity(MainActivity.class);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }
}
