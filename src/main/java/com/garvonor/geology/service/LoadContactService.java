/*
 * Downloads the signed-in user's contacts, groups, group members and own profile, and mirrors them
 * into the local database through DBManager. onHandleIntent issues presenter requests, each tagged
 * with a type number. The presenter hands each reply back to onReceiveDataFromNetSuccess, which
 * uses the tag to choose the bean to parse and the insert helper to call. Each helper looks up the
 * row by its hx id, then updates it if found or adds it if not. The group reply starts one member
 * request per group. The ACache flag "cache_contact" decides whether later runs skip the contact
 * and group download.
 */
package com.garvonor.geology.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garvonor.geology.MyApplication;
import com.garvonor.geology.bean.AllContactBean;
import com.garvonor.geology.bean.GroupMemberBean;
import com.garvonor.geology.bean.GroupsBean;
import com.garvonor.geology.bean.HxEntity;
import com.garvonor.geology.bean.UserBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.db.DBManager;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.PresenterView;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;

import java.util.List;

/**
 * Runs each start intent on the IntentService worker thread. Field state such as the loaded flags
 * lives only as long as this service instance.
 */
public class LoadContactService extends IntentService implements PresenterView {

    /**
     * Built with this service as the view, so the replies to every request below arrive at this
     * instance's callback methods.
     */
    private Presenter presenter;

    public LoadContactService() {
        super("LoadContactService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("service", "oncreate--service");
        // Android calls onCreate before it delivers any intent, so aCache, dbManager and presenter
        // are ready when onHandleIntent reads the flag.
        aCache = ACache.get(LoadContactService.this);
        dbManager = DBManager.getInstance(MyApplication.getMyApplication());
        presenter = new PresenterImp(this);
    }

    /**
     * Request tags, passed as the first argument of each presenter call and matched in
     * onReceiveDataFromNetSuccess. They only need to differ from one another within this service.
     */
    private int contact = 1;
    private int group = 2;
    private int groupMember = 3;
    private int mySelf = 4;
    private DBManager dbManager;
    private ACache aCache;
    /**
     * Both flags start false and are never reset. The cache flag needs both set in the same
     * instance. If the contact reply succeeds but the group reply fails, nothing is cached and the
     * next run downloads everything again.
     */
    private boolean contactLoaded;
    private boolean groupLoaded;

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Once the "cache_contact" flag holds "sure", only the user's own profile is refreshed.
        // Otherwise the contacts and groups are fetched as well. The flag is written once both
        // the contact and the group replies have come back with 200.
        String isCacheContact = aCache.getAsString("cache_contact");
        if (isCacheContact != null && isCacheContact.equals("sure")) {
            presenter.myDetail(mySelf, VariableValue.getInstance().getAuthorization());
        } else {
            presenter.getContact(contact, VariableValue.getInstance().getAuthorization());
            // Requests only page 1, with ConstantValue.pageMaxNum entries per page. Groups beyond
            // the first page are not fetched.
            presenter.queryGroups(group, VariableValue.getInstance().getAuthorization(), 1, ConstantValue.pageMaxNum);
            presenter.myDetail(mySelf, VariableValue.getInstance().getAuthorization());
        }
    }



    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        if (type == contact) {
            AllContactBean contactBean = GsonUtils.getGsonBean(receiveContent, AllContactBean.class);
            if (contactBean.getCode() == ConstantValue.success_code) {
                // Set on the success code alone, so an empty contact list still counts as loaded,
                // and only the insert is skipped.
                contactLoaded = true;
                if (contactBean.getData() != null && contactBean.getData().size() > 0) {
                    insertFriendByDb(contactBean);
                }
            }
        } else if (type == group) {
            GroupsBean groupsBean = GsonUtils.getGsonBean(receiveContent, GroupsBean.class);
            if (groupsBean.getCode() == ConstantValue.success_code) {
                groupLoaded = true;
                if (groupsBean.getData().getList() != null && groupsBean.getData().getList().size() > 0) {
                    // Each group gets its own row and one member request. With 3 groups, 3
                    // requests go out, and each reply comes back with the groupMember tag and is
                    // stored separately.
                    for (GroupsBean.DataBean.ListBean bean : groupsBean.getData().getList()) {
                        insertGrouop(bean);
                        presenter.queryGroupMember(groupMember, VariableValue.getInstance().getAuthorization(), bean.getGroupId(), 1, ConstantValue.pageMaxNum);
                    }
                }
            }
        } else if (type == groupMember) {
            GroupMemberBean bean = GsonUtils.getGsonBean(receiveContent, GroupMemberBean.class);
            if (bean.getCode() == ConstantValue.success_code) {
                if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    insertGroupMember(bean.getData().getList());
                }
            }
        } else if (type == mySelf) {
            UserBean userBean = GsonUtils.getGsonBean(receiveContent, UserBean.class);
            if (userBean.getCode() == ConstantValue.success_code) {
                if (userBean.getData() != null ) {
                    insertMySelf(userBean.getData());
                }
            }
        }
        // Checked after every reply, member and profile replies included. The flag is written by
        // whichever reply completes the pair, and later replies write the same value again.
        if (contactLoaded && groupLoaded) {
            aCache.put("cache_contact","sure");
        }
    }



    @Override
    public void onReceiveDataFromNetFailure() {

    }

    @Override
    public void onReceviveDataFailure(int type, int code, String receiveContent) {

    }


    /**
     * 在数据库中添加联系人
     *
     * @param allContactBean
     */
    private void insertFriendByDb(AllContactBean allContactBean) {
        for (AllContactBean.DataBean contactBean : allContactBean.getData()) {
            Log.d("HxEntity", "friend==id:" + contactBean.getFriendId() + "hxId:" + contactBean.getAccountNum());
            // The account number is the lookup key. A non-null result means a row already exists,
            // so it is updated instead of added.
            if (dbManager.query(contactBean.getAccountNum()) != null) {
                // A fresh entity with only the non-null fields filled is passed to update. The
                // same fields are set as in the add branch, only in a different order.
                HxEntity hxEntity = new HxEntity();
                if (contactBean.getAccountNum() != null)
                    hxEntity.setHx_id(contactBean.getAccountNum());
                if (contactBean.getUserNickName() != null)
                    hxEntity.setHx_name(contactBean.getUserNickName());
                if (contactBean.getAvatar() != null)
                    hxEntity.setHx_picUrl(contactBean.getAvatar());
                if (contactBean.getRemark() != null)
                    hxEntity.setHx_remark(contactBean.getRemark());
                if (contactBean.getNotDisturb() != null)
                    hxEntity.setHx_disturb(contactBean.getNotDisturb());
                if (contactBean.getTop() != null)
                    hxEntity.setTopMsg(contactBean.getTop());
                if (contactBean.getFriendId() != null)
                    hxEntity.setUserId(contactBean.getFriendId());
                dbManager.update(hxEntity);
            } else {
                HxEntity hxEntity = new HxEntity();
                if (contactBean.getFriendId() != null)
                    hxEntity.setUserId(contactBean.getFriendId());
                if (contactBean.getAccountNum() != null)
                    hxEntity.setHx_id(contactBean.getAccountNum());
                if (contactBean.getUserNickName() != null)
                    hxEntity.setHx_name(contactBean.getUserNickName());
                if (contactBean.getAvatar() != null)
                    hxEntity.setHx_picUrl(contactBean.getAvatar());
                if (contactBean.getRemark() != null)
                    hxEntity.setHx_remark(contactBean.getRemark());
                if (contactBean.getNotDisturb() != null)
                    hxEntity.setHx_disturb(contactBean.getNotDisturb());
                if (contactBean.getTop() != null)
                    hxEntity.setTopMsg(contactBean.getTop());
                dbManager.add(hxEntity);
            }
        }
    }


    /**
     * 在数据库中添加群成员
     *
     * @param data
     */
    private void insertGroupMember(List<GroupMemberBean.DataBean.ListBean> data) {
        for (GroupMemberBean.DataBean.ListBean bean : data) {
            Log.d("HxEntity", "groupMember==id:"+bean.getId()+"hxId:"+bean.getUserAccountEasemob());
            // Members are keyed by the same string that becomes hx_id. A member already stored
            // from the contact list or an earlier run takes the update branch.
            if (dbManager.query(bean.getUserAccountEasemob()) != null) {
                HxEntity hxEntity = new HxEntity();
                if (bean.getUserId() != null)
                    hxEntity.setUserId(bean.getUserId());

                if (bean.getUserAccountEasemob() != null)
                    hxEntity.setHx_id(bean.getUserAccountEasemob());
                if (bean.getUserNickname() != null)
                    hxEntity.setHx_name(bean.getUserNickname());
                if (bean.getUserAvatar() != null)
                    hxEntity.setHx_picUrl(bean.getUserAvatar());
                dbManager.update(hxEntity);
            } else {
                HxEntity hxEntity = new HxEntity();
                if (bean.getUserId() != null)
                    hxEntity.setUserId(bean.getUserId());
                if (bean.getUserAccountEasemob() != null)
                    hxEntity.setHx_id(bean.getUserAccountEasemob());
                if (bean.getUserNickname() != null)
                    hxEntity.setHx_name(bean.getUserNickname());
                if (bean.getUserAvatar() != null)
                    hxEntity.setHx_picUrl(bean.getUserAvatar());
                dbManager.add(hxEntity);
            }
        }
    }

    /**
     * 在数据库中添加自己
     *
     * @param data
     */
    private void insertMySelf(UserBean.DataBean data) {
        // Stores the user's own profile in the same table as contacts and members, keyed by
        // account number, so the same update-or-add rule applies.
        Log.d("HxEntity", "mySelft==id:"+data.getId()+"hxId:"+data.getAccountNum());
        if (dbManager.query(data.getAccountNum())!=null) {
            HxEntity hxEntity = new HxEntity();
            if (data.getId() != null)
                hxEntity.setUserId(data.getId());
            if (data.getAccountNum() != null)
                hxEntity.setHx_id(data.getAccountNum());
            if (data.getNickname() != null)
                hxEntity.setHx_name(data.getNickname());
            if (data.getAvatar() != null)
                hxEntity.setHx_picUrl(data.getAvatar());
            dbManager.update(hxEntity);
        } else {
            HxEntity hxEntity = new HxEntity();
            if (data.getId() != null)
                hxEntity.setUserId(data.getId());
            if (data.getAccountNum() != null)
                hxEntity.setHx_id(data.getAccountNum());
            if (data.getNickname() != null)
                hxEntity.setHx_name(data.getNickname());
            if (data.getAvatar() != null)
                hxEntity.setHx_picUrl(data.getAvatar());
            dbManager.add(hxEntity);
        }
    }


    /**
     * 在数据库中添加群会话
     *
     * @param data
     */
    private void insertGrouop(GroupsBean.DataBean.ListBean data) {
        // A group row uses the group's hx id as key. userId holds the group's id, and the name and
        // picture come from the nested groupChat object.
        if (dbManager.query(data.getGroupidEasemob()) != null) {
            HxEntity hxEntity = new HxEntity();
            if (data.getId() != null)
                hxEntity.setUserId(data.getId());
            if (data.getGroupidEasemob() != null)
                hxEntity.setHx_id(data.getGroupidEasemob());
            if (data.getGroupChat().getGroupname() != null)
                hxEntity.setHx_name(data.getGroupChat().getGroupname());
            if (data.getGroupChat().getImage() != null)
                hxEntity.setHx_picUrl(data.getGroupChat().getImage());

            if (data.getNotDisturb() != null)
                hxEntity.setHx_disturb(data.getNotDisturb());
            if (data.getTop() != null)
                hxEntity.setTopMsg(data.getTop());
            dbManager.update(hxEntity);
        } else {
            HxEntity hxEntity = new HxEntity();
            if (data.getId() != null)
                hxEntity.setUserId(data.getId());
            if (data.getGroupidEasemob() != null)
                hxEntity.setHx_id(data.getGroupidEasemob());
            if (data.getGroupChat().getGroupname() != null)
                hxEntity.setHx_name(data.getGroupChat().getGroupname());
            if (data.getGroupChat().getImage() != null)
                hxEntity.setHx_picUrl(data.getGroupChat().getImage());

            if (data.getNotDisturb() != null)
                hxEntity.setHx_disturb(data.getNotDisturb());
            if (data.getTop() != null)
                hxEntity.setTopMsg(data.getTop());
            dbManager.add(hxEntity);
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // The replies come after the service has ended (the requests are asynchronous), so the
        // flag is set where they are handled, not here.
    }
}
