/*
 * Lists incoming friend requests and lets the user accept, refuse or delete them. Every server
 * call goes through the presenter with an int tag, and onReceiveDataFromNetSuccess branches on
 * that tag. The friends list is shared with the adapter and the decoration. Accept, refuse and
 * delete-all clear it first, and a query reply later refills it by appending; only page 1 of
 * ConstantValue.pageMaxNum entries is ever requested. Tapping a request opens UserInfoActivity for
 * a result, and a RESULT_OK return clears the list and reloads it.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.NewFriendAdapter;
import com.garvonor.geology.bean.AddFriendBean;
import com.garvonor.geology.bean.ApplyFriendBean;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.service.UpdateFriendService;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.MiddlDecoration;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class NewFriendActivity extends BaseActivity implements CustomInterface.OnFriendStateClick{
    private Presenter presenter;
    private RecyclerView rvFriend;
    private NewFriendAdapter friendAdapter;
    /**
     * The adapter and MiddlDecoration both hold this same list, so it is only cleared, added to or
     * removed from and never reassigned.
     */
    private List<ApplyFriendBean.DataBean.ListBean> friends;
    private LinearLayoutManager llm;

    private MiddlDecoration mDecoration;

    /**
     * Tags that route presenter replies; itemClick is instead the request code for the
     * UserInfoActivity round trip.
     */
    private int queryApplyFriend = 1;
    private int applyFriendState = 2;
    private int refuseFriendState = 5;
    private int delFriendState = 3;
    private int itemClick = 4;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext,R.layout.activity_new_friend,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.new_friend));
        presenter = new PresenterImp(this);
        rvFriend = findViewById(R.id.friend);
        llm = new LinearLayoutManager(this);
        friends = new ArrayList<>();
        friendAdapter = new NewFriendAdapter(friends,mContext,this);
        rvFriend.setLayoutManager(llm);
        rvFriend.addItemDecoration(mDecoration = new MiddlDecoration(mContext,friends));
        rvFriend.setAdapter(friendAdapter);
        showProgress(true);
        // First load starts from an empty list and asks for page 1.
        presenter.queryApplyFriend(queryApplyFriend, VariableValue.getInstance().getAuthorization(),1,ConstantValue.pageMaxNum);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        Log.e("result","receiveContent:" + receiveContent );
        if(type == queryApplyFriend){
            ApplyFriendBean applyFriendBean = GsonUtils.getGsonBean(receiveContent,ApplyFriendBean.class);
            // Rows are appended, not replaced, so every reload path clears the list before
            // querying; a null or empty page leaves it empty, but the adapter is still refreshed.
            if(applyFriendBean.getData().getList() != null && applyFriendBean.getData().getList().size() > 0){
                friends.addAll(applyFriendBean.getData().getList());
            }
            friendAdapter.notifyDataSetChanged();
            showProgress(false);
        }else if(type == applyFriendState || type == refuseFriendState){
            showProgress(false);
            // Accept and refuse replies are parsed alike, and the message is shown whatever the
            // code.
            AddFriendBean addFriendBean = GsonUtils.getGsonBean(receiveContent,AddFriendBean.class);
            T.t(addFriendBean.getMessage(),mContext);
            // After an accept or refuse, successful or not, the list cleared in onConsent or
            // onRefuse is reloaded from the server.
            presenter.queryApplyFriend(queryApplyFriend, VariableValue.getInstance().getAuthorization(),1,ConstantValue.pageMaxNum);
            if(addFriendBean.getCode() == ConstantValue.success_code){
                // The response data holds the other user's chat id; after a consent a text message
                // tells them they can now chat, and the new friend is put in the local contacts.
                if(type == applyFriendState) {
                    sendMsg(addFriendBean.getData());
                    // Passes the new friend's id from the reply data to UpdateFriendService under
                    // "id".
                    startService(new Intent(mContext, UpdateFriendService.class).putExtra("id", addFriendBean.getData()));
                }
            }
        }else if(type == delFriendState){
            // Nothing is reloaded after a delete: onDelItem has already removed its row locally,
            // and after onDel the list stays cleared until another query.
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            T.t(commonBean.getMessage(),mContext);
            if(commonBean.getCode() == ConstantValue.success_code){

            }
        }
    }

    /**
     * Sends one single-chat text message to the given chat id.
     */
    private void sendMsg(String hxId) {
        EMMessage message = EMMessage.createTxtSendMessage("我通过了你的好友验证请求,现在我们可以聊天了。",hxId);
        message.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title:
                // Tapping the title first cancels any touch or fling in progress by sending
                // ACTION_CANCEL to the list, then jumps to the first row.
                RecyclerView.LayoutManager lm = rvFriend.getLayoutManager();
                rvFriend.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) lm;
                    linearManager.scrollToPositionWithOffset(0, 0);
                    linearManager.setStackFromEnd(true);
                }
                break;
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from UserInfoActivity reloads, and the list is cleared first
        // because the query reply appends.
        if(resultCode == RESULT_OK && requestCode == itemClick){
            friends.clear();
            presenter.queryApplyFriend(queryApplyFriend, VariableValue.getInstance().getAuthorization(),1,ConstantValue.pageMaxNum);
        }
    }

    @Override
    public void onConsent(String validateId) {
        // Rows vanish at once; the audit reply then starts the query that refills the list.
        friends.clear();
        friendAdapter.notifyDataSetChanged();
        showProgress(true);
        // Status "2" is sent for consent and "3" for refuse; refuse has its own tag so that only a
        // consent sends the greeting.
        presenter.auditFriendState(applyFriendState,VariableValue.getInstance().getAuthorization(),validateId,"2");
    }

    @Override
    public void onRefuse(String validateId) {
        friends.clear();
        friendAdapter.notifyDataSetChanged();
        // Same flow as onConsent, but the reply is routed under refuseFriendState so no greeting
        // or contact update follows.
        presenter.auditFriendState(refuseFriendState,VariableValue.getInstance().getAuthorization(),validateId,"3");
        showProgress(true);
    }

    @Override
    public void onDel(String validateId) {
        // Clears every row even though only one request is deleted.
        friends.clear();
        friendAdapter.notifyDataSetChanged();
        presenter.delApplyState(delFriendState,VariableValue.getInstance().getAuthorization(),validateId);
     }
    @Override
    public void onDelItem(ApplyFriendBean.DataBean.ListBean friendBean) {
        // remove(Object) drops the first element equal to friendBean, so the row is gone locally
        // before the server replies.
        friends.remove(friendBean);
        friendAdapter.notifyDataSetChanged();
        presenter.delApplyState(delFriendState,VariableValue.getInstance().getAuthorization(),friendBean.getId());
    }

    @Override
    public void onItemClick(int postion) {
        // postion must be a valid index into the current list.
        ApplyFriendBean.DataBean.ListBean friendBean = friends.get(postion);
        // Requests whose status is "3", the value onRefuse sends, do not open the detail screen.
        if(!friendBean.getIstatus().equals("3")){
            Bundle b = new Bundle();
            b.putString("id",friendBean.getUserId());
            b.putString("validateId",friendBean.getId());
            b.putString("type",friendBean.getIstatus());
            // The user id, request id and status are passed along, and itemClick lets
            // onActivityResult tell this return apart.
            toOtherActivityForResult(UserInfoActivity.class,"UserInfoActivity",b,itemClick);
        }
     }

}
