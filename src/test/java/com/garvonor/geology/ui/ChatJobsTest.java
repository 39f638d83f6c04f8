/*
 * Exercises chat features: the conversation list, one-to-one and group chats, mentions and how
 * message rows render. Messages are delivered through the Hyphenate client's chatManager, and the
 * tests read back what the screens show. Each test signs in as geo_lin1, and where names or groups
 * must resolve, it runs loadContacts first. receive builds and delivers a text message, row binds
 * a list row directly so its views can be read at any position, and messages takes the chat's
 * ListView.
 */
package com.garvonor.geology.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.service.LoadContactService;
import com.garvonor.geology.ui.activities.ChatActivity;
import com.garvonor.geology.ui.activities.DetailGroupActivity;
import com.garvonor.geology.ui.activities.GroupsActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.PickAtActivity;
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.utils.HxHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatJobsTest extends AppTest {
    /**
     * The group's id in the chat service; loadContacts waits until this group and the friend
     * geo_zhou can both be found.
     */
    private static final String GROUP = "70000000001";

    @Test
    public void conversationListNewestFirstWithUnreadCountsOpensChat() throws Exception {
        loginAs("geo_lin1");
        loadContacts();
        MainActivity main = launch(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_msg);
        // The group message arrives last, so the group conversation is listed first: the list is
        // ordered by latest message.
        receive("geo_zhou", null, "在吗");
        receive("geo_zhou", GROUP, "周六几点集合？");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("野外实习小组", rowText(list, 0, R.id.tv_name));
        assertEquals("周砾", rowText(list, 1, R.id.tv_name));
        // A second direct message moves that conversation back to the top with its text and an
        // unread count of 2, while the group stays at 1.
        receive("geo_zhou", null, "出来吃饭");
        waitFor(() -> "周砾".equals(rowText(list, 0, R.id.tv_name)));
        assertEquals("出来吃饭", rowText(list, 0, R.id.tv_msg));
        assertEquals("2", rowText(list, 0, R.id.tv_unread));
        assertEquals("1", rowText(list, 1, R.id.tv_unread));

        // Opening the conversation shows both direct messages received so far.
        row(list, 0).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals(2, messages(chat).getAdapter().getCount());
        // After the chat is closed, a new group message puts the group on top with 2 unread, and
        // the direct conversation's count view is GONE once it has been read.
        chat.finish();
        receive("geo_zhou", GROUP, "八点");
        waitFor(() -> "2".equals(rowText(list, 0, R.id.tv_unread)));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void chatWithFriendFromProfileSendsTextAndCopies() throws Exception {
        loginAs("geo_lin1");
        // An image message already in the conversation gives the chat one row before anything is
        // sent; rock.png is only referenced and never created here.
        EMMessage image = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        image.setFrom("geo_zhou");
        image.addBody(new EMImageMessageBody(new File(RuntimeEnvironment.getApplication().getCacheDir(), "rock.png")));
        EMClient.getInstance().chatManager().deliverMessage(image);
        UserInfoActivity profile = profile("u2");
        waitFor(() -> text(profile, R.id.tv_nick).startsWith("周砾"));
        // bn_request on a friend's profile opens the chat with that friend.
        click(profile, R.id.bn_request);
        ChatActivity chat = next(profile, ChatActivity.class);
        ListView messages = messages(chat);
        assertEquals(1, messages.getAdapter().getCount());

        // Sending with an empty input adds no row.
        tap(chat, "发送");
        assertEquals(1, messages.getAdapter().getCount());
        EditText input = find(chat.getWindow().getDecorView(), v -> v instanceof EditText);
        input.setText("你好，周砾");
        tap(chat, "发送");
        assertEquals(2, messages.getAdapter().getCount());
        // A sent message clears the input, and its text shows in the second row.
        assertEquals("", input.getText().toString());
        assertNotNull(find(messages.getAdapter().getView(1, null, messages), "你好，周砾"));
        // The incoming reply shows as the third row right after delivery, with no looper idling in
        // between.
        receive("geo_zhou", null, "你好");
        assertEquals(3, messages.getAdapter().getCount());

        // Long-pressing a text row opens CopyTextDialog and copying puts its text on the
        // clipboard; an image row opens CopyImageDialog instead.
        messages.getAdapter().getView(1, null, messages).performLongClick();
        dialog(chat, "CopyTextDialog").getDialog().findViewById(R.id.tv_copy).performClick();
        assertToast("已复制");
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好，周砾", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        messages.getAdapter().getView(0, null, messages).performLongClick();
        assertNotNull(dialog(chat, "CopyImageDialog"));

        tap(chat, "详情");
        UserInfoActivity friend = next(chat, UserInfoActivity.class);
        waitFor(() -> text(friend, R.id.tv_nick).startsWith("周砾"));
    }

    @Test
    public void groupChatFromGroupsPageMentionsPickedMember() throws Exception {
        loginAs("geo_lin1");
        loadContacts();
        GroupsActivity groups = launch(GroupsActivity.class);
        RecyclerView list = groups.findViewById(R.id.rv_groups);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        ChatActivity chat = next(groups, ChatActivity.class);

        // Typing @ in a group chat opens PickAtActivity for that group's members.
        EditText input = find(chat.getWindow().getDecorView(), v -> v instanceof EditText);
        input.append("@");
        PickAtActivity pick = next(chat, PickAtActivity.class);
        RecyclerView members = pick.findViewById(R.id.rv);
        // Two members are listed with the everyone option shown; tapping row 0 leaves the picker
        // open, while row 1 picks and closes it, inserting @name followed by a space.
        waitFor(() -> members.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.tv_all).getVisibility());
        row(members, 0).performClick();
        assertFalse(pick.isFinishing());
        row(members, 1).performClick();
        assertTrue(pick.isFinishing());
        back(pick, chat);
        assertEquals("@周砾 ", input.getText().toString());

        input.append("八点集合");
        tap(chat, "发送");
        ListView messages = messages(chat);
        assertEquals(1, messages.getAdapter().getCount());
        // The mention is sent twice: as @name in the text and as the member's id in the em_at_list
        // attribute.
        EMMessage sent = (EMMessage) messages.getAdapter().getItem(0);
        assertEquals("@周砾 八点集合", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals("geo_zhou", sent.getStringAttribute("em_at_list"));

        tap(chat, "详情");
        DetailGroupActivity detail = next(chat, DetailGroupActivity.class);
        // Details of a group chat open DetailGroupActivity with the group id as the id extra.
        assertEquals(GROUP, detail.getIntent().getStringExtra("id"));
    }

    @Test
    public void forwardedRowWithoutItsAttributesShowsTextAndEveningTime() throws Exception {
        loginAs("geo_lin1");
        EMMessage forwarded = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        forwarded.setFrom("geo_zhou");
        forwarded.addBody(new EMTextMessageBody("周口店实习见到的鲕粒灰岩"));
        forwarded.setAttribute("type", true);                                  // 转发来的，没有 trnasType、image、nickname
        EMClient.getInstance().chatManager().deliverMessage(forwarded);
        // 换到消息时刻是晚上九点的时区
        TimeZone zone = TimeZone.getDefault();
        // Hours to add to UTC so the message time reads 21:xx. For example, a message at 13:xx UTC
        // gives (21 − 13 + 24) % 24 = 8.
        long offset = (21 - forwarded.getMsgTime() / 3600000 % 24 + 24) % 24;
        // Offsets above 12 are written as negative, keeping the zone between −11 and +12; for
        // example 15 becomes GMT-9, and %+d always prints the sign.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
        ChatActivity chat = launch(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "geo_zhou").putExtra("chatType", 1));
        // The row is rendered under the shifted zone, and the default zone is put back right
        // after, before the assertions.
        View row = messages(chat).getAdapter().getView(0, null, messages(chat));
        TimeZone.setDefault(zone);
        assertEquals("周口店实习见到的鲕粒灰岩", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        // A forwarded message with only the type attribute shows its plain text and a from-topic
        // label.
        assertEquals("来自\t话题", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.timestamp)).getText().toString().startsWith("21:"));
    }

    /** Runs the contact loading the app starts after sign-in, until friends and groups are stored. */
    static void loadContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HxHelper.getInstance().loadContactService(app);
        // loadContactService only records the start, so the service is built from that recorded
        // intent and its start command is run directly.
        Robolectric.buildService(LoadContactService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        // Both the friend and the group must be found; the assertion inside the loop fails once 10
        // s of wall time have passed.
        while (!(HxHelper.getInstance().queryFriendById("geo_zhou") && HxHelper.getInstance().queryFriendById(GROUP))) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue("contacts not loaded", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The chat service delivers a text from a user, in a group when group is given. */
    static void receive(String from, String group, String text) throws Exception {
        // The short pause keeps successive messages' times apart, so the newest-first order in the
        // list is unambiguous.
        Thread.sleep(2);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(from);
        // Without a group, the message stays a direct chat from the sender.
        if (group != null) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            message.setTo(group);
        }
        message.addBody(new EMTextMessageBody(text));
        EMClient.getInstance().chatManager().deliverMessage(message);
    }

    /** The list row at position, bound as the list would bind it. */
    static View row(RecyclerView list, int position) {
        // A new holder is created and bound on each call, so any position can be read even if the
        // list has not laid it out.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static ListView messages(Activity chat) {
        // Takes the first ListView in the chat's window as the message list.
        return find(chat.getWindow().getDecorView(), v -> v instanceof ListView);
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        // DialogFragment.show only commits a transaction, so pending transactions are run first or
        // the tag would not be found yet.
        a.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }
}
