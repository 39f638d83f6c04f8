/*
 * Lets the user pick a group member to mention, returning that member's account as the "username"
 * result. It requests the first page of group members, up to ConstantValue.pageMaxNum entries, and
 * fills the adapter's list. An all-members option appears only when the current user's own entry
 * has type "1", and choosing it returns the all_members string instead.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.PickAtAdapter;
import com.garvonor.geology.bean.GroupMemberBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;

import java.util.ArrayList;
import java.util.List;

public class PickAtActivity extends BaseActivity implements CustomInterface.OnItemClick {

    private RecyclerView mRv;
    /**
     * This list is shared with PickAtAdapter, so rows appear by adding to it and calling
     * notifyDataSetChanged.
     */
    private List<GroupMemberBean.DataBean.ListBean> mDatas;
    private LinearLayoutManager mManager;
    private PickAtAdapter pickAtAdapter;
    private Presenter presenter;
    private int groupMember = 1;
    private String groupid;
    private TextView tvall;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_pick_at, null);
    }

    @Override
    protected void initContentView() {
        setTitle("选择要@的人");
        presenter = new PresenterImp(this);
        groupid = getIntent().getStringExtra("groupId");
        mRv = findViewById(R.id.rv);
        tvall = findViewById(R.id.tv_all);
        mDatas = new ArrayList<>();
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        pickAtAdapter = new PickAtAdapter(mDatas, mContext, this);
        mRv.setAdapter(pickAtAdapter);
        showProgress(true);
        // Asks for page 1 only; no later page is requested on this screen, so members beyond
        // pageMaxNum are not listed.
        presenter.queryGroupMember(groupMember, VariableValue.getInstance().getAuthorization(), groupid, 1, ConstantValue.pageMaxNum);
        //全体成员
        tvall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("username", getString(R.string.all_members)));
                finish();
            }
        });
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == groupMember) {
            // The spinner shown before the request is hidden here, before the reply code is
            // checked.
            showProgress(false);
            GroupMemberBean memberBean = GsonUtils.getGsonBean(receiveContent, GroupMemberBean.class);
            if (memberBean.getCode() == ConstantValue.success_code) {
                mDatas.addAll(memberBean.getData().getList());
                pickAtAdapter.notifyDataSetChanged();
                // Finds the current user by matching userAccountEasemob against the stored hid.
                // Only a type of "1" reveals the all-members option; otherwise it keeps its layout
                // visibility.
                for (GroupMemberBean.DataBean.ListBean dataBean : memberBean.getData().getList()
                        ) {
                    if (dataBean.getUserAccountEasemob().equals(VariableValue.getInstance().getHid())){
                        if (dataBean.getType().equals("1")){
                            tvall.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }

    @Override
    public void onItemClick(int position) {
        // Tapping your own entry does nothing, so you cannot mention yourself. Any other entry
        // ends the screen and returns its account.
        if (!mDatas.get(position).getUserAccountEasemob().equals(VariableValue.getInstance().getHid())){
            setResult(RESULT_OK, new Intent().putExtra("username", mDatas.get(position).getUserAccountEasemob()));
            finish();
        }
    }
}
