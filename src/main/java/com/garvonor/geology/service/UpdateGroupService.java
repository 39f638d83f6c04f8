/*
 * Refreshes one group and its members. The group id comes in the "id" extra, and onHandleIntent
 * sends both a member query and a group info query for it. Replies come back to
 * onReceiveDataFromNetSuccess tagged by type. Member lists go to insertGroupMember, and group info
 * goes to insertGrouop, each of which updates the existing row or adds a new one. The two replies
 * are handled independently, so either can be stored without the other.
 */
package com.garvonor.geology.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garvonor.geology.MyApplication;
import com.garvonor.geology.bean.GroupInfoBean;
import com.garvonor.geology.bean.GroupMemberBean;
import com.garvonor.geology.bean.HxEntity;
import com.garvonor.geology.db.DBManager;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.PresenterView;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;

import java.util.List;

public class UpdateGroupService extends IntentService implements PresenterView{

    private Presenter presenter;

    /**
     * dbManager and presenter are set here rather than in onCreate, and both exist before any
     * intent is handled.
     */
    public UpdateGroupService() {
        super("UpdateGroupService");
        dbManager = DBManager.getInstance(MyApplication.getMyApplication());
        presenter = new PresenterImp(this);
    }


    /**
     * Numbered on their own. The numbers are compared only in this service's callback, so they may
     * repeat the values used by LoadContactService.
     */
    private int group = 1;
    private int groupMember = 2;
    private DBManager dbManager;



    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The same id is used for both requests. The member query asks only for page 1, with
        // ConstantValue.pageMaxNum entries.
        String grouoId = intent.getStringExtra("id");
        presenter.queryGroupMember(groupMember, VariableValue.getInstance().getAuthorization(), grouoId, 1, ConstantValue.pageMaxNum);
        presenter.queryGroupInfo(group,  VariableValue.getInstance().getAuthorization(),grouoId);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        if (type == groupMember) {
            GroupMemberBean bean = GsonUtils.getGsonBean(receiveContent, GroupMemberBean.class);
            if (bean.getCode() == ConstantValue.success_code) {
                // A success code with an empty or null list writes nothing.
                if (bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    insertGroupMember(bean.getData().getList());
                }
            }
        } else if (type == group) {
            GroupInfoBean infoBean = GsonUtils.getGsonBean(receiveContent, GroupInfoBean.class);
            if (infoBean.getCode() == ConstantValue.success_code) {
                insertGrouop(infoBean.getData());
            }
        }
    }




    @Override
    public void onReceiveDataFromNetFailure() {

    }

    @Override
    public void onReceviveDataFailure(int type, int code, String receiveContent) {

    }


    /**
     * 在数据库中添加群会话
     *
     * @param data
     */
    private void insertGrouop(GroupInfoBean.DataBean data) {
        // Keyed by the group's hx id. Unlike the group list reply in LoadContactService, the name
        // and image sit directly on the data, not in a nested object.
        if (dbManager.query(data.getGroupidEasemob()) != null) {
            HxEntity hxEntity = new HxEntity();
            if (data.getId() != null)
                hxEntity.setUserId(data.getId());
            if (data.getGroupidEasemob() != null)
                hxEntity.setHx_id(data.getGroupidEasemob());
            if (data.getGroupname() != null)
                hxEntity.setHx_name(data.getGroupname());
            if (data.getImage() != null)
                hxEntity.setHx_picUrl(data.getImage());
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
            if (data.getGroupname() != null)
                hxEntity.setHx_name(data.getGroupname());
            if (data.getImage() != null)
                hxEntity.setHx_picUrl(data.getImage());
            if (data.getNotDisturb() != null)
                hxEntity.setHx_disturb(data.getNotDisturb());
            if (data.getTop() != null)
                hxEntity.setTopMsg(data.getTop());
            dbManager.add(hxEntity);
        }
    }



    /**
     * 在数据库中添加群成员
     *
     * @param data
     */
    private void insertGroupMember(List<GroupMemberBean.DataBean.ListBean> data) {
        // Each member is looked up by the string that also becomes hx_id. Existing rows are
        // updated with the non-null fields, and new members are added.
        for (GroupMemberBean.DataBean.ListBean bean : data) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("server", "onDestroy---UpdateGroupService");
    }

}
