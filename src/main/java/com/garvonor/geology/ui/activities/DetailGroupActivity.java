/*
 * Shows a chat group's detail screen (avatar, name, notice, member grid, pin and mute switches)
 * and lets the user edit these according to their role in the group. Each network call goes
 * through the presenter with an int tag, and every reply arrives in onReceiveDataFromNetSuccess,
 * which branches on that tag to parse the JSON and then update views, write local records through
 * HxHelper, or navigate away. The role string myIndentiy is derived from the member-list reply and
 * gates both the visible edit icons and what the click handlers do. Edits made in other screens
 * come back through onActivityResult, keyed on request codes. An avatar change runs from the
 * picture dialog through a permission check, the picture selector and a multipart upload, and ends
 * with a command message sent to the group.
 */
package com.garvonor.geology.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.adapter.GroupMemberAdapter;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.GroupInfoBean;
import com.garvonor.geology.bean.GroupMemberBean;
import com.garvonor.geology.bean.UpdateImgBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.db.DBManager;
import com.garvonor.geology.dialog.PictuerDialog;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.service.UpdateGroupService;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.DisplayUtil;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.HxHelper;
import com.garvonor.geology.utils.MyDecorationProduct;
import com.garvonor.geology.utils.PermisstionUtil;
import com.garvonor.geology.utils.PictureSelectorTXUtil;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DetailGroupActivity extends BaseActivity implements CustomInterface.OnGroupClickListener {

    /**
     * Group id taken from the "id" intent extra; it is the key for every presenter call, the local
     * DB lookup and the command message recipient.
     */
    private String groupUserName;
    private Presenter presenter;
    private ImageView ivAvatar;
    private TextView tvGroupNotice;
    private TextView tvGorupName;
    private TextView tvMember;
    private RecyclerView rvGroupMember;
    private List<GroupMemberBean.DataBean.ListBean> members;
    private GroupMemberAdapter groupMemberAdapter;
    /**
     * Tags passed to the presenter and matched against the type argument of
     * onReceiveDataFromNetSuccess; the six values must stay distinct or replies would reach the
     * wrong branch.
     */
    private int groupInfo = 1;
    private int groupMember = 2;
    private int updateGroupAvatar = 3;
    private int changeNotDisturb = 4;
    private int changeTopMsg = 5;
    private int exitGroup = 6;
    private CheckBox cbTopMsg;
    private CheckBox cbNotDistrub;
    private ImageView ivHead;
    private ImageView ivNick;
    private ImageView ivNotice;
    /**
     * Request codes for results from other screens; they are final so they can serve as switch
     * labels in onActivityResult, and they must not equal 188 or 909, which that switch already
     * uses for picture results.
     */
    private final int setGroupName = 10;
    private final int setGrouoNotice = 11;
    /**
     * Notice modification time from the last group-info reply, forwarded to NoticeActivity; it
     * stays null if no reply ever supplied one.
     */
    private String time;
    private String value;
    /**
     * Shared by the permission check in showPicDialog and the result check in
     * onRequestPermissionsResult, which must agree on it.
     */
    private int requestPermistion = 12;
    private final int requestUpdateMember = 13;
    /**
     * Remembers which picker was chosen so the same one can be reopened after permissions are
     * granted.
     */
    private int type = ConstantValue.PICUTER; //判断相册还是图片
    private String[] permistions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private TextView tvSet;

    /**
     * Role of the logged-in user in this group: "1" gets every edit control, "2" can change avatar
     * and notice but not the name, and any other value gets none. It stays "3" until the member
     * list has loaded.
     */
    private String myIndentiy = "3";

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_group_detail, null);
    }

    @Override
    protected void initContentView() {
        setTitle("聊天信息");

        groupUserName = getIntent().getStringExtra("id");
        presenter = new PresenterImp(this);

        tvSet = findViewById(R.id.tv_set);

        tvMember = findViewById(R.id.tv_group_member);
        ivAvatar = findViewById(R.id.iv_group_avatar);
        tvGorupName = findViewById(R.id.tv_group_nick);
        tvGroupNotice = findViewById(R.id.tv_notice);
        rvGroupMember = findViewById(R.id.rv_member);

        cbTopMsg = findViewById(R.id.cb_istop);
        cbNotDistrub = findViewById(R.id.cb_nondisturb);
        ivHead = findViewById(R.id.iv_head);
        ivNick = findViewById(R.id.iv_nick);
        ivNotice = findViewById(R.id.iv_notice);
        members = new ArrayList<GroupMemberBean.DataBean.ListBean>();
        rvGroupMember.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvGroupMember.addItemDecoration(new MyDecorationProduct(mContext, 1, DisplayUtil.dp2px(mContext, 10), android.R.color.white));
        rvGroupMember.addItemDecoration(new MyDecorationProduct(mContext, 0, DisplayUtil.dp2px(mContext, 10), android.R.color.white));
        // The adapter holds the same members list this activity clears and refills, so
        // notifyDataSetChanged after the refill is what refreshes the grid.
        groupMemberAdapter = new GroupMemberAdapter( members, mContext, this);
        rvGroupMember.setAdapter(groupMemberAdapter);


        // Hidden again only in the groupInfo branch of onReceiveDataFromNetSuccess, whatever the
        // reply code.
        showProgress(true);
        presenter.queryGroupInfo(groupInfo, VariableValue.getInstance().getAuthorization(), groupUserName);

    }

    @Override
    protected void onResume() {
        // Refetches each time the screen resumes so edits made elsewhere show up; members load
        // only here and after a member-screen result, always page 1 with ConstantValue.pageMaxNum
        // entries.
        presenter.queryGroupInfo(groupInfo, VariableValue.getInstance().getAuthorization(), groupUserName);
        super.onResume();
        presenter.queryGroupMember(groupMember, VariableValue.getInstance().getAuthorization(), groupUserName, 1, ConstantValue.pageMaxNum);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // Dispatches on the tag given when the request was made.
        if (groupInfo == type) {
            final GroupInfoBean groupInfoBean = GsonUtils.getGsonBean(receiveContent, GroupInfoBean.class);
            if (groupInfoBean.getCode() == ConstantValue.success_code) {

                //群头像
                if (groupInfoBean.getData().getImage()!=null &&groupInfoBean.getData().getImage().length()>0){
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.ease_default_avatar).
                            error(R.drawable.ease_default_avatar).
                            transform(new CircleRoundTransform(mContext,3));
                    // These calls replace the placeholder and error image set just above, so the
                    // group icon is what shows while loading or on failure.
                    requestOptions.placeholder(R.drawable.ease_group_icon);
                    requestOptions.error(R.drawable.ease_group_icon).
                            transform(new CircleRoundTransform(mContext,3));
                    // Decodes at 50dp by 50dp converted to pixels.
                    requestOptions.override(DisplayUtil.dp2px(mContext, 50), DisplayUtil.dp2px(mContext, 50));
                    Glide.with(mContext).load(groupInfoBean.getData().getImage()).apply(requestOptions).into(ivAvatar);
                    ivAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, ImageShowerActivity.class);
                            intent.putExtra("url", groupInfoBean.getData().getImage());
                            mContext.startActivity(intent);
                        }
                    });
                }
                // A group joined after the login's contact load gets its local row before a pin
                // or mute is written to it.
                if (DBManager.getInstance(mContext).query(groupUserName) == null) {
                    startService(new Intent(mContext, UpdateGroupService.class).putExtra("id", groupUserName));
                }
                //群通知
                tvGroupNotice.setText(groupInfoBean.getData().getNotice());
                //群名称
                tvGorupName.setText(groupInfoBean.getData().getGroupname());

                // "0" means unchecked and any other value means checked, so "1" gives a checked
                // box.
                if (groupInfoBean.getData().getTop().equals("0")) {
                    cbTopMsg.setChecked(false);
                } else {
                    cbTopMsg.setChecked(true);
                }

                //消息免打扰
                if (groupInfoBean.getData().getNotDisturb().equals("0")) {
                    cbNotDistrub.setChecked(false);
                } else {
                    cbNotDistrub.setChecked(true);
                }

                // A null time leaves the previous value in place.
                if (groupInfoBean.getData().getNoticeModifyTime() != null) {
                    time = groupInfoBean.getData().getNoticeModifyTime();
                }

            }
            showProgress(false);
        } else if (groupMember == type) {
            GroupMemberBean groupMemberBean = GsonUtils.getGsonBean(receiveContent, GroupMemberBean.class);
            // A failing code or an empty list leaves the title, count and grid exactly as they
            // were.
            if (groupMemberBean.getCode() == ConstantValue.success_code && groupMemberBean.getData().getList().size() > 0) {
                // Both texts use this reply's list size, so a 12-member reply gives "聊天信息(12)" and
                // "共12人".
                setTitle("聊天信息(" + groupMemberBean.getData().getList().size() + ")");
                tvMember.setText("共" + groupMemberBean.getData().getList().size() + "人");
                // Clearing before addAll keeps repeated refreshes from duplicating members.
                if (members.size() > 0) {
                    members.clear();
                }
                members.addAll(groupMemberBean.getData().getList());
                // The role is recomputed on each member reply, after the list has been replaced.
                myIndentiy = getMyIndentiy(groupMemberBean.getData().getList());

                // Role "1" adds the right-hand admin button, "2" hides only the name edit icon,
                // and any other value hides the settings label and all three edit icons.
                if (myIndentiy.equals("1")) {
                    setTvRight("管理员");
                } else if (myIndentiy.equals("2")) {
                    ivNick.setVisibility(View.GONE);
                } else {
                    tvSet.setVisibility(View.GONE);
                    ivHead.setVisibility(View.GONE);
                    ivNotice.setVisibility(View.GONE);
                    ivNick.setVisibility(View.GONE);
                }
                // The role is set before the notify so the rebind sees it.
                groupMemberAdapter.setIdentity(myIndentiy);
                groupMemberAdapter.notifyDataSetChanged();
            }
        } else if (type == updateGroupAvatar) {
            // On success the new URL is shown, saved locally for this group, and announced to the
            // group as a command message whose action is the text below.
            UpdateImgBean updateImgBean = GsonUtils.getGsonBean(receiveContent, UpdateImgBean.class);
            if (updateImgBean.getCode() == ConstantValue.success_code) {
                //头像
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ease_default_avatar).
                        error(R.drawable.ease_default_avatar).transform(new CircleRoundTransform(mContext,3));
                Glide.with(mContext).load(updateImgBean.getData().getUrl()).apply(requestOptions).into(ivAvatar);
                HxHelper.getInstance().updateMySelfHeadByDb(groupUserName, updateImgBean.getData().getUrl());
                EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
                String action = "修改群头像";
                EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
                cmdMsg.setTo(groupUserName);//接收消息对象
                cmdMsg.addBody(cmdBody);
                EMClient.getInstance().chatManager().sendMessage(cmdMsg); //发送消息
            }
        } else if (type == changeTopMsg) {
            // The reply body is not parsed; the local record takes the checkbox state at reply
            // time, written as "1" or "0".
            HxHelper.getInstance().updateTopMsgByDB(groupUserName, cbTopMsg.isChecked() ? "1" : "0");
        } else if (type == changeNotDisturb) {
            HxHelper.getInstance().updateDistrubByDB(groupUserName, cbNotDistrub.isChecked() ? "1" : "0");
        } else if (type == exitGroup) {
            // The raw reply is logged and the server's message is shown whatever the outcome; only
            // on success does the screen go to MainActivity and finish.
            Log.e("result", "receiveContent:" + receiveContent);
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == ConstantValue.success_code) {
                toOtherActivity(MainActivity.class);
                finish();
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Opens the member screen with type "7" under requestUpdateMember, so an OK result reloads
        // the member list.
        if (id == R.id.fl_tv_right) {
            Bundle b = new Bundle();
            b.putString("type", "7");
            b.putString("id", groupUserName);
            b.putString("identity", myIndentiy);
            toOtherActivityForResult(ChangeGroupMemberActivity.class, "ChangeGroupMemberActivity", b, requestUpdateMember);
        }
    }

    @Override
    public void onAddMember() {
        Bundle b = new Bundle();
        b.putString("type", "5");
        b.putString("id", groupUserName);
        b.putString("identity", myIndentiy);
        toOtherActivityForResult(ChangeGroupMemberActivity.class, "ChangeGroupMemberActivity", b, requestUpdateMember);
    }

    @Override
    public void onDelMember() {
        Bundle b = new Bundle();
        b.putString("type", "6");
        b.putString("id", groupUserName);
        b.putString("identity", myIndentiy);
        toOtherActivityForResult(ChangeGroupMemberActivity.class, "ChangeGroupMemberActivity", b, requestUpdateMember);
    }

    @Override
    public void onMemberClick(String userId) {
        Bundle b = new Bundle();
        b.putString("id", userId);
        Intent in = new Intent(mContext, UserInfoActivity.class);
        in.putExtra("UserInfoActivity", b);
        startActivity(in);
    }

    public void toGroupMember(View v) {
        // Type "3" opens the member screen with the same id and role extras.
        Bundle b = new Bundle();
        b.putString("type", "3");
        b.putString("id", groupUserName);
        b.putString("identity", myIndentiy);
        toOtherActivityForResult(ChangeGroupMemberActivity.class, "ChangeGroupMemberActivity", b, requestUpdateMember);
    }

    public void toUpdateGroupAvatar(View v) {
        // Only roles "1" and "2" get the picture dialog; for others a tap does nothing.
        if (myIndentiy.equals("2") || myIndentiy.equals("1")){
            PictuerDialog pictuerDialog = new PictuerDialog();
            pictuerDialog.show(getFragmentManager(), "PicutureDialog");
        }
    }

    public void showPicDialog(final int type) {
        // The choice is stored before the check; if the check returns false nothing opens here,
        // and onRequestPermissionsResult calls back with the stored type once permissionsResult
        // reports success.
        this.type = type;
        if (PermisstionUtil.CheckSelfPermissions(this, permistions, requestPermistion)) {
            // PICUTER opens toPicutre, PHOTO opens toPhoto with ConstantValue.MINNUM, and any
            // other value opens nothing.
            if (type == ConstantValue.PICUTER) {
                PictureSelectorTXUtil.toPicutre(this, false);
            } else if (type == ConstantValue.PHOTO) {
                PictureSelectorTXUtil.toPhoto(this,ConstantValue.MINNUM,false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reopens the picker chosen before the permission prompt.
        if (PermisstionUtil.permissionsResult(requestPermistion, requestCode, permistions, grantResults)) {
            showPicDialog(type);
        }
    }

    private void uploadImg(String bitmapPath) {
        // A null or empty path shows a not-found toast and sends nothing; otherwise the file goes
        // as a form part named "file" under its own file name.
        if (bitmapPath != null && !bitmapPath.equals("")) {
            File file = new File(bitmapPath);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part MultipartFile =
                    MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            presenter.updateGroupAvatar(updateGroupAvatar, VariableValue.getInstance().getAuthorization(), groupUserName, MultipartFile);
        } else {
            Toast.makeText(mContext, "找不到此图片", Toast.LENGTH_SHORT).show();
        }
    }

    public void toUpdateGroupName(View v) {
        // Only role "1" may rename; the current name is passed in as the starting text.
        if (myIndentiy.equals("1")) {
            Bundle b = new Bundle();
            // The result comes back under "result_key".
            b.putInt("update", ConstantValue.SETGROUPNAME);
            b.putString("id", groupUserName);
            b.putString("content", tvGorupName.getText().toString());
            toOtherActivityForResult(UpdateInfoActivity.class, "bundleKey", b, setGroupName);
        }
    }

    public void toUpdateGroupNotice(View v) {
        // Both branches send the same extras except "key": "1" for roles "1" and "2", "2" for
        // everyone else.
        if (myIndentiy.equals("2") || myIndentiy.equals("1")) {
            String notice = "";
            if (tvGroupNotice.getText().toString() != null) {
                notice = tvGroupNotice.getText().toString();
            }
            Bundle b = new Bundle();
            b.putString("content", notice);
            b.putString("id", groupUserName);
            b.putString("key", "1");
            b.putString("time", time);
            toOtherActivityForResult(NoticeActivity.class, "NoticeActivity", b, setGrouoNotice);

        } else {
            String notice = "";
            if (tvGroupNotice.getText().toString() != null) {
                notice = tvGroupNotice.getText().toString();
            }
            Bundle b = new Bundle();
            b.putString("content", notice);
            b.putString("id", groupUserName);
            b.putString("key", "2");
            b.putString("time", time);
            toOtherActivityForResult(NoticeActivity.class, "NoticeActivity", b, setGrouoNotice);
        }
    }

    public void toChangeTopMsg(View v) {
        // The request carries only the group id; the local record is written when the reply
        // reaches the changeTopMsg branch.
        presenter.changeGroupTopMsg(changeTopMsg, VariableValue.getInstance().getAuthorization(), groupUserName);
    }

    public void toDisturb(View v) {
        // Like toChangeTopMsg, but the reply goes to the changeNotDisturb branch.
        presenter.changeGroupNotDisturb(changeNotDisturb, VariableValue.getInstance().getAuthorization(), groupUserName);
    }

    public void toExitGroup(View v) {
        // Confirm is wired to the negative button and cancel to the neutral one; only confirm
        // sends the exit request, whose reply goes to the exitGroup branch.
        new AlertDialog.Builder(mContext).setMessage("您确定要退出群聊?").setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.exitGroup(exitGroup, VariableValue.getInstance().getAuthorization(), groupUserName);
            }
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a cancelled picture pick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // Both codes are handled the same way: only the first selected item's compressed
                // path is uploaded.
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    uploadImg(selectList.get(0).getCompressPath());
                    break;
                case 909:
                    List<LocalMedia> selectPicList = PictureSelector.obtainMultipleResult(data);
                    uploadImg(selectPicList.get(0).getCompressPath());
                    break;

                // Any member screen returning OK reloads the member list.
                case requestUpdateMember:
                    presenter.queryGroupMember(groupMember, VariableValue.getInstance().getAuthorization(), groupUserName, 1, ConstantValue.pageMaxNum);
                    break;
                case setGroupName:
                    // A null result leaves the name untouched; a new name is shown and also
                    // written to the local record for this group.
                    value = data.getStringExtra("result_key");
                    if (value != null) {
                        tvGorupName.setText(value);
                        HxHelper.getInstance().updateMySelfNicknameByDb(groupUserName, value);
                    }
                    break;

                case setGrouoNotice:
                    // Unlike the name, a new notice only updates the view; no local record is
                    // written.
                    value = data.getStringExtra("result_key");
                    if (value != null) {
                        tvGroupNotice.setText(value);
                    }
                    break;
            }
        }
    }

    /**
     * Compares the account cached under "geology_LOGIN_HXID" with each member's account and
     * returns the first match's type; with no match it returns "3". Example: cached "a1" and a
     * member "a1" of type "2" gives "2".
     */
    private String getMyIndentiy(List<GroupMemberBean.DataBean.ListBean> members) {
        String account = ACache.get(mContext).getAsString("geology_LOGIN_HXID");
        for (GroupMemberBean.DataBean.ListBean member : members) {
            if (member.getUserAccountEasemob().equals(account)) {
                return member.getType();
            }
        }
        return "3";
    }

}
