/*
 * Shows a group's or tribe's member list in one of several modes chosen by the "type" bundle
 * value, and lets the user pick up to five rows to add to the group, remove from it, or make
 * admins. onResume requests the member list, and onReceiveDataFromNetSuccess routes each reply by
 * its integer request tag. List replies rebuild mDatas in display order, while add, delete and
 * admin replies close the screen on success. In add mode the member reply only records the current
 * accounts and starts a second request for the contact list, which is then filtered against them.
 * mDatas is handed to the adapter, the sticky-header decoration, the index bar and the search
 * helper, and it is cleared and refilled in place rather than replaced.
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
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.bean.GroupMemberBean;
import com.garvonor.geology.bean.TribeMemberBean;
import com.garvonor.geology.dialog.CustomAddDialog;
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

/**
 * Row taps arrive through OnContactItemClick.onItemClick, and their positions are indexes into
 * mDatas.
 */
public class ChangeGroupMemberActivity extends BaseActivity implements CustomInterface.OnContactItemClick {


    RecyclerView mRv;
    /**
     * 右侧边栏导航区域
     */
    IndexBar mIndexBar;
    /**
     * 显示指示器DialogText
     */
    TextView mTvSideBarHint;

    LinearLayoutManager mManager;
    private TextView tvAdmin;

    /**
     * Rows currently shown; row positions index into this list.
     */
    private List<ContactBean> mDatas;
    /**
     * Rows the user has picked, capped at five by onItemClick. In admin mode it starts with the
     * current admins. The right-button action sends the hxIds of these rows.
     */
    private List<ContactBean> checkDatas;
    /**
     * 顶部固定
     */
    private SuspensionDecoration mDecoration;
    /**
     * Index tag given to owner and admin rows; they are also marked top, so they group under this
     * arrow rather than by name.
     */
    private static final String INDEX_STRING_TOP = "↑";
    private CreateGroupAdapter createGroupAdapter;
    private Presenter presenter;
    /**
     * Request tags: each is passed with a presenter call and compared with the int type in
     * onReceiveDataFromNetSuccess to choose the reply parser. All six values differ, so a reply
     * matches at most one branch.
     */
    private int contactType = 1;
    private int groupMember = 2;
    private int addGroupAdmin = 3;
    private int removeGroupMember = 4;
    private int addGroupMember = 5;
    private int tribeMember = 6;
    /**
     * Screen mode from the starting bundle: "5" add members, "6" member list with delete, "7" set
     * admins, "3" member list with a more menu, "8" tribe members.
     */
    private String type;
    private String groupId;
    private EditText etSeach;
    private ImageView ivclearseach;
    private SeachContentUtils seachContentUtils;
    /**
     * Caller's identity code in the group; it is passed on to the adapter and to the more dialog.
     */
    private String myIndenty;
    /**
     * Accounts already in the group. Add mode fills it before requesting contacts, so
     * setGroupMember can leave these accounts out.
     */
    private List<String> memberDatas;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext,R.layout.activity_change_group_member,null);
    }

    @Override
    protected void initContentView() {
        setTvRightColor(R.color.tab_select_color);
        tvAdmin = findViewById(R.id.tv_admin);
        etSeach = findViewById(R.id.et_seach_content);
        ivclearseach = findViewById(R.id.iv_clear_seach);
        mRv = findViewById(R.id.rv);
        presenter = new PresenterImp(this);
        seachContentUtils = new SeachContentUtils(getBaseContentView(),this);
        // The bundle must carry "type", because every mode check below calls equals on it.
        Bundle b = getIntent().getBundleExtra("ChangeGroupMemberActivity");
        if(b!=null){
            type = b.getString("type");
            groupId = b.getString("id");
            myIndenty =b.getString("identity");
        }
        if(type.equals("5")){
            setTitle(getString(R.string.add_member));
            setTvRight(getString(R.string.confirm_add));
        }else if(type.equals("6")){
              setTitle("群成员");
              setTvRight("删除");
              tvAdmin.setVisibility(View.VISIBLE);
        }else if (type.equals("7")){
            setTitle(getString(R.string.set_admin));
            setTvRight("完成");
        }else if(type.equals("3")){
            // In mode "3" the default title is kept, and the more icon and admin view appear only
            // when identity is not "3".
            if(!myIndenty.equals("3")){
                setIvRight(R.mipmap.gengduo);
                tvAdmin.setVisibility(View.VISIBLE);
            }
        }else if(type.equals("8")){
            setTitle("查看成员");
        }
        mRv.setLayoutManager(mManager= new LinearLayoutManager(this));
        mDatas = new ArrayList<>();
        checkDatas = new ArrayList<>();
        // The decoration holds mDatas so its sticky headers follow the same rows as the adapter.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        createGroupAdapter = new CreateGroupAdapter(mDatas,mContext,this);
        mRv.setAdapter(createGroupAdapter);
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);
        mIndexBar = findViewById(R.id.indexBar);
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
        .setNeedRealIndex(false)//不需要真实的索引
        .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
        // The spinner stays until a member reply or a failure hides it. In add mode it is hidden
        // at the member reply, before the contact list comes back.
        showProgress(true);
        etSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the search box has text.
                if(s.length()>0){
                    ivclearseach.setVisibility(View.VISIBLE);
                }else{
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
                // Emptying the text also fires onTextChanged with length zero, which keeps the
                // icon hidden.
                etSeach.setText("");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tribe mode uses its own endpoint. Every other mode, add included, first loads one page
        // of up to ConstantValue.pageMaxNum group members. Because this runs in onResume, the list
        // reloads each time the screen returns to the foreground.
        if(type.equals("8")){
            presenter.queryTribeMember(tribeMember, VariableValue.getInstance().getAuthorization(),groupId);
        }else{
            presenter.queryGroupMember(groupMember, VariableValue.getInstance().getAuthorization(),groupId,1,ConstantValue.pageMaxNum);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.fl_tv_right){
            // Admin mode may submit with nothing picked, which sends an empty account string.
            // Other modes need at least one pick, and modes other than "5", "6" and "7" send
            // nothing even when rows are picked.
            if(type.equals("7") || checkDatas.size()>0) {
                if (type.equals("5")) {
                    presenter.addGroupMember(addGroupMember, VariableValue.getInstance().getAuthorization(), groupId, getUserAccount(checkDatas));
                } else if (type.equals("6")) {
                    presenter.removeGroupMember(removeGroupMember, VariableValue.getInstance().getAuthorization(), groupId, getUserAccount(checkDatas));
                } else if(type.equals("7")){
                    presenter.setGroupAdmin(addGroupAdmin,VariableValue.getInstance().getAuthorization(),groupId,getUserAccount(checkDatas));
                }
            }else{
                T.t("请您选择一个好友",mContext);
            }
        }else if(v.getId() == R.id.fl_iv_right){
            Bundle b = new Bundle();
            b.putString("type","2");
            b.putString("id",groupId);
            b.putString("identity",myIndenty);
            CustomAddDialog customAddDialog = new CustomAddDialog();
            customAddDialog.setArguments(b);
            customAddDialog.show(getSupportFragmentManager(),"CustomAddDialog");

        }
    }
    /**
     * Joins hxIds with commas and drops the trailing comma: rows a and b give "a,b", and an empty
     * list gives "".
     */
    private String getUserAccount(List<ContactBean> checkDatas){
        StringBuffer sb = new StringBuffer();
        for(ContactBean contactBean:checkDatas){
            sb.append(contactBean.getHxId()+",");
        }
        return sb.length()>0 ? sb.substring(0,sb.length()-1) : "";
    }

    @Override
    public void onItemClick(int position) {
        // New picks are capped at five, but deselecting is always allowed. With five picked,
        // tapping a sixth row only shows the message, while tapping a picked row removes it and
        // leaves four.
        if(!checkDatas.contains(mDatas.get(position)) && checkDatas.size()>= 5){
            T.t("最多只能选择5个",mContext);
        }else{
            if(!checkDatas.contains(mDatas.get(position))){
                checkDatas.add(mDatas.get(position));
            }else{
                checkDatas.remove(mDatas.get(position));
            }
            // The row's check flag is flipped along with its membership in checkDatas, so the two
            // stay in step.
            mDatas.get(position).setCheck(!mDatas.get(position).isCheck());
            createGroupAdapter.notifyDataSetChanged();
            // Delete and admin modes show the count against the cap, such as (3/5).
            if(type.equals("6")){
                setTvRight("删除("+checkDatas.size()+"/5)");
            }else if(type.equals("7")){
                setTvRight("完成("+checkDatas.size()+"/5)");
            }
        }
    }

    @Override
    public void onResult(List<ContactBean> result) {
        mDatas.clear();
        mDatas.addAll(result);
        createGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        // Here the int parameter type is the request tag and hides the mode field, which is read
        // as this.type.
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // A list reply clears the list first. Add, remove and admin replies finish the screen on
        // code 200, and on any other code they leave the list and its selection as they were.
        if(type == contactType || type == groupMember || type == tribeMember){
            mDatas.clear();
            createGroupAdapter.notifyDataSetChanged();
        }
        if(type == contactType){
            AllContactBean allContactBean = GsonUtils.getGsonBean(receiveContent,
                    AllContactBean.class);
            // Only a success code with a non-empty list rebuilds the rows; otherwise the list
            // stays cleared.
            if(allContactBean.getCode() == ConstantValue.success_code && allContactBean.getData().size()>0){
                setGroupMember(allContactBean.getData());
            }
        }else if( type == groupMember){
            GroupMemberBean groupMemberBean = GsonUtils.getGsonBean(receiveContent,GroupMemberBean.class);
            // In add mode the member reply only fills memberDatas and starts the contact request;
            // the rows come from the contact reply.
            if(this.type.equals("5")){ //添加成员
                if(groupMemberBean.getCode() == ConstantValue.success_code && groupMemberBean.getData().getList().size()>0){
                    addFriendData(groupMemberBean.getData().getList());
                }
            }else {
                if(mDatas.size()>0){
                    mDatas.clear();
                }
                // A rebuild drops the old picks and resets the button label to its text without a
                // count. Admin mode then refills both in transAdmin.
                if(checkDatas.size()>0){
                    checkDatas.clear();
                    if(this.type.equals("6")){
                        setTvRight("删除");
                    }else if(this.type.equals("7")){
                        setTvRight("完成");
                    }
                }
                if(groupMemberBean.getCode() == ConstantValue.success_code && groupMemberBean.getData().getList().size()>0){
                    if(this.type.equals("7")){
                        transAdmin(groupMemberBean.getData().getList());
                    }else{
                        // The title count is the full reply size with the owner included, so 12
                        // entries show (12).
                        setTitle("群成员\t("+groupMemberBean.getData().getList().size()+")");
                        setContactMember(groupMemberBean.getData().getList());
                    }

                }
            }
            showProgress(false);
        }else if(type == addGroupMember){ //添加成员
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            if(commonBean.getCode() == ConstantValue.success_code){
                finish();
            }
        }else if( type == removeGroupMember){
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            if(commonBean.getCode() == ConstantValue.success_code){
                finish();
            }
        }else if(type == addGroupAdmin){
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            if(commonBean.getCode() == ConstantValue.success_code){
                finish();
            }
        }else if(type == tribeMember){
            TribeMemberBean tribeMemberBean = GsonUtils.getGsonBean(receiveContent,
                    TribeMemberBean.class);
            // Tribe replies also null-check the data before counting it.
            if(tribeMemberBean.getCode() == ConstantValue.success_code && tribeMemberBean.getData()!=null && tribeMemberBean.getData().size()>0){
                setTitle("查看成员\t("+tribeMemberBean.getData().size()+")");
                LoadTribeMember(tribeMemberBean.getData());
            }
            showProgress(false);
        }
    }

    /**
     * Turns each friend into a row of type "3" and skips any account already in memberDatas, so
     * only non-members can be picked. It relies on addFriendData having filled memberDatas first.
     */
    private void setGroupMember(List<AllContactBean.DataBean> members) {
        for(AllContactBean.DataBean member:members){
            ContactBean contactBean = new ContactBean();
            contactBean.setId(member.getFriendId());
            contactBean.setHxId(member.getAccountNum());
            contactBean.setContact(member.getUserNickName());
            contactBean.setAvatar(member.getAvatar());
            contactBean.setType("3");
            if(member.getUserSign()!=null){
                contactBean.setSigture(member.getUserSign());
            }
            if(!memberDatas.contains(member.getAccountNum())){
                mDatas.add(contactBean);
            }
        }
        // The filtered rows go to search, adapter, index bar and decoration, so all of them index
        // the same list.
        seachContentUtils.setDatas(mDatas);
        createGroupAdapter.setDatas(mDatas);
        createGroupAdapter.setType(type);
        createGroupAdapter.notifyDataSetChanged();
        mIndexBar.setmSourceDatas(mDatas)
                .invalidate();
        mDecoration.setmDatas(mDatas);
    }

    /**
     * Tribe rows keep server order and are not split into owner and admins. Avatar and sign are
     * copied only when present.
     */
    private void LoadTribeMember(List<TribeMemberBean.DataBean> members) {
        for(TribeMemberBean.DataBean memeber:members){
            ContactBean contactBean = new ContactBean();
            contactBean.setId(memeber.getUserId());
            contactBean.setHxId(memeber.getUser().getAccountNum());
            contactBean.setContact(memeber.getUser().getNickname());
            contactBean.setType("3");
            if(memeber.getUser().getAvatar()!=null){
                contactBean.setAvatar(memeber.getUser().getAvatar());
            }
            if(memeber.getUser().getSign()!=null){
                contactBean.setSigture(memeber.getUser().getSign());
            }
            mDatas.add(contactBean);
        }
        seachContentUtils.setDatas(mDatas);
        createGroupAdapter.setIndenty(myIndenty);
        createGroupAdapter.setType(type);
        createGroupAdapter.setDatas(mDatas);
        createGroupAdapter.notifyDataSetChanged();
        mIndexBar.setmSourceDatas(mDatas)
                .invalidate();
        mDecoration.setmDatas(mDatas);
    }

    /**
     * Collects the accounts of the current members, then requests the caller's contacts. The reply
     * under contactType builds the rows through setGroupMember.
     */
    private void addFriendData(List<GroupMemberBean.DataBean.ListBean> contacts) {
        memberDatas = new ArrayList<>();
        for(GroupMemberBean.DataBean.ListBean member:contacts){
            memberDatas.add(member.getUserAccountEasemob());
        }
        presenter.getContact(contactType, VariableValue.getInstance().getAuthorization());

    }

    /**
     * Orders rows as owner, then admins, then everyone else, with owner and admins marked top
     * under the arrow tag. Admins and others show their remark when it is non-empty and their
     * nickname otherwise, while the owner always shows the nickname.
     */
    private void setContactMember(List<GroupMemberBean.DataBean.ListBean> contacts) {
        GroupMemberBean.DataBean.ListBean adminMember = null;
        List<ContactBean> adminBean = new ArrayList<>();
        List<ContactBean> memberBean = new ArrayList<>();

        for(GroupMemberBean.DataBean.ListBean dataBean:contacts){
            if(dataBean.getType().equals("1")){ //群主
                adminMember = dataBean;
            } else if(dataBean.getType().equals("2")){//管理员
                ContactBean contactBean = new ContactBean();
                contactBean.setId(dataBean.getId());
                contactBean.setHxId(dataBean.getUserAccountEasemob());
                if(dataBean.getRemark()!=null && !dataBean.getRemark().equals("")){
                    contactBean.setContact(dataBean.getRemark());
                }else{
                    contactBean.setContact(dataBean.getUserNickname());
                }
                contactBean.setAvatar(dataBean.getUserAvatar());
                contactBean.setTop(true).setBaseIndexTag(INDEX_STRING_TOP);
                contactBean.setType(dataBean.getType());
                if(dataBean.getUserSign()!=null){
                    contactBean.setSigture(dataBean.getUserSign());
                }
                adminBean.add(contactBean);
                // Outside delete mode the current admins start out picked, so they count toward
                // the five-pick cap.
                if(!type.equals("6")){
                    checkDatas.add(contactBean);
                }
            }else{
                ContactBean contactBean = new ContactBean();
                contactBean.setId(dataBean.getId());
                contactBean.setHxId(dataBean.getUserAccountEasemob());
                if(dataBean.getRemark()!=null && !dataBean.getRemark().equals("")){
                    contactBean.setContact(dataBean.getRemark());
                }else{
                    contactBean.setContact(dataBean.getUserNickname());
                }
                contactBean.setAvatar(dataBean.getUserAvatar());
                contactBean.setType(dataBean.getType());
                if(dataBean.getUserSign()!=null){
                    contactBean.setSigture(dataBean.getUserSign());
                }
                memberBean.add(contactBean);
            }
        }
        // The owner is appended first so it heads the list above the admins.
        if(adminMember!=null){
            ContactBean contactBean = new ContactBean();
            contactBean.setId(adminMember.getId());
            contactBean.setHxId(adminMember.getUserAccountEasemob());
            contactBean.setContact(adminMember.getUserNickname());
            contactBean.setAvatar(adminMember.getUserAvatar());
            contactBean.setTop(true).setBaseIndexTag(INDEX_STRING_TOP);
            contactBean.setType(adminMember.getType());
            if(adminMember.getUserSign()!=null){
                contactBean.setSigture(adminMember.getUserSign());
            }
            mDatas.add(contactBean);
        }
        if(adminBean.size() >0){
            mDatas.addAll(adminBean);
        }
        if(memberBean.size()>0){
            mDatas.addAll(memberBean);
        }
        seachContentUtils.setDatas(mDatas);
        createGroupAdapter.setIndenty(myIndenty);
        createGroupAdapter.setType(type);
        createGroupAdapter.setDatas(mDatas);
        createGroupAdapter.notifyDataSetChanged();
        mIndexBar.setmSourceDatas(mDatas)
                .invalidate();
        mDecoration.setmDatas(mDatas);
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        // A failed request only hides the spinner; the rows stay as they were, since clearing
        // happens only on a received reply.
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    /**
     * Builds the admin-picker rows in server order. The owner is left out, current admins are
     * checked and pre-picked, and all other members start unchecked.
     */
    private void transAdmin(List<GroupMemberBean.DataBean.ListBean> contacts) {
        int size = 0;
        for(GroupMemberBean.DataBean.ListBean contact:contacts){
            if(!contact.getType().equals("1")){//群主
                if(contact.getType().equals("2")){//管理员
                    ContactBean contactBean = new ContactBean();
                    contactBean.setId(contact.getId());
                    contactBean.setHxId(contact.getUserAccountEasemob());
                    contactBean.setContact(contact.getUserNickname());
                    contactBean.setAvatar(contact.getUserAvatar());
                    contactBean.setType(contact.getType());
                    contactBean.setCheck(true);
                    if(contact.getUserSign()!=null){
                        contactBean.setSigture(contact.getUserSign());
                    }
                    mDatas.add(contactBean);
                    // This check always passes in practice, because transAdmin is only reached when
                    // the type is "7".
                    if(!type.equals("6")){
                        checkDatas.add(contactBean);
                    }
                    size++;
                }else{
                    ContactBean contactBean = new ContactBean();
                    contactBean.setId(contact.getId());
                    contactBean.setHxId(contact.getUserAccountEasemob());
                    contactBean.setContact(contact.getUserNickname());
                    contactBean.setAvatar(contact.getUserAvatar());
                    contactBean.setType(contact.getType());
                    if(contact.getUserSign()!=null){
                        contactBean.setSigture(contact.getUserSign());
                    }
                    mDatas.add(contactBean);
                }
            }
        }
        // size counts the pre-picked admins and matches checkDatas after the reset in the reply
        // handler, so two admins give (2/5).
        setTvRight("完成("+size+"/5)");
        seachContentUtils.setDatas(mDatas);
        createGroupAdapter.setIndenty(myIndenty);
        createGroupAdapter.setType(type);
        createGroupAdapter.setDatas(mDatas);
        createGroupAdapter.notifyDataSetChanged();
        mIndexBar.setmSourceDatas(mDatas)
                .invalidate();
        mDecoration.setmDatas(mDatas);
    }
}
