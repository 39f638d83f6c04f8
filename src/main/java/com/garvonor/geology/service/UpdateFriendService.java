/*
 * Refreshes one friend's stored record. The start intent carries the friend's id in the "id"
 * extra, and onHandleIntent passes it to the presenter's lookoverUser request. The reply returns
 * through onReceiveDataFromNetSuccess. On the success code it is parsed into FriendUserBean and
 * written to the database by insertFriendByDb, which updates the existing row or adds a new one.
 */
package com.garvonor.geology.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garvonor.geology.MyApplication;
import com.garvonor.geology.bean.FriendUserBean;
import com.garvonor.geology.bean.HxEntity;
import com.garvonor.geology.db.DBManager;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.PresenterView;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;

/**
 * 加载个人信息
 *
 */

public class UpdateFriendService extends IntentService implements PresenterView {

    private Presenter presenter;

    public UpdateFriendService() {
        super("UpdateFriendService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbManager = DBManager.getInstance(MyApplication.getMyApplication());
        presenter = new PresenterImp(this);
    }

    /**
     * Only one request type is sent, and the callback acts only on replies with this tag.
     */
    private int user = 1;
    private DBManager dbManager;

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The extra is sent as the user key of the lookup request.
        String hxId = intent.getStringExtra("id");
        presenter.lookoverUser(user, VariableValue.getInstance().getAuthorization(), hxId);
    }


    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        Log.e("result", "====updateFriendService:"+receiveContent);
        if (user == type) {
            FriendUserBean friendUserBean = GsonUtils.getGsonBean(receiveContent, FriendUserBean.class);
            if(friendUserBean.getCode()==ConstantValue.success_code){
                insertFriendByDb(friendUserBean.getData());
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
     * 在数据库中添加联系人
     *
     * @param data
     */
    private void insertFriendByDb(FriendUserBean.DataBean data) {
        // Rows are keyed by account number, the same key the contact loader uses, so a friend
        // first stored there is updated here.
        if (dbManager.query(data.getAccountNum()) != null) {
            // The update entity is filled only with non-null fields. The user id is set last,
            // after the relationship values.
            HxEntity hxEntity = new HxEntity();
            if (data.getAccountNum() != null)
                hxEntity.setHx_id(data.getAccountNum());
            if (data.getNickname() != null)
                hxEntity.setHx_name(data.getNickname());
            if (data.getAvatar() != null)
                hxEntity.setHx_picUrl(data.getAvatar());
            // Remark, do-not-disturb and top come from the relationship object. When it is null,
            // those three fields stay unset in both branches.
            if (data.getUserRelationship() != null) {
                if (data.getUserRelationship().getRemark() != null)
                    hxEntity.setHx_remark(data.getUserRelationship().getRemark());
                if (data.getUserRelationship().getNotDisturb() != null)
                    hxEntity.setHx_disturb(data.getUserRelationship().getNotDisturb());
                if (data.getUserRelationship().getTop() != null)
                    hxEntity.setTopMsg(data.getUserRelationship().getTop());
            }
            if (data.getId() != null)
                hxEntity.setUserId(data.getId());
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
            if (data.getUserRelationship() != null) {
                if (data.getUserRelationship().getRemark() != null)
                    hxEntity.setHx_remark(data.getUserRelationship().getRemark());
                if (data.getUserRelationship().getNotDisturb() != null)
                    hxEntity.setHx_disturb(data.getUserRelationship().getNotDisturb());
                if (data.getUserRelationship().getTop() != null)
                    hxEntity.setTopMsg(data.getUserRelationship().getTop());
            }
            dbManager.add(hxEntity);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
