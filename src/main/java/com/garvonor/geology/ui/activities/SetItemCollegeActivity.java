/*
 * Second step of the college choice: it shows the sub-list of the college at the index passed in,
 * taken from the VariableValue cache. On save it returns the picked item's id together with the
 * college's own id and name. It reads the same cache entry again when saving, so the cache must
 * still hold the list that SetCollegeActivity filled.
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
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;

//条目选择Activity
public class SetItemCollegeActivity extends BaseActivity implements CustomInterface.OnItemClickListener{

    private RecyclerView rvCollege;
    private CollegeAdapter collegeAdapter;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_set_college,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.set_major));
        setTvRightColor(R.color.colorAccent);
        setTvRight(getString(R.string.save));

        Bundle bundle = getIntent().getBundleExtra("SetItemCollegeActivity");
        // The bundle is read without a null check, so this screen expects to be started with the
        // "SetItemCollegeActivity" bundle holding the index under "type".
        position=bundle.getInt("type");

        rvCollege=findViewById(R.id.rv_college);

        // Uses the same layout and adapter as the college screen, fed with the chosen college's
        // list.
        collegeAdapter = new CollegeAdapter(VariableValue.getInstance().getSchoolGrades().get(position).getList(),mContext,this);

        rvCollege.setLayoutManager(new LinearLayoutManager(mContext));
        rvCollege.setAdapter(collegeAdapter);
    }

    //点击条目回调
    private int itemPostion=-1;
    private int position=-1;
    @Override
    public void onCusItemClick(int position) {
        // Stays -1 until a row is tapped; saving is refused until then.
        this.itemPostion=position;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.fl_tv_right:
                if(itemPostion!=-1){
                    Intent intent = new Intent();
                    // Example: with position 2 and itemPostion 0, result_key is the id of the
                    // first entry in college 2's list, while id and name describe college 2
                    // itself.
                    intent.putExtra("result_key",VariableValue.getInstance().getSchoolGrades().get(position).getList().get(itemPostion).getId());
                    intent.putExtra("id",VariableValue.getInstance().getSchoolGrades().get(position).getId());
                    intent.putExtra("name",VariableValue.getInstance().getSchoolGrades().get(position).getName());
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    T.t("请您选择一个专业",mContext);
                }
                break;
        }
    }

}
