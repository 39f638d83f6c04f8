/*
 * A friend-search screen: the user types a keyword and presses the keyboard's search key, and the
 * request goes out through the presenter tagged with seachFriend. The reply comes back in
 * onReceiveDataFromNetSuccess, which fills the friends list that the adapter also holds and
 * switches between the result list and a placeholder. Tapping a row opens UserInfoActivity with
 * that friend's id. The friends list is shared with the adapter, so it is only changed in place
 * and each change is followed by notifyDataSetChanged.
 */
package com.garvonor.geology.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.SeachFriendAdapter;
import com.garvonor.geology.bean.FriendBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the search field's editor-action listener and as the adapter's row-click
 * listener, so both keyboard searches and row taps arrive here.
 */
public class SeachFriendActivity extends BaseActivity implements TextView.OnEditorActionListener,CustomInterface.OnItemClickListener{



    private TextView tvHint;
    private EditText etSeach;
    private RecyclerView rvFriend;
    /**
     * Request type tag: it is passed as the first argument to seachFriend and compared in
     * onReceiveDataFromNetSuccess to pick out this screen's reply.
     */
    private int seachFriend=1;
    private Presenter presenter;
    /**
     * The same instance is handed to the adapter, so it must be cleared and refilled rather than
     * replaced, or the adapter would keep showing the old list.
     */
    private List<FriendBean.DataBean> friends;
    private SeachFriendAdapter seachFriendAdapter;
    private ImageView ivclearseach;
    private TextView tvplacehoder;
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_seach_friend,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.add_friend));

        tvHint=findViewById(R.id.tv_hint);
        etSeach=findViewById(R.id.et_seach);
        tvplacehoder=findViewById(R.id.tv_placehoder);
        rvFriend=findViewById(R.id.rv_friend);
        ivclearseach=findViewById(R.id.iv_clear_seach);
        // The hint and the list stay hidden until a search returns at least one friend.
        tvHint.setVisibility(View.GONE);
        rvFriend.setVisibility(View.GONE);
        friends=new ArrayList<>();
        // Passing this as the listener routes row taps to onCusItemClick with the adapter
        // position.
        seachFriendAdapter=new SeachFriendAdapter(friends,mContext,this);
        rvFriend.setLayoutManager(new LinearLayoutManager(mContext));
        rvFriend.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        rvFriend.setAdapter(seachFriendAdapter);
        presenter=new PresenterImp(this);
        etSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing "a" shows the clear icon, and deleting back to an empty
                // field hides it.
                if(s.length()>0){
                    ivclearseach.setVisibility(View.VISIBLE);
                }
                else {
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
                // Setting empty text fires onTextChanged with length 0, which also hides the icon.
                etSeach.setText("");
            }
        });



        // Without this registration the keyboard's search key would never reach onEditorAction.
        etSeach.setOnEditorActionListener(this);
    }

    /**
     * Only IME_ACTION_SEARCH is handled, and it returns true so the keyboard action is consumed;
     * any other action returns false and keeps its default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled=false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            final String ketword=etSeach.getText().toString();
            // Because of trim, a keyword of only spaces such as "   " counts as empty: a toast is
            // shown and no request is sent.
            if(ketword==null||ketword.trim().length()<=0){
                T.t("请输入关键字", mContext);
            }
            else {
                showProgress(true);
                // Old results are cleared before the new request, since the success handler
                // appends with addAll; the list is told at once, so no old row stays tappable.
                friends.clear();
                seachFriendAdapter.notifyDataSetChanged();
                showProgress(true);
                // The authorization value comes from the VariableValue singleton; the keyword is
                // sent as typed, untrimmed.
                presenter.seachFriend(seachFriend, VariableValue.getInstance().getAuthorization(),ketword);
            }
            // The action is reported as handled even when the keyword was empty and nothing was
            // sent.
            handled=true;
        }

        return handled;


    }

    /**
     * The reply is parsed into a FriendBean. Only a success code together with at least one entry
     * shows the list and hint and hides the placeholder. Any other outcome, such as a success code
     * with an empty data list, empties the list and shows the placeholder.
     */
    @Override
    public void onReceiveDataFromNetSuccess(int type,String receiveContent){
        super.onReceiveDataFromNetSuccess(type,receiveContent);
        Log.e("result","content:"+receiveContent);
        showProgress(false);
        // Replies tagged with any other request type are ignored here.
        if(type==seachFriend){
            FriendBean friendBean= GsonUtils.getGsonBean(receiveContent,FriendBean.class);
            if(friendBean.getCode()==ConstantValue.success_code&&friendBean.getData().size()>0){
                tvplacehoder.setVisibility(View.GONE);
                // addAll can append here because onEditorAction already emptied the list before
                // sending the request.
                friends.addAll(friendBean.getData());
                tvHint.setVisibility(View.VISIBLE);
                rvFriend.setVisibility(View.VISIBLE);
                seachFriendAdapter.notifyDataSetChanged();
                showProgress(false);
            }
            else{
                friends.clear();
                seachFriendAdapter.notifyDataSetChanged();
                tvHint.setVisibility(View.GONE);
                tvplacehoder.setVisibility(View.VISIBLE);
                rvFriend.setVisibility(View.GONE);

            }

        }


    }

    @Override
    public void onReceiveDataFromNetFailure(){
        // No screen-specific handling is done; the base class's failure behaviour applies.
        super.onReceiveDataFromNetFailure();
    }


    @Override
    public void onCusItemClick(int position) {

        // The position indexes friends, which has the same order the adapter displays.
        final String id=friends.get(position).getId();

        Bundle b = new Bundle();
        b.putString("id", id);
        // The id travels under the key "id" in a Bundle to UserInfoActivity.
        toOtherActivity(UserInfoActivity.class,"UserInfoActivity",b);


    }
}
