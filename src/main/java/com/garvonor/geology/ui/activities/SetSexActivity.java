/*
 * Gender picker: two radio buttons set a "1" or "2" code, and the save button sends that code
 * through the presenter. On the success code the screen returns the display word 男 or 女 under
 * result_key. The buttons are kept exclusive by hand in onCheckedChanged, using the static
 * lastCheckedId shared by every instance.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;

//修改性别
public class SetSexActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    private RadioButton rbMan;
    private RadioButton rbWoman;

    //存储前一次
    public static int lastCheckedId;

    //更新性别
    private int updateSex=1;

    private Presenter presenter;

    /**
     * The sentinel "-1" means nothing has been picked; saving then shows a toast instead of
     * sending.
     */
    private String sex="-1";

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_set_sex,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.set_sex));
        setTvRight(getString(R.string.save));
        setTvRightColor(R.color.colorAccent);

        rbMan=findViewById(R.id.rb_man);
        rbWoman=findViewById(R.id.rb_woman);

        presenter=new PresenterImp(this);

        rbMan.setOnCheckedChangeListener(this);
        rbWoman.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.fl_tv_right:
                if(!sex.equals("-1")){
                    // No progress is shown for this call. Its reply arrives in
                    // onReceiveDataFromNetSuccess.
                    presenter.updateSex(updateSex,VariableValue.getInstance().getAuthorization(),sex);
                }else {
                    T.t("请您选择性别",mContext);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked){
            // After an uncheck sets lastCheckedId to -1, the next check skips updating sex, since
            // the paired button's uncheck event runs during the swap. The two radio buttons are
            // kept exclusive by hand.
            if(lastCheckedId!=-1){
                // Example: with man checked, tapping woman sets sex to "2" and unchecks man. That
                // uncheck sets lastCheckedId to -1, and control then returns here to set it to the
                // woman button's id.
                if(buttonView.getId()==R.id.rb_man){
                    sex="1";
                    rbWoman.setChecked(false);
                }else if (buttonView.getId()==R.id.rb_woman){
                    sex="2";
                    rbMan.setChecked(false);
                }
            }
            lastCheckedId=buttonView.getId();
        }else {
            lastCheckedId=-1;
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        Log.e("result","content:"+receiveContent);
        CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
        // The server message is shown for every reply, success or not.
        T.t(commonBean.getMessage(),mContext);
        if (commonBean.getCode()==ConstantValue.success_code){
            Intent intent = new Intent();
            // Any code other than "1" is returned as 女. Here sex can only be "1" or "2", because
            // save needs a choice.
            intent.putExtra("result_key",sex.equals("1")?"男":"女");
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        // A failure does nothing beyond the base class, so the screen stays open for another try.
        super.onReceiveDataFromNetFailure();
    }
}
