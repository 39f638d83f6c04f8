/*
 * Connects the app to the Hyphenate IM SDK and its EaseUI layer: it initialises EaseUI with
 * auto-login off, logs in and out, and keeps per-contact settings in local HxEntity rows that
 * DBManager finds by chat id. The EaseUI providers installed in setEaseUIProviders call back into
 * the singleton whenever a message arrives. So mute checks, notification titles, avatars and the
 * tap target all read those rows and the two public call flags. Each update*ByDb/ByDB method reads
 * a row, changes one field and writes it back. delUser and delUserByDb are separate: one clears
 * the SDK conversation, the other only the local row.
 */
package com.garvonor.geology.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garvonor.geology.MyApplication;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.HxEntity;
import com.garvonor.geology.db.DBManager;
import com.garvonor.geology.service.LoadContactService;
import com.garvonor.geology.ui.activities.ChatActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.ui.VideoCallActivity;
import com.hyphenate.easeui.ui.VoiceCallActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;

public class HxHelper {
    /**
     * Created lazily by getInstance; the providers installed below reach the database through this
     * same object.
     */
    private static HxHelper instance;
    private EaseUI easeUI;

    /**
     * EaseUI库初始化
     */
    public void init(MyApplication application) {
        //EaseUI库初始化
        EMOptions options = new EMOptions();
        // With auto-login off the SDK does not restore the previous session at startup, so loginHx
        // has to run after each start before chats load.
        options.setAutoLogin(false);
        // Providers are installed only when EaseUI's init returns true, so a failed init leaves
        // notifications without the mute, title and launch rules below.
        if (EaseUI.getInstance().init(application, options)) {
            setEaseUIProviders();
        }
    }

    /**
     * Synchronized, so two threads asking at once still share one instance; that instance owns the
     * only dbManager this class uses.
     */
    public synchronized static HxHelper getInstance() {
        if (instance == null) {
            instance = new HxHelper();
        }
        return instance;
    }

    /**
     * MyApplication.getMyApplication() must already return the running application when the first
     * getInstance call happens, since the DBManager is bound to it here.
     */
    private HxHelper() {
        easeUI = EaseUI.getInstance();
        dbManager = DBManager.getInstance(MyApplication.getMyApplication());
    }

    /**
     * 登陆环信
     */
    public void loginHx(String userId) {
        // Login runs asynchronously and this method returns at once; the callbacks fire later, so
        // no groups or conversations are loaded yet when it returns. Failures are only logged.
        EMClient.getInstance().login(userId, "HX_PASSWORD_PLACEHOLDER", new EMCallBack() {

            @Override
            public void onSuccess() {
                // Groups and stored conversations are loaded into memory only after a successful
                // login, which lets chat lists show local history.
                EMClient.getInstance().groupManager().loadAllGroups();  //加载群信息
                EMClient.getInstance().chatManager().loadAllConversations();  //加载会话信息
                Log.e("result", "登录环信成功 + 账号===" + userId);
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.e("result", "登录环信失败i:" + code + "s:" + message);
            }
        });

    }

    /**
     * 退出环信
     */
    public void exitHx() {
        // Passing true also unbinds the device push token, so this device stops getting offline
        // pushes for the account.
        EMClient.getInstance().logout(true);

    }

    /**
     * 加载联系人服务类
     *
     * @param mContext
     */
    public void loadContactService(Context mContext) {
        // Each call sends a start request; if LoadContactService is already running it receives
        // the request again instead of a second copy starting.
        Intent intent = new Intent(mContext, LoadContactService.class);
        mContext.startService(intent);

    }

    protected void setEaseUIProviders() {
        //获取头像样式
        EaseAvatarOptions avatarOptions = new EaseAvatarOptions();
        avatarOptions.setAvatarShape(2);
        easeUI.setAvatarOptions(avatarOptions);

        //获取免打扰
        easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                // Notification, sound and vibration are allowed only when the stored disturb flag
                // is "0"; a missing record or flag counts as "0" and allows them.
                if (HxHelper.getInstance().queryDistrubByDB(message.conversationId()).equals("0")) {
                    return true;
                } else return false;

            }

            // Same rule as notification: a stored flag of "1", or any value other than "0",
            // silences sound, and vibration below follows the same check.
            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                if (HxHelper.getInstance().queryDistrubByDB(message.conversationId()).equals("0")) {
                    return true;
                } else return false;
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                if (HxHelper.getInstance().queryDistrubByDB(message.conversationId()).equals("0")) {
                    return true;
                } else return false;
            }

            @Override
            public boolean isSpeakerOpened() {
                return false;
            }
        });

        //设置通知栏
        easeUI.getNotifier().setNotificationInfoProvider(
                new EaseNotifier.EaseNotificationInfoProvider() {

                    @Override
                    public String getTitle(EMMessage message) {
                        // An @-mention in a group gets an empty title; otherwise the nick comes
                        // from getUserInfo, which always returns a user and never null.
                        if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                            return "";
                        }
                        return getUserInfo(message.getFrom()).getNick();
                    }

                    @Override
                    public int getSmallIcon(EMMessage message) {
                        //通知小图标
                        return R.mipmap.logo;
                    }

                    @Override
                    public String getDisplayedText(EMMessage message) {
                        //设置状态栏的消息提示，可以根据message的类型做相应提示
                        String ticker = EaseCommonUtils.getMessageDigest(message, MyApplication.getMyApplication());
                        if (message.getType() == EMMessage.Type.TXT) {
                            // Bracketed tokens of two or three characters become a placeholder,
                            // e.g. "ok[微笑]" turns into "ok[表情]", while "[hello]" stays because it
                            // has five characters.
                            ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                        }

                        // The outcome does not depend on the looked-up user: an @-mention gives
                        // the fixed notice, and any other message gives the ticker.
                        EaseUser user = getUserInfo(message.getFrom());
                        if (user != null) {
                            if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                                return "有人在群聊中@了你";
                            } else {
                                return ticker;
                            }
                        } else {
                            if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                                return "有人在群聊中@了你";
                            } else {
                                return ticker;
                            }
                        }
                    }

                    @Override
                    public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                        // Sender and message counts are ignored, so the summary line is the same
                        // as the single-message text.
                        return getDisplayedText(message);
                    }

                    @Override
                    public Intent getLaunchIntent(EMMessage message) {
                        Intent intent = new Intent(MyApplication.getMyApplication(), ChatActivity.class);
                        // The call flags are checked before the chat type: video wins over voice,
                        // and either one sends the tap back to the call screen with no extras.
                        // Nothing in this class sets them.
                        if (isVideoCalling) {
                            intent = new Intent(MyApplication.getMyApplication(), VideoCallActivity.class);
                        } else if (isVoiceCalling) {
                            intent = new Intent(MyApplication.getMyApplication(), VoiceCallActivity.class);
                        } else {
                            EMMessage.ChatType chatType = message.getChatType();
                            // A single chat is keyed by the sender; a group or any other type by
                            // the recipient id.
                            if (chatType == EMMessage.ChatType.Chat) {
                                intent.putExtra("userId", message.getFrom());
                                intent.putExtra("chatType", ConstantValue.CHATTYPE_SINGLE);
                            } else {
                                intent.putExtra("userId", message.getTo());
                                if (chatType == EMMessage.ChatType.GroupChat) {
                                    intent.putExtra("chatType", ConstantValue.CHATTYPE_GROUP);
                                } else {
                                    intent.putExtra("chatType", ConstantValue.CHATTYPE_CHATROOM);
                                }
                            }
                        }
                        return intent;
                    }
                }
        );
        //设置个人信息
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // Every name EaseUI asks about gets a user object, backed by the local row when
                // one exists.
                return getUserInfo(username);
            }
        });
    }


    /**
     * Assigned in the constructor and used by every lookup and update below.
     */
    private DBManager dbManager;
    /**
     * Public and read by getLaunchIntent at tap time, so their values at that moment decide which
     * screen a notification opens.
     */
    public boolean isVoiceCalling = false;//是不正在语音
    public boolean isVideoCalling = false;//是不正在视频

    /**
     * 获取用户信息
     *
     * @param username
     * @return
     */
    private EaseUser getUserInfo(String username) {
        // The display name falls back from remark to name to hx id, each used only when non-null
        // and non-empty; e.g. remark "" and name "Li" give "Li". Avatar, disturb and top flags are
        // copied only when non-null.
        EaseUser user = null;
        HxEntity info = dbManager.query(username);
        if (info != null) {
            if (info.getHx_remark() != null && info.getHx_remark().length() > 0) {
                user = new EaseUser(info.getHx_remark());
            } else if (info.getHx_name() != null && info.getHx_name().length() > 0) {
                user = new EaseUser(info.getHx_name());
            } else {
                user = new EaseUser(info.getHx_id());
            }

            if (info.getHx_picUrl() != null)
                user.setAvatar(info.getHx_picUrl());

            if (info.getHx_disturb() != null) {
                user.setDisturb(info.getHx_disturb());
            }
            if (info.getTopMsg() != null) {
                user.setTopMsg(info.getTopMsg());
            }

        }
        // Reached only when no row exists: the raw id becomes the name and its initial letter is
        // set, which the row path above does not do.
        if (user == null) {
            user = new EaseUser(username);
            EaseCommonUtils.setUserInitialLetter(user);
        }

        return user;
    }

    /**
     * 通过环信ID查询用户ID
     *
     * @param userName
     * @return
     */
    public String getUserid(String userName) {
        // Falls back to the given id when there is no row or no stored user id; e.g. an unknown
        // "abc" returns "abc".
        HxEntity hxUserInfo = dbManager.query(userName);
        if (hxUserInfo != null && hxUserInfo.getUserId() != null) {
            return hxUserInfo.getUserId();
        } else return userName;
    }


    /**
     * 更新数据库自己头像
     *
     * @param hxid
     * @param picurl
     */
    public void updateMySelfHeadByDb(String hxid, String picurl) {
        // Precondition: a row for hxid must already exist, because the query result is used
        // without a null check. The same holds for the other update methods below.
        HxEntity info = dbManager.query(hxid);
        info.setHx_picUrl(picurl);
        dbManager.update(info);

    }

    /**
     * 更新数据库自己昵称
     *
     * @param hxid
     * @param newName
     */
    public void updateMySelfNicknameByDb(String hxid, String newName) {
        HxEntity info = dbManager.query(hxid);
        info.setHx_name(newName);
        dbManager.update(info);
    }

    /**
     * 根据环信ID删除环信数据库数据
     *
     * @param hxId
     */
    public void delUserByDb(String hxId) {

        // Only the local row goes; the SDK conversation is cleared separately by delUser.
        dbManager.deleteById(hxId);

    }

    /**
     * 删除环信会话
     *
     * @param hxId
     */
    public void delUser(String hxId) {
        // true also deletes the stored messages; the "del" command is then sent to the same id.
        EMClient.getInstance().chatManager().deleteConversation(hxId, true);
        sendMsg(hxId);
    }

    private void sendMsg(String name) {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CMD);

        String action = "del";//action可以自定义，在广播接收时可以收到

        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);

        msg.setTo(name);
        msg.addBody(cmdBody);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(msg);
    }

    /**
     * 更新数据库根据hard更改备注名
     *
     * @param id
     * @param remark
     */
    public void updateRemarkByDb(String id, String remark) {
        HxEntity info = dbManager.query(id);
        info.setHx_remark(remark);
        dbManager.update(info);

    }

    /**
     * 更改数据库消息免打扰状态
     *
     * @param id
     * @param ifDistrub
     */
    public void updateDistrubByDB(String id, String ifDistrub) {
        // The flag is compared as a string. The providers allow alerts only for "0", and
        // isNotifyRefreshMsg mutes only for "1", so any other value blocks alerts without marking
        // messages read.
        HxEntity hxEntity = dbManager.query(id);
        hxEntity.setHx_disturb(ifDistrub);
        dbManager.update(hxEntity);
    }

    /**
     * 根据id查询消息免打扰状态并返回
     *
     * @param id
     * @return
     */
    public String queryDistrubByDB(String id) {
        // A conversation with no record, or whose mute flag was never set (a group member's or
        // the user's own row), counts as not muted ("0").
        HxEntity hxEntity = dbManager.query(id);
        if (hxEntity == null) {
            return "0";
        } else if (hxEntity.getHx_disturb() == null) {
            return "0";
        } else
            return hxEntity.getHx_disturb();
    }

    /**
     * 更改数据库里好友是否置顶
     *
     * @param id
     */
    public void updateTopMsgByDB(String id, String ifTopMsg) {
        // isPriparity treats only "1" as pinned, so any other value, or null, leaves the contact
        // unpinned.
        HxEntity hxEntity = dbManager.query(id);
        hxEntity.setTopMsg(ifTopMsg);
        dbManager.update(hxEntity);
    }

    /**
     * 根据hxid查询是否是好友
     *
     * @param hx_id
     * @return
     */
    public boolean queryFriendById(String hx_id) {
        // True whenever a row exists for the id; nothing else about the row is checked.
        HxEntity hxEntity = dbManager.query(hx_id);
        if (hxEntity != null) {
            return true;
        } else return false;
    }

    /**
     * 根据hxid查询好友是否被置顶
     *
     * @param hx_id
     * @return
     */
    public boolean isPriparity(String hx_id) {
        HxEntity hxEntity = dbManager.query(hx_id);
        if (hxEntity == null || hxEntity.getTopMsg() == null) {
            return false;
        } else if (hxEntity.getTopMsg().equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * 是否开启单聊通知
     *
     * @param username
     * @return
     */
    public boolean isNotifyRefreshMsg(String username) {
        // For a muted contact ("1") every message in its conversation is marked read, so it adds
        // no unread count. The result is true in every case.
        HxEntity hxEntity = dbManager.query(username);
        if (hxEntity != null && "1".equals(hxEntity.getHx_disturb())) {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
            conversation.markAllMessagesAsRead();
        }
        return true;
    }

    /**
     * 群局变动后通知
     *
     * @param mContext
     */
    public void notifyGroupChangeStatus(Context mContext) {
        Intent intent = new Intent();
        // Receivers must register this exact action string to learn of group changes.
        intent.setAction("notity_gorup_refresh");
        mContext.sendBroadcast(intent);
    }
}
