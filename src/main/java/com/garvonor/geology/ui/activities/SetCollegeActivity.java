/*
 * First step of picking a college and major: it lists the colleges from the school-grade data
 * cached in VariableValue, fetching and caching that data when it is absent, and records which row
 * was tapped. The right-hand "next" button opens SetItemCollegeActivity with that row's index.
 * When that screen returns RESULT_OK, its result intent is passed straight back to the caller and
 * this screen closes.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.CollegeAdapter;
import com.garvonor.geology.bean.SchoolGradeBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;

//设置学院
public class SetCollegeActivity extends BaseActivity implements CustomInterface.OnItemClickListener{

    private RecyclerView rvCollege;
    private CollegeAdapter collegeAdapter;
    private Presenter presenter;
    /**
     * Request code for SetItemCollegeActivity.
     */
    private int request=1;

    private int classgrade=2;//获取院年级

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_set_college,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.set_college));
        setTvRightColor(R.color.colorAccent);
        setTvRight(getString(R.string.next_option));

        presenter=new PresenterImp(this);

        rvCollege=findViewById(R.id.rv_college);

        //查看下总数据有没有保存
        if(VariableValue.getInstance().getSchoolGrades()!=null){
            // With cached data the list shows at once. SetItemCollegeActivity reads this same
            // cache by index.
            collegeAdapter = new CollegeAdapter(VariableValue.getInstance().getSchoolGrades(),mContext,this);
        }else {
            // The fetch result is also saved to VariableValue, which the next screen depends on.
            presenter.getClassGrade(classgrade);
        }

        rvCollege.setLayoutManager(new LinearLayoutManager(mContext));
        // When the list is being fetched, the adapter here is still null; the network callback
        // attaches the one it builds.
        rvCollege.setAdapter(collegeAdapter);

    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // The reply is parsed before the type check, but only the classgrade type is acted on.
        SchoolGradeBean schoolGradeBean=GsonUtils.getGsonBean(receiveContent,SchoolGradeBean.class);
        if(type==classgrade){
            if(schoolGradeBean.getCode()==ConstantValue.success_code){
                collegeAdapter = new CollegeAdapter(schoolGradeBean.getData(),mContext,this);
                rvCollege.setAdapter(collegeAdapter);
                VariableValue.getInstance().setSchoolGrades(schoolGradeBean.getData());
            }

        }
    }

    //点击条目回调
    private int position=-1;
    @Override
    public void onCusItemClick(int position) {
        // Stays -1 until a row is tapped. It is the index into the cached school-grade list that
        // goes on as "type".
        this.position=position;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==requestCode){
            if (resultCode==RESULT_OK){
                // The result intent is forwarded unchanged, so SetActivity reads the keys that
                // SetItemCollegeActivity set.
                setResult(RESULT_OK,data);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.fl_tv_right:
                // With no tapped row, a toast asks for a college and nothing opens.
                if(position!=-1){
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",position);
                    toOtherActivityForResult(SetItemCollegeActivity.class,"SetItemCollegeActivity",bundle,request);
                }else {
                    T.t("请您选择一个学院",mContext);
                }
                break;
        }
    }
}
