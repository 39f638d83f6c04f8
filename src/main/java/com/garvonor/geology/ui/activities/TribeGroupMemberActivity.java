/*
 * Shows the members of a group or a tribe as an indexed contact list, with the mode chosen by the
 * bundle's "type" string ("8" means tribe). Each time the screen resumes it asks the presenter for
 * members, tagging the request with the int value that the success callback later branches on.
 * That callback clears the shared list, parses the response and hands the members to the matching
 * loader. The loader converts each member to a ContactBean and pushes the list to the adapter,
 * search helper, index bar and sticky header decoration. All of these share the one mDatas list.
 */
package com.garvonor.geology.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.TribeGroupAdapter;
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.bean.GroupMemberBean;
import com.garvonor.geology.bean.TribeMemberBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.SeachContentUtils;
import com.garvonor.geology.utils.VariableValue;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看成员
 */
public class TribeGroupMemberActivity extends BaseActivity implements CustomInterface.OnContactItemClick {



    private RecyclerView mRv;
    private Presenter presenter;
    /**
     * The only list instance. It is created once and then cleared and refilled in place, so the
     * adapter, index bar, decoration and search helper, which all hold it, see every change after
     * a refresh call.
     */
    private List<ContactBean> mDatas;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private SuspensionDecoration mDecoration;
    /**
     * Index tag set on pinned entries in LoadGroupMember, so all of them share one index letter
     * and one sticky header.
     */
    private static final String INDEX_STRING_TOP = "↑";
    private LinearLayoutManager mManager;

    private String groupId;
    private String type;
    private String myIndenty;
    private EditText etSeach;
    private SeachContentUtils seachContentUtils;
    private ImageView ivclearseach;
    private TextView tvAdmin;
    private List<ContactBean> checkDatas;
    private List<String> memberDatas;
    private TribeGroupAdapter tribeGroupAdapter;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_change_group_member, null);
    }

    @Override
    protected void initContentView() {
        setTvRightColor(R.color.tab_select_color);
        tvAdmin = findViewById(R.id.tv_admin);
        mRv = findViewById(R.id.rv);
        etSeach = findViewById(R.id.et_seach_content);
        ivclearseach = findViewById(R.id.iv_clear_seach);
        presenter = new PresenterImp(this);
        seachContentUtils = new SeachContentUtils(getBaseContentView(), this);
        Bundle bundle = getIntent().getBundleExtra("TribeGroupMemberActivity");

        if (bundle != null) {
            type = bundle.getString("type");
            groupId =  bundle.getString("id");
            myIndenty =  bundle.getString("identity");
        }

        // "8" selects tribe mode, which also picks the tribe query in onResume and is passed to
        // the adapter as its type. For any other value the group response sets the title later.
        if (type.equals("8")) {
            setTitle("查看成员");
        }


        // The layout manager is kept in mManager so the same instance can be handed to the index
        // bar below, which needs it to move the list when a letter is touched.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mDatas = new ArrayList<>();
        checkDatas = new ArrayList<>();
        // mDatas was just created, so no decoration is attached at this point; the loaders attach
        // it once members arrive.
        if (mDatas.size()>0) {
            mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        }


        //使用indexBar
        tribeGroupAdapter = new TribeGroupAdapter(mDatas, mContext, this);
        mRv.setAdapter(tribeGroupAdapter);
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar

        //indexbar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager





            // Stays visible until a member response or a network failure hides it.
            showProgress(true);
        etSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher only shows or hides the clear icon. It does no filtering of the
                // list.
                if (s.length() > 0) {
                    ivclearseach.setVisibility(View.VISIBLE);
                } else {
                    ivclearseach.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivclearseach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivclearseach.setVisibility(View.GONE);
                // Clearing the text also fires onTextChanged with length 0, which hides the icon
                // again.
                etSeach.setText("");

            }
        });





    }

    @Override
    protected void onResume() {
        super.onResume();
        // Members are reloaded on every resume, not only the first. In group mode only page 1 is
        // asked for, with ConstantValue.pageMaxNum as the page size.
        if (type.equals("8")) {
            presenter.queryTribeMember(tribeMember, VariableValue.getInstance().getAuthorization(), groupId);
        } else {
            presenter.queryGroupMember(groupMember, VariableValue.getInstance().getAuthorization(), groupId, 1, ConstantValue.pageMaxNum);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Replaces the list contents in place with result and refreshes only the adapter. The index
     * bar and decoration are not told here.
     */
    @Override
    public void onResult(List<ContactBean> result) {
        mDatas.clear();
        mDatas.addAll(result);
        tribeGroupAdapter.notifyDataSetChanged();
    }



    private int contactType = 1;
    //获取群成员
    private int groupMember = 2;
    //添加群管理员
    private int addGroupAdmin = 3;
    //移除群成员
    private int removeGroupMember = 4;
    private int addGroupMember = 5;
    //查看部落成员
    private int tribeMember = 6;

    /**
     * Here type is the int request tag, which shadows the String mode field of the same name.
     */
    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
            // The list is cleared for every response, and the adapter told. A response that is
            // not 200 or has no data leaves it empty.
            mDatas.clear();
            tribeGroupAdapter.notifyDataSetChanged();
            if (type == tribeMember) {
                TribeMemberBean tribeMemberBean = GsonUtils.getGsonBean(receiveContent, TribeMemberBean.class);
                // If the code is not success, or data is null or empty, nothing is loaded and the
                // title is left as it was.
                if (tribeMemberBean.getCode() == ConstantValue.success_code) {
                    if (tribeMemberBean.getData() != null && tribeMemberBean.getData().size() > 0) {
                        // For example, 12 members give the title "查看成员\t(12)".
                        setTitle("查看成员" + "\t(" + tribeMemberBean.getData().size() + ")");
                        LoadTribeMember(tribeMemberBean.getData());
                    }
                }
                // The progress indicator is hidden whatever the response code was.
                showProgress(false);
        } else if (type == groupMember) {
                GroupMemberBean groupMemberBean = GsonUtils.getGsonBean(receiveContent, GroupMemberBean.class);
                // A success code with an empty list is treated like a failure: no title and no
                // entries.
                if (groupMemberBean.getCode() == ConstantValue.success_code && groupMemberBean.getData().getList().size() > 0) {
                    setTitle("群成员" + "\t(" + groupMemberBean.getData().getList().size() + ")");
                    LoadGroupMember(groupMemberBean.getData().getList());
                }
                showProgress(false);
        }
    }

    /**
     * Converts each group member into a ContactBean of its role type; the owner ("1") and admins
     * ("2") are pinned under the "↑" index tag.
     */
    private void LoadGroupMember(List<GroupMemberBean.DataBean.ListBean> members) {
        for (GroupMemberBean.DataBean.ListBean member : members) {
            ContactBean contactBean = new ContactBean();
            contactBean.setId(member.getUserId());
            contactBean.setHxId(member.getUserAccountEasemob());
            contactBean.setContact(member.getUserNickname());
            contactBean.setAvatar(member.getUserAvatar());
            contactBean.setType(member.getType());
            // Any role other than "3" is pinned, not only "1" and "2". Pinned entries get the top
            // flag and the shared "↑" tag.
            if (!member.getType().equals("3")) {
                contactBean.setTop(true).setBaseIndexTag(INDEX_STRING_TOP);
            }
            // The signature is copied only when present, so null leaves ContactBean's default in
            // place.
            if (member.getUserSign() != null) {
                contactBean.setSigture(member.getUserSign());
            }
            mDatas.add(contactBean);
        }
        // These calls run once after the loop, so each view is refreshed a single time with the
        // full list.
        seachContentUtils.setDatas(mDatas);
        tribeGroupAdapter.setIndenty(myIndenty);
        tribeGroupAdapter.setType(type);
        tribeGroupAdapter.setDatas(mDatas);
        tribeGroupAdapter.notifyDataSetChanged();
        mIndexBar.setmSourceDatas(mDatas).invalidate();
        // The decoration is added only on the first load. Later loads swap in the data, because
        // adding a second decoration would draw each header twice.
        if (mDecoration != null) {
            mDecoration.setmDatas(mDatas);
        } else {
            mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        }
    }

    private void LoadTribeMember(List<TribeMemberBean.DataBean> members) {
        for (TribeMemberBean.DataBean memeber : members) {
            ContactBean contactBean = new ContactBean();
            contactBean.setId(memeber.getUserId());
            contactBean.setHxId(memeber.getUser().getAccountNum());
            contactBean.setContact(memeber.getUser().getNickname());
            // Every tribe member gets role "3", so none get the top flag or the "↑" tag, unlike in
            // group mode.
            contactBean.setType("3");
            // Avatar and signature are set only when non-null.
            if (memeber.getUser().getAvatar() != null) {
                contactBean.setAvatar(memeber.getUser().getAvatar());
            }
            if (memeber.getUser().getSign() != null) {
                contactBean.setSigture(memeber.getUser().getSign());
            }
            mDatas.add(contactBean);
        }

        // The tail repeats the group loader's refresh steps, so both modes leave the views in the
        // same state.
        seachContentUtils.setDatas(mDatas);


            tribeGroupAdapter.setIndenty(myIndenty);
            tribeGroupAdapter.setType(type);
            tribeGroupAdapter.setDatas(mDatas);
            tribeGroupAdapter.notifyDataSetChanged();
            mIndexBar.setmSourceDatas(mDatas).invalidate();
            // 列表初始为空时未添加悬停装饰，成员到达时添加
            if (mDecoration != null) {
                mDecoration.setmDatas(mDatas);
            } else {
                mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
            }

    }



    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // A failure hides the progress indicator but leaves the list as it was, since only a
        // success response clears it.
        showProgress(false);
    }
}
