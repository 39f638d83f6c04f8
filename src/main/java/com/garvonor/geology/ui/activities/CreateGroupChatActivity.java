/*
 * Screen for picking contacts and starting a chat with them. The presenter loads the contact list
 * (request type `contact`), and each entry becomes a `ContactBean` shown in an indexed list with
 * floating section headers. Tapping a row toggles it in `checkDatas`, which feeds the horizontal
 * strip of picks and the count label. The right title button then opens a one-to-one chat if one
 * person is picked. If more are picked, it sends a group-create request (type `createGroup`), and
 * a successful reply opens the new group chat. Both request types come back through
 * `onReceiveDataFromNetSuccess`, which branches on the type.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.ContactImgadapter;
import com.garvonor.geology.adapter.CreateGroupAdapter;
import com.garvonor.geology.bean.AllContactBean;
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.bean.CreateGroupBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.service.UpdateFriendService;
import com.garvonor.geology.service.UpdateGroupService;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.HxHelper;
import com.garvonor.geology.utils.SeachContentUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.yaoxiaowen.download.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群聊界面
 */
public class CreateGroupChatActivity extends BaseActivity implements CustomInterface.OnContactItemClick {
    private static final String TAG = "zxt";
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private RecyclerView mRv;
    private LinearLayoutManager mManager;
    private SuspensionDecoration mDecoration;
    private TextView tvSelectNum;
    /**
     * Picked contacts, shown by `contactImgadapter`; kept in step with each bean's check flag by
     * `onItemClick`, and capped at 200 entries.
     */
    private List<ContactBean> checkDatas;
    private CreateGroupAdapter createGroupAdapter;
    /**
     * Backing list of the contact adapter, the index bar, the section decoration and the search
     * helper, all sharing this one instance.
     */
    private List<ContactBean> mDatas;
    private ContactImgadapter contactImgadapter;
    private RecyclerView mChecksRv;
    private EditText etSeach;
    private SeachContentUtils seachContentUtils;
    /**
     * Request-type tags passed to the presenter and compared against the `type` argument of the
     * response callbacks to route each reply.
     */
    private int contact = 1;
    private int createGroup = 2;
    private Presenter presenter;
    private boolean isoncl = true;
    private ImageView ivclearseach;
    //索引的字体为方向箭头
    private static final String INDEX_STRING_TOP = "↑";

    @Override
    protected View getContentView() {
        // The layout is inflated with no parent and handed back to the base class as this screen's
        // content.
        return ViewStub.inflate(mContext, R.layout.activity_create_group, null);
    }

    @Override
    protected void initContentView() {

        setTitle(getString(R.string.create_group_chat));
        setTvRight(getString(R.string.consent_group));
        setTvRightColor(R.color.tab_select_color);
        // The search helper gets the base content view and this activity; its contact data is only
        // set once the contact list has loaded.
        seachContentUtils = new SeachContentUtils(getBaseContentView(),this);

        presenter = new PresenterImp(this);
        checkDatas = new ArrayList<ContactBean>();
        mDatas = new ArrayList<>();


        tvSelectNum = findViewById(R.id.tv_select_num);
        mRv = findViewById(R.id.rv_contact);
        mChecksRv = findViewById(R.id.rv_select);
        etSeach = findViewById(R.id.et_seach_content);
        ivclearseach = findViewById(R.id.iv_clear_seach);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        // mManager keeps the contact list's manager, so the IndexBar set up below scrolls that
        // list and not this horizontal strip of picks.
        mChecksRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        contactImgadapter = new ContactImgadapter(checkDatas, mContext);
        mChecksRv.setAdapter(contactImgadapter);
        createGroupAdapter = new CreateGroupAdapter(mDatas, mContext, this);
        createGroupAdapter.setType("4");
        mRv.setAdapter(createGroupAdapter);
        // mDatas was just created empty, so no decoration is added here; it is added once the
        // contact list arrives.
        if (mDatas.size() > 0) {
            // The decoration needs a non-empty list to draw headers, so it is attached in
            // `onReceiveDataFromNetSuccess` instead.
            mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        }


        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar

        //indexbar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//设置是否需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager




        showProgress(true);
        // The progress indicator stays up until the reply; it is cleared in the success or failure
        // callbacks.
        presenter.getContact(contact, VariableValue.getInstance().getAuthorization());

        //搜索框添加文本监听
        etSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon is visible only while the search box holds text.
                if (s.length()>0){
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
                etSeach.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.fl_tv_right:

                //创建群聊
                showProgress(true);
                // The progress shown above is dismissed here only when nothing is picked.
                if (checkDatas != null && checkDatas.size() > 0) {

                    if (checkDatas.size() == 1) {
                        // With exactly one pick, no group is created; the chat opens directly with
                        // that contact's hx id.
                        toChatFragment(checkDatas.get(0).getHxId());
                        finish();
                    } else {
                        // Builds the member string from each picked hx id followed by a comma,
                        // e.g. picks "a" and "b" give "a,b,".
                        StringBuffer sb = new StringBuffer();
                        for (ContactBean contactBean : checkDatas) {
                            sb.append(contactBean.getHxId() + ",");
                        }

                        String account = "";
                        if (account == null || account.equals("")) {
                            ACache.get(mContext).getAsString("login_account_defualt");
                        }
                        // The current user's own hid is appended last, so "a,b," becomes
                        // "a,b,<hid>" with no trailing comma; the reply arrives as type
                        // `createGroup`.
                        presenter.createGroup(createGroup, VariableValue.getInstance().getAuthorization(), sb.append(VariableValue.getInstance().getHid()).toString());
                    }
                } else {
                    T.t("请你选中群成员", mContext);
                    showProgress(false);
                }

                break;
        }
    }

    private void toChatFragment(String username) {


        Intent intent = new Intent(mContext, ChatActivity.class);
        Intent server = new Intent(mContext, UpdateFriendService.class);

        // The friend-update service gets the user id that `HxHelper` maps from the hx username.
        server.putExtra("id", HxHelper.getInstance().getUserid(username));
        mContext.startService(server);

        // Only `userId` is passed; unlike the group path, no `chatType` or `type` extras are set.
        intent.putExtra("userId", username);

        startActivity(intent);


    }


    @Override
    public void onItemClick(int position) {

        // The 200 limit blocks only new picks: with 200 chosen, tapping an unpicked row shows a
        // toast, while tapping a picked row still removes it, leaving 199.
        if (!checkDatas.contains(mDatas.get(position)) && checkDatas.size() >= 200) {
            T.t("最多只能选择200个", mContext);
        } else {
            // Membership is checked with `contains`, so a second tap on the same bean removes it
            // instead of adding a duplicate.
            if (!checkDatas.contains(mDatas.get(position))) {

                checkDatas.add(mDatas.get(position));
            } else {
                checkDatas.remove(mDatas.get(position));
            }

            // The check flag is flipped after the list change, so it matches membership in
            // `checkDatas` for the adapter's next bind.
            mDatas.get(position).setCheck(!mDatas.get(position).isCheck());
            createGroupAdapter.notifyDataSetChanged();
            tvSelectNum.setText("已选择:" + checkDatas.size() + "人");
            contactImgadapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onResult(List<ContactBean> result) {
        // The shared list is refilled in place rather than replaced, so every holder of `mDatas`
        // sees the new contents.
        mDatas.clear();
        mDatas.addAll(result);
        createGroupAdapter.notifyDataSetChanged();
    }
    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // The whole response body is written to the log at error level.
        Log.e("result", "content:" + receiveContent);
        if (type == contact) {
            AllContactBean allContactBean = GsonUtils.getGsonBean(receiveContent, AllContactBean.class);
            // A null bean or an empty contact list skips the whole build; the progress is still
            // dismissed at the end of the method.
            if (allContactBean != null && allContactBean.getData().size() > 0) {
                showProgress(false);


                for (int i = 0; i < allContactBean.getData().size(); i++) {
                    AllContactBean.DataBean dataBean = allContactBean.getData().get(i);
                    ContactBean contactBean = new ContactBean();
                    contactBean.setAvatar(dataBean.getAvatar());
                    contactBean.setContact(dataBean.getUserNickName());
                    contactBean.setHxId(dataBean.getAccountNum());
                    // Each entry is appended without clearing `mDatas`, so a repeated contact
                    // reply adds its contacts again.
                    contactBean.setType("3");


                    mDatas.add(contactBean);


                }
                seachContentUtils.setDatas(mDatas);
                createGroupAdapter.setDatas(mDatas);
                createGroupAdapter.notifyDataSetChanged();
                // The index bar is given the data and redrawn so its letters reflect the loaded
                // contacts.
                mIndexBar.setmSourceDatas(mDatas)
                        .invalidate();
                // The decoration is created on the first non-empty load and only has its data
                // updated on later loads.
                if (mDecoration == null) {
                    mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
                } else {
                    mDecoration.setmDatas(mDatas);
                }

            }
        } else if (type == createGroup) {
            CreateGroupBean createGroupBean = GsonUtils.getGsonBean(receiveContent, CreateGroupBean.class);
            // On a non-success code nothing opens here; only the progress is dismissed below.
            if (createGroupBean.getCode() == ConstantValue.success_code) {
                showProgress(false);
                //group
                Intent server = new Intent(mContext, UpdateGroupService.class);
                // The group-update service is started with the id of the new group read from the
                // nested response data.
                server.putExtra("id", createGroupBean.getData().getData().getGroupid());
                startService(server);

                if (createGroupBean.getCode() == ConstantValue.success_code) {

                    Bundle b = new Bundle();
                    // `chatType` 2 together with `type` "group" opens `ChatActivity` on the group,
                    // with the group id passed as `userId`.
                    b.putInt("chatType", 2);
                    b.putString("userId", createGroupBean.getData().getData().getGroupid());
                    b.putString("type","group");

                    Intent in = new Intent(mContext, ChatActivity.class);
                    in.putExtras(b);

                    startActivity(in);
                    finish();
                }
            }

        }
        // Runs for every reply type, covering an empty contact list and a failed group-create
        // code.
        showProgress(false);
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    @Override
    public void onReceviveDataFailure(int type, int code, String receiveContent) {
        super.onReceviveDataFailure(type, code, receiveContent);
        // The server's response text is shown to the user as a toast.
        ToastUtils.showToast(mContext, receiveContent);
        showProgress(false);
    }
}
