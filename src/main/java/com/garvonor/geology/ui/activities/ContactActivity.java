/*
 * Shows the user's contact list with an IndexBar side index and SuspensionDecoration headers. The
 * adapter, decoration and index bar all share one list, mDatas. The presenter fetches the friends,
 * and each entry is converted to a ContactBean and appended to that list. A "new friend" hint
 * follows the "type" intent extra and String events posted on EventBus. Tapping a contact opens
 * UserInfoActivity for a result, and a RESULT_OK result clears the list and loads it again.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.ContactAdapter;
import com.garvonor.geology.bean.AllContactBean;
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactActivity extends BaseActivity implements CustomInterface.OnContactItemClick {

    private RecyclerView mRv;
    private ContactAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    private ArrayList<ContactBean> mDatas;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private TextView tvfriend;
    private Presenter presenter;
    /**
     * Serves both as the presenter's request type tag and as the request code for
     * UserInfoActivity.
     */
    private int contact = 1;
    private String type="";

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_contact, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.contact));
        setIvRight(R.mipmap.sou);
        // Registered here and unregistered in onDestroy; GetNotice receives events only while
        // registered.
        EventBus.getDefault().register(this);
        type=getIntent().getStringExtra("type");
        mRv = findViewById(R.id.rv);
        tvfriend = findViewById(R.id.tv_friend);
        presenter = new PresenterImp(this);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mDatas = new ArrayList<>();
        mAdapter = new ContactAdapter(this, mDatas, this);
        mRv.setAdapter(mAdapter);
        // The adapter and decoration get the same mDatas instance, so changes made to it in place
        // are seen by both.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar

        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//设置是否需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        showProgress(true);
        tvfriend.setVisibility(View.GONE);
         // The response arrives in onReceiveDataFromNetSuccess tagged with contact, where the
         // progress indicator is hidden.
         presenter.getContact(contact, VariableValue.getInstance().getAuthorization());
        // The extra may be absent, so null is checked; any value containing "朋友" shows the hint.
        if (type != null && type.contains("朋友")){
            tvfriend.setVisibility(View.VISIBLE);
        }else
            tvfriend.setVisibility(View.GONE);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetNotice(String noticezhi) {
        // Only the exact text "新朋友" shows the hint here and MainActivity's static tvMsg; any other
        // String posted on EventBus hides both.
        if (noticezhi.equals("新朋友")){
            tvfriend.setVisibility(View.VISIBLE);
            MainActivity.tvMsg.setVisibility(View.VISIBLE);
        }else {
            tvfriend.setVisibility(View.GONE);
            MainActivity.tvMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_iv_right:
                if (VariableValue.getInstance().isVerification(mContext)) {
                    Bundle bundle = new Bundle();
                    // The whole current contact list is handed to the search screen as a
                    // parcelable list.
                    bundle.putParcelableArrayList("content", mDatas);
                    toOtherActivity(SeachContactActivity.class, "SeachContactActivity", bundle);
                }
                break;
            case R.id.title:
                RecyclerView.LayoutManager layoutManager = mRv.getLayoutManager();
                // Cancels any touch in progress, then scrolls the list back to its first item, as
                // the title tap on the comments screen does.
                mRv.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.scrollToPositionWithOffset(0, 0);
                    linearManager.setStackFromEnd(true);
                }
                break;
        }

    }

    public void toNewFriend(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            toOtherActivity(NewFriendActivity.class);
            // The hint is hidden as soon as the new-friend screen is opened after a passed
            // verification check.
            tvfriend.setVisibility(View.GONE);
        }
    }

    public void toAddFriend(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            toOtherActivity(SeachFriendActivity.class);
        }
    }

    public void toGroup(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            toOtherActivity(GroupsActivity.class);
        }
    }

    @Override
    public void onItemClick(int position) {
        // The adapter position indexes mDatas directly, so the list must not change between
        // binding and the click.
        String id = mDatas.get(position).getId();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        toOtherActivityForResult(UserInfoActivity.class, "UserInfoActivity", bundle, contact);
    }

    @Override
    public void onResult(List<ContactBean> result) {
        // Replaces the list content in place and keeps the same instance shared by the decoration
        // and index bar.
        mDatas.clear();
        mDatas.addAll(result);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == contact) {
            // Hidden for any response of this type, even one with no data.
            showProgress(false);
            AllContactBean allContactBean = GsonUtils.getGsonBean(receiveContent, AllContactBean.class);
            // A null or empty payload adds nothing, but the adapter, index bar and decoration are
            // still refreshed with the current list.
            if (allContactBean != null && allContactBean.getData() != null && allContactBean.getData().size() > 0) {
                for (int i = 0; i < allContactBean.getData().size(); i++) {
                    AllContactBean.DataBean dataBean = allContactBean.getData().get(i);
                    ContactBean contactBean = new ContactBean();
                    contactBean.setAvatar(dataBean.getAvatar());
                    // A non-empty remark is shown with the nickname in brackets: remark "A" and
                    // nickname "B" become "A\t(B)"; otherwise only the nickname is shown.
                    if (dataBean.getRemark() != null && dataBean.getRemark().length() > 0)
                        contactBean.setContact(dataBean.getRemark() + "\t(" + dataBean.getUserNickName() + ")");
                    else contactBean.setContact(dataBean.getUserNickName());
                    contactBean.setHxId(dataBean.getAccountNum());
                    contactBean.setId(dataBean.getFriendId());
                    if (dataBean.getUserSign() != null)
                        contactBean.setSigture(dataBean.getUserSign());
                    // Entries are appended and never cleared here; the list starts empty on first
                    // load and is cleared in onActivityResult before a reload.
                    mDatas.add(contactBean);
                }
            }
            mAdapter.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
            // The index bar gets the same list and is invalidated so it redraws its letters.
            mIndexBar.setmSourceDatas(mDatas)//设置数据
                    .invalidate();
            mDecoration.setmDatas(mDatas);
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == contact && resultCode == RESULT_OK) {
            // Cleared before fetching again so the appended response does not duplicate the
            // entries already shown.
            mDatas.clear();
            presenter.getContact(contact, VariableValue.getInstance().getAuthorization());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus holds no reference to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
