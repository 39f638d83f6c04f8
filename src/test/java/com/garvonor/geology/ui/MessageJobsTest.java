/*
 * Exercises incoming chat traffic and system messages: vibration or a notification depending on
 * foreground state and the mute flag, conversation rows, command messages, incoming call
 * broadcasts, and the system message list with its paging. Chat messages enter through
 * ChatJobsTest.receive and the local command helper, both handing messages to the chat client as
 * if delivered; loadContacts fills the contact table that mute and name lookups read. backend.st
 * and call reach the test server, for setup and for server-side checks such as the unread count.
 */
package com.garvonor.geology.ui;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.ChatActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.MessageActivity;
import com.garvonor.geology.ui.activities.SysMessageActivity;
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.utils.HxHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.VideoCallActivity;
import com.hyphenate.easeui.ui.VoiceCallActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.State;

import static com.garvonor.geology.ui.ChatJobsTest.loadContacts;
import static com.garvonor.geology.ui.ChatJobsTest.receive;
import static com.garvonor.geology.ui.ChatJobsTest.row;
import static com.garvonor.geology.ui.ChatJobsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageJobsTest extends AppTest {
    /**
     * Chat id of the seeded group, used as a message target and in backend group calls.
     */
    private static final String GROUP = "70000000001";

    @Test
    public void incomingMessageRingsInFrontNotifiesInBackgroundMutedFriendSilent() throws Exception {
        loginAs("geo_lin1");
        loadContacts();
        MainActivity main = launch(MainActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        receive("geo_zhou", null, "在吗");
        // In the foreground a message vibrates and posts no notification.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(0, shadowOf(notifications).size());

        // Marks this process as background through the ActivityManager shadow, so the next message
        // must post a notification instead.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        receive("geo_zhou", null, "[微笑]出来吃饭");
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("周砾", n.extras.getString(Notification.EXTRA_TITLE));
        // The title is the sender's nickname, the emoji code in the text is shown as a
        // placeholder, and tapping opens the chat with the sender's id.
        assertEquals("[表情]出来吃饭", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("geo_zhou", open.getStringExtra("userId"));

        waitFor(() -> text(main, R.id.tv_nick).startsWith("林岩"));
        UserInfoActivity profile = profile("u2");
        waitFor(() -> text(profile, R.id.tv_nick).startsWith("周砾"));
        // Turning on do-not-disturb in the sender's profile is stored in the local DB as "1";
        // after earlier notifications are cleared, a further message must post nothing.
        click(profile, R.id.cb_nondistrub);
        waitFor(() -> "1".equals(HxHelper.getInstance().queryDistrubByDB("geo_zhou")));
        notifications.cancelAll();
        receive("geo_zhou", null, "睡了吗");
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void messageFromAGroupMemberWhoIsNoFriendRings() throws Exception {
        loginAs("geo_lin1");
        // Adds a non-friend account to the group on the server, so loading contacts gives it a
        // group-member row; a message from it must still vibrate.
        call("POST", "/group/relationship/" + GROUP + "/users?userAccounts=geo_new1");
        loadContacts();
        waitFor(() -> HxHelper.getInstance().queryFriendById("geo_new1"));   // 群成员的一行，没有免打扰标记
        launch(MainActivity.class);
        receive("geo_new1", null, "周六一起去吗");
        assertTrue(shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void messageFromSomeoneWithNoContactRowIsListed() throws Exception {
        loginAs("geo_lin1");
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_msg);
        receive("geo_new1", null, "我是新同学");
        // No contacts are loaded, yet the conversation from the unknown sender must appear with
        // its text.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && "我是新同学".equals(rowText(list, 0, R.id.tv_msg)));
    }

    @Test
    public void commandMessagesReloadGroupAndDeleteConversation() throws Exception {
        loginAs("geo_lin1");
        loadContacts();
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_msg);
        receive("geo_zhou", null, "在吗");
        receive("geo_zhou", GROUP, "周六几点集合？");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // With a direct and a group conversation, the group is row 0.
        assertEquals("野外实习小组", rowText(list, 0, R.id.tv_name));

        // Renames the group on the server first; the command then makes the client reload it, so
        // the row shows the new name.
        assertEquals(200, json(call("PUT", "/groupChat/updateName?groupidEasemob=" + GROUP + "&groupname=野外实习一组")).get("code").getAsInt());
        command("geo_zhou", GROUP, "修改群名称");
        waitFor(() -> "野外实习一组".equals(rowText(list, 0, R.id.tv_name)));

        // The delete command restarts the main screen, and the new list keeps only the group
        // conversation.
        command("geo_zhou", null, "del");
        MainActivity again = next(main, MainActivity.class);
        RecyclerView left = again.findViewById(R.id.rv_msg);
        assertEquals(1, left.getAdapter().getItemCount());
        assertEquals("野外实习一组", rowText(left, 0, R.id.tv_name));
    }

    @Test
    public void incomingCallsOpenTheCallScreens() throws Exception {
        loginAs("geo_lin1");
        loadContacts();
        MainActivity main = launch(MainActivity.class);
        // One intent carries the call manager's broadcast action; resending it with the type
        // changed to voice switches from the video to the voice call screen.
        Intent call = new Intent(EMClient.getInstance().callManager().getIncomingCallBroadcastAction())
                .putExtra("from", "geo_zhou").putExtra("type", "video");
        RuntimeEnvironment.getApplication().sendBroadcast(call);
        VideoCallActivity video = next(main, VideoCallActivity.class);
        assertNotNull(find(video.getWindow().getDecorView(), "周砾"));
        RuntimeEnvironment.getApplication().sendBroadcast(call.putExtra("type", "voice"));
        VoiceCallActivity voice = next(main, VoiceCallActivity.class);
        // The voice screen is marked as an incoming call.
        assertTrue(voice.getIntent().getBooleanExtra("isComingCall", false));
    }

    @Test
    public void systemMessagesListAndOneMessageMarkedRead() throws Exception {
        loginAs("geo_lin1");
        MainActivity main = launch(MainActivity.class);
        tap(main, "系统消息");
        SysMessageActivity sys = next(main, SysMessageActivity.class);
        RecyclerView list = sys.findViewById(R.id.message);
        // Three adapter items for the seeded messages, two of which start unread on the server.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("资料库上新", rowText(list, 0, R.id.tv_title));
        assertEquals("欢迎加入", rowText(list, 1, R.id.tv_title));
        assertEquals(2, unreadSystemMessages());

        row(list, 0).performClick();
        MessageActivity message = next(sys, MessageActivity.class);
        waitFor(() -> "资料库上新".equals(text(message, R.id.tv_title)));
        assertEquals("官方", text(message, R.id.tv_nick));
        // Opening the first message shows its title and sender and lowers the server's unread
        // count from 2 to 1.
        assertEquals(1, unreadSystemMessages());
    }

    @Test
    public void aFailedRefreshOrPageReleasesSystemMessagesAndAMissingOneStopsLoading() throws Exception {
        addMessages();
        loginAs("geo_lin1");
        MainActivity main = launch(MainActivity.class);
        tap(main, "系统消息");
        SysMessageActivity sys = next(main, SysMessageActivity.class);
        RecyclerView list = sys.findViewById(R.id.message);
        // After nine messages are added, the first page reads as 11 adapter items; the next page
        // brings 12.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // 点标题回到顶部：列表仍从顶部排起
        click(sys, R.id.title);
        assertFalse(((LinearLayoutManager) list.getLayoutManager()).getStackFromEnd());
        // 点开一条服务器上已经没有的消息：不再一直转圈
        backend.st.messages.removeIf(m -> m.id.equals("m2"));
        // "m2" has been removed on the server while the list still shows the old rows, so opening
        // the first row may fetch a message that no longer exists.
        row(list, 0).performClick();
        MessageActivity gone = next(sys, MessageActivity.class);
        waitFor(() -> gone.findViewById(R.id.base_progress).getVisibility() == View.GONE);

        // 断网时下拉刷新：转圈停下，列表又能滑；点开一条消息也不一直转圈
        backend.stop();
        pull(sys, R.id.refresh);
        waitFor(() -> !((SwipeRefreshLayout) sys.findViewById(R.id.refresh)).isRefreshing());
        assertTrue(takesDrag(list));
        // Opening a message while offline must also end its progress.
        row(list, 1).performClick();
        MessageActivity offline = next(sys, MessageActivity.class);
        waitFor(() -> offline.findViewById(R.id.base_progress).getVisibility() == View.GONE);
        // 断网时加载下一页：联网后再加载，还是那一页
        sys.loadMoreData();
        // The backend restart needs the extra messages added and the user logged in again before
        // the retry can reach the same page.
        settle();
        restartBackend();
        addMessages();
        loginAs("geo_lin1");
        sys.loadMoreData();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    /** Nine older system messages before the seed's two, so the list has two pages. */
    private void addMessages() {
        // Nine messages, m3 to m11, each inserted at index 0; i % 9 + 1 maps 3..8 to 4..9 and
        // 9..11 to 1..3, so the day after the "0" prefix is always a single digit.
        for (int i = 3; i <= 11; i++) {
            State.Message m = new State.Message();
            m.id = "m" + i;
            m.title = "通知" + i;
            m.sysNmae = "官方";
            m.created = "2025-02-0" + (i % 9 + 1) + " 08:00:00";
            backend.st.messages.add(0, m);
        }
    }

    /** The chat service hands on a command message from a user, to a group when group is given. */
    private static void command(String from, String group, String action) {
        // Builds a received CMD message whose body is the action string; with a group it becomes a
        // group chat message addressed to that group, otherwise it stays a message from the user
        // alone.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        message.setFrom(from);
        if (group != null) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setTo(group);
        }
        message.addBody(new EMCmdMessageBody(action));
        // Delivered through the chat manager as if it had arrived from the service, so the app's
        // message listeners handle it.
        EMClient.getInstance().chatManager().deliverMessage(message);
    }

    private int unreadSystemMessages() throws Exception {
        // Asks the server for unread messages of type 2 and reads the count under data.
        return json(call("POST", "/message/find-unread?type=2")).getAsJsonObject("data").get("count").getAsInt();
    }
}
