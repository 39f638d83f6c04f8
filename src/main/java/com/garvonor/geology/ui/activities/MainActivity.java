/*
 * Hosts the four-tab main screen and connects the chat SDK to it. It builds the pager of tab
 * fragments, gives each tab a custom view and registers message, contact, connection and
 * incoming-call listeners with the SDK. Incoming chat messages refresh the message tab through
 * refreshUIWithMessage. Command messages either drop a conversation or start a group-info query;
 * that reply, arriving in onReceiveDataFromNetSuccess, stores the group's name and picture. The
 * same callback handles the profile background upload, which runs from showPicDialog through the
 * permission check, the picture picker's onActivityResult and uploadImg. Back presses use a
 * two-second double-press window before every activity is closed.
 */
package com.garvonor.geology.ui.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.MyFragmentPagerAdapter;
import com.garvonor.geology.bean.GroupInfoBean;
import com.garvonor.geology.bean.UpdateImgBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.ui.fragments.TabFindFragment;
import com.garvonor.geology.ui.fragments.TabHomeFragment;
import com.garvonor.geology.ui.fragments.TabMeFragment;
import com.garvonor.geology.ui.fragments.TabMsgFragment;
import com.garvonor.geology.utils.ActivitysManager;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.HxHelper;
import com.garvonor.geology.utils.NotificationsUtils;
import com.garvonor.geology.utils.PermisstionUtil;
import com.garvonor.geology.utils.PictureSelectorBJUtil;
import com.garvonor.geology.utils.SimpleTools;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.ui.VideoCallActivity;
import com.hyphenate.easeui.ui.VoiceCallActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.util.EasyUtils;
import com.hyphenate.util.NetUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MainActivity extends BaseActivity {

    /**
     * Request type tag for the group-info query. onReceiveDataFromNetSuccess tells replies apart
     * by comparing their type with this and with updateBg, so the two values must stay different.
     */
    private int groupInfo = 1;
    private TabHomeFragment tabHomeFragment;
    private TabMsgFragment tabMsgFragment;
    private TabFindFragment tabFindFragment;
    private TabMeFragment tabMeFragment;
    /**
     * Unread-count views taken from the tab views at index 1 and index 3 in initTabLayout. They
     * stay null until initTabLayout has run.
     */
    public static TextView tvMsg;
    public static TextView tvunm;
    private String[] tabNames;
    private ViewPager vpLayout;
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private Presenter presenter;
    /**
     * Request type tag for the background image upload sent from uploadImg.
     */
    private int updateBg = 2;
    /**
     * Permissions checked before the picker or camera is opened. The same array and
     * requestPermistion are passed both to the check and to the result handling, so the two calls
     * must agree.
     */
    private String[] permistions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA

    };
    private int requestPermistion = 101;
    /**
     * Remembers which picker was asked for last, so that onRequestPermissionsResult can reopen the
     * same one once the permissions are granted.
     */
    private int type = ConstantValue.PICUTER;
    private CallReceiver callReceiver;
    private MyConnectionListener connectionListener;

    @Override
    protected View getContentView() {

        return ViewStub.inflate(mContext, R.layout.activity_main, null);
    }


    @Override
    protected void initContentView() {

        JPushInterface.requestPermission(mContext);

        hideActionBar();
        // Push delivery is resumed each time this screen is built.
        JPushInterface.resumePush(mContext);
        tabNames = getResources().getStringArray(R.array.tab_names);
        vpLayout = findViewById(R.id.vp);
        // With four pages, a limit of 3 keeps every page other than the visible one alive.
        // tabMsgFragment.refresh and tabMeFragment.update therefore act on fragments that are
        // still attached, whichever tab is shown.
        vpLayout.setOffscreenPageLimit(3);
        tabLayout = findViewById(R.id.tab);
        // Order matters here. initFragments creates the adapter that setAdapter needs.
        // setupWithViewPager creates the tabs from that adapter, and only then can initTabLayout
        // replace their views.
        initFragments();
        vpLayout.setAdapter(myFragmentPagerAdapter);
        tabLayout.setupWithViewPager(vpLayout);
        initTabLayout();
        // The presenter must exist before initListenerMsg registers msgListener, because command
        // messages call presenter.queryGroupInfo.
        presenter = new PresenterImp(this);
        // The reference is kept so that onDestroy can remove this exact listener.
        EMClient.getInstance().addConnectionListener(connectionListener = new MyConnectionListener());
        setContactListenter();
        registerVoide();
        registerCmd();
        initListenerMsg();

        // When notifications are off, a dialog offers to open the app's settings page.
        if (!NotificationsUtils.isNotificationEnabled(mContext)) {
            alertNotiDialog();
        }

    }

    private void alertNotiDialog() {
        // The positive button opens the app's detail settings through NotificationsUtils. The
        // negative button only closes the dialog.
        new AlertDialog.Builder(mContext).setTitle("权限通知").setMessage("你还没有通知权限,是否开启？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NotificationsUtils.getAppDetailSettingIntent(mContext);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Listener
     */
    EMMessageListener msgListener = new EMMessageListener() {

        // Each message in the batch is handled on its own. A non-silent message plays a tone and
        // vibrates while the app is in the foreground. Single and group chats refresh the
        // conversation list, and group chats also notify HxHelper of a group change. When the app
        // is in the background, the message also raises the badge and posts a notification.
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                Log.e("main", "" + SimpleTools.isBackground(mContext));
                //消息免打扰判断：若为免打扰消息，默认在 EaseNotifier 中是不会播放声音和震动，默认可以不处理
                if (!EaseCommonUtils.isSilentMessage(message)) {
                    //在前台时播放提示音和震动
                    if (EasyUtils.isAppRunningForeground(mContext)) {
                        EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
                    }
                }
                if (message.getChatType() == EMMessage.ChatType.Chat) { //单聊
                    refreshUIWithMessage();

                } else if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    refreshUIWithMessage();
                    HxHelper.getInstance().notifyGroupChangeStatus(mContext);
                }
                //消息来的时候判断是否为后台状态，如果是则显示到通知栏
                if (SimpleTools.isBackground(mContext)) {
                    // ConstantValue.NUMBER is a shared static counter that each background message
                    // raises by one, and the launcher badge shows the running total. For example,
                    // three messages arriving in the background give a badge of 3.
                    ConstantValue.NUMBER++;
                    ShortcutBadger.applyCount(mContext, ConstantValue.NUMBER);
                    if (EaseCommonUtils.isSilentMessage(message) && EaseAtMessageHelper.get().isAtMeMsg(message)) {
                        EaseUI.getInstance().getNotifier().onNewMsg(message, ConstantValue.NUMBER);
                    } else {
                        EaseUI.getInstance().getNotifier().onNewMsg(message, ConstantValue.NUMBER);
                    }
                }
            }
        }

        // A command whose body text contains "del" anywhere brings MainActivity forward and
        // deletes the sender's conversation. The second argument, true, also deletes the stored
        // messages.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

            for (EMMessage message : messages) {

                if (message.getBody().toString().contains("del")) {
                    toOtherActivity(MainActivity.class);
                    EMClient.getInstance().chatManager().deleteConversation(message.getFrom(), true);
                } else {
                    // Any other command is treated as a group change. The conversation id is sent
                    // as the group id, and the reply returns under the groupInfo tag.
                    String groupId = message.conversationId();
                    presenter.queryGroupInfo(groupInfo, VariableValue.getInstance().getAuthorization(), groupId);
                }
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    EMContactListener emContactListener = new EMContactListener() {
        @Override
        public void onContactAdded(String s) {

        }

        // Removes the local record of the deleted contact and its @-me mark, brings MainActivity
        // forward and deletes the conversation together with its messages. The other contact
        // events do nothing.
        @Override
        public void onContactDeleted(String username) {
            HxHelper.getInstance().delUser(username);
            EaseAtMessageHelper.get().removeAtMeGroup(username);
            //清空会话
            toOtherActivity(MainActivity.class);
            EMClient.getInstance().chatManager().deleteConversation(username, true);
        }

        @Override
        public void onContactInvited(String s, String s1) {

        }

        @Override
        public void onFriendRequestAccepted(String s) {

        }

        @Override
        public void onFriendRequestDeclined(String s) {

        }
    };


    private void initListenerMsg() {
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    private void setContactListenter() {

        EMClient.getInstance().contactManager().setContactListener(emContactListener);
    }

    /***
     * 刷新会话列表
     */
    private void refreshUIWithMessage() {
        // The SDK callbacks that call this may run off the main thread, so the refresh is posted
        // to the UI thread. The null check covers a call made before initFragments has run.
        runOnUiThread(new Runnable() {
            public void run() {
                // 刷新会话
                if (tabMsgFragment != null)
                    tabMsgFragment.refresh();
            }
        });
    }

    /**
     * 接收环信来电广播
     */
    private class CallReceiver extends BroadcastReceiver {

        /**
         * Any type other than "video", including a missing one, opens the voice call screen. The
         * new-task flag lets startActivity work from the receiver's context, which need not be an
         * activity.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //拨打方username
            String from = intent.getStringExtra("from");
            //call type
            String type = intent.getStringExtra("type");
            if ("video".equals(type)) { //视频通话
                context.startActivity(new Intent(context, VideoCallActivity.class).putExtra("username", from).putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else { //音频通话
                context.startActivity(new Intent(context, VoiceCallActivity.class).putExtra("username", from).putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    /**
     * 注册语音接听的监听
     */
    private void registerVoide() {
        //注册语音电话接听的监听
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        // The receiver is kept in a field so that onDestroy can unregister the same instance.
        registerReceiver(callReceiver = new CallReceiver(), callFilter);
    }

    private void registerCmd() {

    }


    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        Log.e("result", "content:" + receiveContent);

        if (type == updateBg) {
            UpdateImgBean updateImgBean = GsonUtils.getGsonBean(receiveContent, UpdateImgBean.class);

            if (updateImgBean.getCode() == ConstantValue.success_code) {
                // On success the new image URL from the reply is handed to the last tab.
                tabMeFragment.update(updateImgBean.getData().getUrl());
            }
        }

        if (type == groupInfo) {

            GroupInfoBean groupInfoBean = GsonUtils.getGsonBean(receiveContent, GroupInfoBean.class);

            if (groupInfoBean.getCode() == ConstantValue.success_code) {

                // The group's name and image are stored under the group id from the reply. The
                // conversation list is then refreshed so it shows the new values, and the group
                // change is announced.
                HxHelper.getInstance().updateMySelfNicknameByDb(groupInfoBean.getData().getId(), groupInfoBean.getData().getGroupname());

                HxHelper.getInstance().updateMySelfHeadByDb(groupInfoBean.getData().getId(), groupInfoBean.getData().getImage());
                refreshUIWithMessage();
                HxHelper.getInstance().notifyGroupChangeStatus(mContext);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }

    /**
     * 加载tab图片和字体
     */
    private void initTabLayout() {
        // Each tab's default view is replaced by the adapter's view for the same index. That view
        // is tagged with its index and routes clicks to onClick, which reads the tag back to
        // select the tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View tabView = myFragmentPagerAdapter.getTabView(i);
                if (i == 1) {
                    tvMsg = tabView.findViewById(R.id.tv_unmsg);
                }
                if (i == 3) {
                    tvunm = tabView.findViewById(R.id.tv_unm);
                }
                tabView.setTag(i);
                tabView.setOnClickListener(this);
                tab.setCustomView(tabView);
            }
        }
    }

    private void initFragments() {
        // The order in which the fragments are added fixes the tab indices: 0 home, 1 messages, 2
        // find, 3 me. initTabLayout, toChangeTab and the static badge views all rely on this
        // order.
        fragments = new ArrayList<>();
        tabHomeFragment = TabHomeFragment.getInstance();
        tabMsgFragment = TabMsgFragment.getInstance();

        tabFindFragment = TabFindFragment.getIsntance();

        tabMeFragment = TabMeFragment.getInstance();

        fragments.add(tabHomeFragment);
        fragments.add(tabMsgFragment);
        fragments.add(tabFindFragment);
        fragments.add(tabMeFragment);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mContext, tabNames, fragments);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The tag set in initTabLayout is the tab index, so a click on a tab view selects its own
        // tab.
        TabLayout.Tab tab = tabLayout.getTabAt((Integer) v.getTag());
        if (tab != null) {
            tab.select();
        }


    }

    /**
     * Each of these navigation methods takes a View so it can serve as a click handler, and each
     * simply opens its screen.
     */
    public void toSysMsgActivity(View view) {
        toOtherActivity(SysMessageActivity.class);
    }

    public void toCommentActivity(View view) {
        toOtherActivity(CommentsActivity.class);
    }


    public void toSafetyActvity(View view) {
        toOtherActivity(AccountSafeTyActivity.class);
    }

    public void toClearMemoryActivity(View view) {
        toOtherActivity(ClearMemoryActivity.class);
    }

    public void toWalletActivity(View view) {
        toOtherActivity(WalletActivity.class);
    }

    public void toTribeActivity(View view) {
        toOtherActivity(TribeActivity.class);
    }

    public void toMsgBoardActivity(View view) {

        // This screen opens only when isVerification returns true. Anything shown on failure is
        // left to that method.
        if (VariableValue.getInstance().isVerification(mContext)) {
            toOtherActivity(MessageBoardActivity.class);
        }
    }

    public void toLibraryActivity(View view) {
        toOtherActivity(LibraryActivity.class);
    }

    public void toFileAssistantActivity(View view) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            toOtherActivity(FileAssistantActivity.class);
        }
    }

    public void toContactActivity(View view) {

        toOtherActivity(ContactActivity.class);
    }

    public void toGroupActivity(View view) {

        toOtherActivity(GroupsActivity.class);
    }

    /**
     * The index must be in the range 0 to 3. getTabAt returns null for any other value, and select
     * would then throw.
     */
    public void toChangeTab(int index) {
        tabLayout.getTabAt(index).select();
    }


    /**
     * The type is saved before the permission check so that a later grant can replay the same
     * choice. A type other than PICUTER or PHOTO opens nothing.
     */
    public void showPicDialog(int type) {
        this.type = type;
        if (PermisstionUtil.CheckSelfPermissions(this, permistions, requestPermistion)) {

            if (type == ConstantValue.PICUTER) {
                PictureSelectorBJUtil.toPicutre(this, true);
            } else if (type == ConstantValue.PHOTO) {
                PictureSelectorBJUtil.toPhoto(this, 1, true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When permissionsResult reports success for this request, the picker saved in type is
        // reopened through showPicDialog.
        if (PermisstionUtil.permissionsResult(requestPermistion, requestCode, permistions, grantResults)) {
            showPicDialog(type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. The request codes 188 and 909 are treated alike:
        // every selected item is uploaded, with the cropped path used when present and the
        // compressed path otherwise. Each item sends its own upload request.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 188: {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        if (media.isCut()) {
                            uploadImg(media.getCutPath());
                        } else {
                            uploadImg(media.getCompressPath());
                        }
                    }
                }
                break;

                case 909: {

                    List<LocalMedia> selectPicList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectPicList) {
                        if (media.isCut()) {
                            uploadImg(media.getCutPath());
                        } else {
                            uploadImg(media.getCompressPath());
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Wraps the file as a multipart form part named "file" and sends it under the updateBg tag. A
     * null or empty path shows a toast instead of sending anything.
     */
    private void uploadImg(String path) {
        if (path != null && !path.equals("")) {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part multipartFile = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            presenter.updateMeBg(updateBg, VariableValue.getInstance().getAuthorization(), multipartFile);
        } else {
            Toast.makeText(mContext, "找不到此图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, so the armed state belongs to the class rather than to one activity instance. It
     * stays true for two seconds after the first back press.
     */
    private static boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back returns false without calling super, so the default back handling never finishes
        // the activity. The first press arms the exit and shows a toast, and a second press while
        // armed closes every activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                ActivitysManager.getInstance().closeAllActivity();
            }
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms. For example, a press at 0 s arms the exit, a press at
            // 1.5 s closes the app, and a press at 2.5 s only arms it again.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            ActivitysManager.getInstance().closeAllActivity();
        }
    }

    /**
     * Any message clears the armed state. The only sender is exit.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The message and connection listeners and the call receiver are removed here; the
        // contact listener stays set until the next screen sets its own.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EMClient.getInstance().removeConnectionListener(connectionListener);
        unregisterReceiver(callReceiver);
    }


    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(final int error) {
            // The SDK callback may arrive off the main thread, and the branches below show toasts
            // and start activities, so the work is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A removed account or a login on another device logs out of the chat SDK and
                    // opens the login screen. The second case also blanks the stored
                    // authorization.
                    if (error == EMError.USER_REMOVED) {
                        T.t("您的账号已被移除", mContext);

                        HxHelper.getInstance().exitHx();

                        //跳转到登录界面
                        toOtherActivity(LoginActivity.class);
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        T.t("您的账号在其他地方登录", mContext);

                        HxHelper.getInstance().exitHx();
                        //跳转到登录界面
                        toOtherActivity(LoginActivity.class);
                        ACache.get(mContext).put("geology_LOGIN_AUTHORIZATION", "");
                    } else {
                        // For any other disconnect error, a toast is shown only when no network is
                        // available.
                        if (NetUtils.hasNetwork(MainActivity.this)) {
                            ACache.get(mContext).getAsString("login_account_defualt");
                        } else {
                            T.t("请检查当前的网络状态", mContext);
                        }
                    }

                }
            });

        }
    }
}
