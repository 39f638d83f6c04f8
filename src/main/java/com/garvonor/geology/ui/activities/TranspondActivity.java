/*
 * Lets the user pick up to five contacts or groups and opens TranspondDialog to send them the
 * forwarded content. The intent extras choose the source. With type "friend" the contacts are
 * requested; any other type requests the groups. "content" is also read from the extras. Either
 * reply becomes ContactBean rows in mDatas, which the adapter, index bar, search helper and
 * sticky-header decoration all share. A tap on a row toggles its check flag and its place in
 * checkDatas. The send button adds checkDatas to the same extras bundle and passes that bundle to
 * the dialog as its arguments.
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
import com.garvonor.geology.adapter.CreateGroupAdapter;
import com.garvonor.geology.bean.AllContactBean;
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.bean.GroupsBean;
import com.garvonor.geology.dialog.TranspondDialog;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.SeachContentUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

public class TranspondActivity extends BaseActivity implements CustomInterface.OnContactItemClick {

    private static final String    INDEX_STRING_TOP = "↑";
    private static final String TAG                 = "zxt";
    private RecyclerView mRv;
    private List<ContactBean> mDatas;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;


    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;


    private CreateGroupAdapter createGroupAdapter;
    /**
     * The selected rows are the same objects held in mDatas, capped at five. Membership is tested
     * with contains, which uses ContactBean.equals.
     */
    private ArrayList<ContactBean> checkDatas;
    private EditText etSeach;
    private ImageView ivclearseach;
    private SeachContentUtils seachContentUtils;
    private Presenter presenter;
    /**
     * Request tags; onReceiveDataFromNetSuccess uses them to tell the contact reply (1) from the
     * group reply (2).
     */
    private int contact = 1;
    private int groups = 2;
    /**
     * Used when the intent has no extras; with extras it is replaced by the "type" string.
     */
    private String type = "friend";
    private String tanspondsContent;
    /**
     * This bundle is reused as the dialog's arguments, so the dialog receives "type", "content"
     * and the selection together.
     */
    private Bundle intentExtras;

    @Override
    protected View getContentView() {

        return ViewStub.inflate(mContext, R.layout.activity_transpond, null);
    }

    @Override
    protected void initContentView() {

        setTitle("发送给");
        // The counter in the right-hand title starts at 0 of 5; onItemClick rewrites it after each
        // toggle.
        setTvRight("发送(0/5)");
        setTvRightColor(R.color.tab_select_color);
        presenter = new PresenterImp(this);

        seachContentUtils = new SeachContentUtils(getBaseContentView(),this);

        intentExtras = getIntent().getExtras();
        if (intentExtras != null){
            type = intentExtras.getString("type");
            tanspondsContent = intentExtras.getString("content");
        }

        checkDatas = new ArrayList<>();
        mDatas = new ArrayList<>();
        mRv = findViewById(R.id.rv_contact);
        etSeach =findViewById(R.id.et_seach_content);
        ivclearseach =findViewById(R.id.iv_clear_seach);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));

        createGroupAdapter = new CreateGroupAdapter(mDatas, mContext,this);
        mRv.setAdapter(createGroupAdapter);
        // mDatas was just created empty, so the decoration is not attached here; the contact or
        // group reply attaches it.
        if( mDatas.size()>0){
            mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        }


        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar

        // The index bar drives the same layout manager as the list, so pressing a letter moves the
        // list; the hint view shows the pressed letter.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//设置是否需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        if (type.equals("friend")){
            presenter.getContact(contact, VariableValue.getInstance().getAuthorization());
        }else {
            // Groups are fetched as page 1 with pageMaxNum items, in one request with no further
            // paging.
            presenter.queryGroups(groups, VariableValue.getInstance().getAuthorization(),1,ConstantValue.pageMaxNum);
        }

        etSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the search box holds text.
                if (s.length() > 0){
                    ivclearseach.setVisibility(View.VISIBLE);
                }else {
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
                // Emptying the text also fires onTextChanged with length 0, which hides the icon
                // again.
                etSeach.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fl_tv_right){
            // An empty selection only shows a toast, and no dialog opens.
            if (checkDatas != null && checkDatas.size() > 0){
                intentExtras.putParcelableArrayList("transpondkey",checkDatas);

                TranspondDialog transpondDialog = new TranspondDialog();
                transpondDialog.setArguments(intentExtras);
                transpondDialog.show(getSupportFragmentManager(),"tranponds");
            }else {
                T.t("请你选中好友",mContext);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Example: with five rows already selected, tapping a sixth unselected row only shows the
        // toast. Tapping a selected row still removes it, dropping the count to four.
        if (!checkDatas.contains(mDatas.get(position)) && checkDatas.size() >= 5){
            T.t("最多只能选择5个",mContext);
        }else {
            if (!checkDatas.contains(mDatas.get(position))){
                checkDatas.add(mDatas.get(position));
            }else {
                checkDatas.remove(mDatas.get(position));
            }
            // The row's check flag is flipped in step with the add or remove above, so the flag
            // and checkDatas stay in agreement.
            mDatas.get(position).setCheck(!mDatas.get(position).isCheck());
            createGroupAdapter.notifyDataSetChanged();

            setTvRight("发送(" + checkDatas.size() + "/5)");

        }

    }

    @Override
    public void onResult(List<ContactBean> result) {
        // The contents are replaced in place, so the adapter and the index bar keep the same list
        // object. Positions given to onItemClick refer to this new content.
        mDatas.clear();
        mDatas.addAll(result);
        mIndexBar.setmSourceDatas(mDatas)//设置数据
                .invalidate();
        createGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        /**
         * 联系人
         */
        if (type == contact) {
            AllContactBean allContactBean = GsonUtils.getGsonBean(receiveContent, AllContactBean.class);
            if (allContactBean.getCode() == ConstantValue.success_code) {
                if (allContactBean != null) {
                    if (allContactBean.getData().size() > 0) {
                        for (int i = 0; i < allContactBean.getData().size(); i++) {
                            AllContactBean.DataBean dataBean = allContactBean.getData().get(i);
                            ContactBean contactBean = new ContactBean();
                            contactBean.setAvatar(dataBean.getAvatar());
                            contactBean.setContact(dataBean.getUserNickName());
                            contactBean.setHxId(dataBean.getAccountNum());
                            // Rows are appended without first clearing mDatas.
                            mDatas.add(contactBean);
                        }
                        // The search helper receives the full list built from the reply.
                        seachContentUtils.setDatas(mDatas);                        createGroupAdapter.setDatas(mDatas);
                        createGroupAdapter.setType("7");
                        createGroupAdapter.notifyDataSetChanged();
                        mIndexBar.setmSourceDatas(mDatas)//设置数据
                                .invalidate();
                        // the decoration is attached with the first rows
                        if (mDecoration != null) {
                            mDecoration.setmDatas(mDatas);
                        } else {
                            // The decoration is added only once; later replies just give it the
                            // new list, so the list never carries two of them.
                            mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
                        }
                    }
                }
            }
        } else if (type == groups) {
            GroupsBean groupsBean = GsonUtils.getGsonBean(receiveContent, GroupsBean.class);
            if (groupsBean.getCode() == ConstantValue.success_code) {
                if (groupsBean.getData().getList() != null) {
                    if (groupsBean.getData().getList().size() > 0) {
                        for (int i = 0; i < groupsBean.getData().getList().size(); i++) {
                            // A group row takes its name and image from the nested group chat, and
                            // its hxId from the list item's groupidEasemob.
                            GroupsBean.DataBean.ListBean.GroupChatBean group = groupsBean.getData().getList().get(i).getGroupChat();
                            ContactBean contactBean = new ContactBean();
                            contactBean.setAvatar(group.getImage());
                            contactBean.setContact(group.getGroupname());
                            contactBean.setHxId(groupsBean.getData().getList().get(i).getGroupidEasemob());
                            mDatas.add(contactBean);
                        }
                        seachContentUtils.setDatas(mDatas);
                        createGroupAdapter.setDatas(mDatas);
                        createGroupAdapter.setType("7");
                        createGroupAdapter.notifyDataSetChanged();
                        mIndexBar.setmSourceDatas(mDatas)//设置数据
                                .invalidate();
                        if (mDecoration != null) {
                            mDecoration.setmDatas(mDatas);
                        } else {
                            mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        // A failed request changes nothing on this screen beyond what the base class does.
        super.onReceiveDataFromNetFailure();
    }

    public void closeActivity() {
        finish();
    }
}
