/*
 * Robolectric UI tests of contacts: the contact list and its local search, finding users and
 * sending a friend request, reviewing requests in NewFriendActivity, profiles of a friend, of
 * oneself and of an unknown id, and the remark, pin, mute and tribe-photo settings. Tests change
 * server state with call after loginAs, or add users and requests to the backend's lists before
 * logging in, then drive activities and poll with waitFor. Local effects are read from the
 * Hyphenate chat SDK's conversations, EaseUI's user cache and HxHelper's tables.
 * UpdateFriendService and LoadContactService run explicitly wherever a test depends on their sync.
 */
package com.garvonor.geology.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.service.LoadContactService;
import com.garvonor.geology.service.UpdateFriendService;
import com.garvonor.geology.ui.activities.ApplyFriendActivity;
import com.garvonor.geology.ui.activities.ChatActivity;
import com.garvonor.geology.ui.activities.ContactActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.NewFriendActivity;
import com.garvonor.geology.ui.activities.SeachContactActivity;
import com.garvonor.geology.ui.activities.SeachFriendActivity;
import com.garvonor.geology.ui.activities.UpdateInfoActivity;
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.utils.HxHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ContactJobsTest extends AppTest {
    /**
     * Text expected as the last message in the new friend's conversation after a request is
     * accepted.
     */
    private static final String GREETING = "我通过了你的好友验证请求,现在我们可以聊天了。";

    @Test
    public void contactsOpenFromFindTabByLetterAndFilterLocally() throws Exception {
        loginAs("geo_lin1");
        // Accepting request v1, from geo_new1, before launch adds him to the existing friend
        // geo_zhou, giving two contacts.
        call("POST", "/friend/validate/check-validate?validateId=v1&validateStatus=2");
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> text(main, R.id.tv_nick).contains("geo_lin1"));
        ContactActivity contacts = contacts(main);
        waitFor(() -> count(contacts, R.id.rv) == 2);
        // Rows come in letter order: 新同学 before 周砾.
        assertEquals("新同学", name(contacts, R.id.rv, 0));
        assertEquals("周砾", name(contacts, R.id.rv, 1));

        click(contacts, R.id.fl_iv_right);
        SeachContactActivity search = next(contacts, SeachContactActivity.class);
        // The filter matches the nickname ("周") as well as the account ("geo_new1").
        search(search, R.id.et_seach_content, "周");
        waitFor(() -> count(search, R.id.rv_contact) == 1);
        search(search, R.id.et_seach_content, "geo_new1");
        waitFor(() -> "新同学".equals(name(search, R.id.rv_contact, 0)));
        search(search, R.id.et_seach_content, "nobody");
        waitFor(() -> count(search, R.id.rv_contact) == 0);
        // With no match the empty list shows tv_why.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_why).getVisibility());
        // Clearing the text brings back both contacts.
        search(search, R.id.et_seach_content, "");
        waitFor(() -> count(search, R.id.rv_contact) == 2);
        item(search, R.id.rv_contact, 1).performClick();
        UserInfoActivity user = next(search, UserInfoActivity.class);
        // The profile title has the form nickname（account）.
        waitFor(() -> text(user, R.id.tv_nick).equals("周砾（geo_zhou）"));
    }

    @Test
    public void findUserByKeywordAndSendFriendRequest() throws Exception {
        ContactActivity contacts = contacts(home("geo_lin1"));
        tap(contacts, "添加好友");
        SeachFriendActivity find = next(contacts, SeachFriendActivity.class);
        // A keyword of only spaces is rejected with a toast.
        search(find, R.id.et_seach, "  ");
        assertToast("请输入关键字");
        search(find, R.id.et_seach, "新同");
        waitFor(() -> count(find, R.id.rv_friend) == 1);
        item(find, R.id.rv_friend, 0).performClick();

        UserInfoActivity stranger = next(find, UserInfoActivity.class);
        // 按钮的字布局里本就有，等资料回来再点
        waitFor(() -> text(stranger, R.id.tv_nick).equals("新同学（geo_new1）") && text(stranger, R.id.bn_request).equals("添加好友"));
        // The remark row is hidden for someone who is not a friend.
        assertEquals(View.GONE, stranger.findViewById(R.id.fl_remark).getVisibility());
        click(stranger, R.id.bn_request);
        ApplyFriendActivity apply = next(stranger, ApplyFriendActivity.class);
        type(apply, R.id.et_msg, "一起去野外吧");
        // Checked before sending, this option is why rv_img is empty when geo_new1 views u1 at the
        // end.
        click(apply, R.id.rb_nonplaze);
        click(apply, R.id.fl_tv_right);
        assertToast("好友申请已发送");
        // A sent request leads back to MainActivity.
        next(apply, MainActivity.class);

        // 对方收到申请；同意后看不到我的部落图片
        loginAs("geo_new1");
        NewFriendActivity requests = launch(NewFriendActivity.class);
        waitFor(() -> count(requests, R.id.friend) == 1);
        assertEquals("一起去野外吧", label(requests, 0, R.id.tv_msg));
        item(requests, R.id.friend, 0).findViewById(R.id.tv_consent).performClick();
        assertToast("已添加好友");
        // u1 is geo_lin1, the sender.
        UserInfoActivity me = profile("u1");
        waitFor(() -> text(me, R.id.bn_request).equals("发消息"));
        assertEquals(0, count(me, R.id.rv_img));
    }

    @Test
    public void searchingAgainTakesDownTheOldResults() throws Exception {
        loginAs("geo_lin1");
        SeachFriendActivity find = launch(SeachFriendActivity.class);
        RecyclerView rv = find.findViewById(R.id.rv_friend);
        search(find, R.id.et_seach, "新同");
        waitFor(() -> frame() && rv.getChildCount() == 1);
        // 回复迟迟不到时，旧结果已撤下，点不到
        backend.stop();
        search(find, R.id.et_seach, "周");
        // The backend is stopped, so no reply can arrive; an empty list therefore means the old
        // results were cleared as soon as the new search started.
        waitFor(() -> frame() && rv.getChildCount() == 0);
    }

    @Test
    public void anAuditTheServerRefusesReloadsTheRequests() throws Exception {
        loginAs("geo_lin1");
        NewFriendActivity requests = launch(NewFriendActivity.class);
        waitFor(() -> count(requests, R.id.friend) == 1);
        call("POST", "/friend/validate/check-validate?validateId=v1&validateStatus=2");   // 在别处已同意
        // The server refuses because v1 was already handled; the app toasts its message and
        // reloads, so the row now reads 已添加.
        item(requests, R.id.friend, 0).findViewById(R.id.bn_refuse).performClick();
        assertToast("该申请已处理");
        waitFor(() -> count(requests, R.id.friend) == 1 && "已添加".equals(label(requests, 0, R.id.tv_consent)));
    }

    @Test
    public void profileOfFriendSelfAndUnknownUser() throws Exception {
        loginAs("geo_lin1");
        // u2, geo_zhou, is a friend: remark visible and one tribe image.
        UserInfoActivity friend = profile("u2");
        waitFor(() -> text(friend, R.id.bn_request).equals("发消息"));
        assertEquals(View.VISIBLE, friend.findViewById(R.id.fl_remark).getVisibility());
        assertEquals(1, count(friend, R.id.rv_img));

        UserInfoActivity self = profile("geo_lin1");
        waitFor(() -> text(self, R.id.tv_nick).equals("林岩（geo_lin1）"));
        // On one's own profile the request button and the more menu are hidden.
        assertEquals(View.GONE, self.findViewById(R.id.bn_request).getVisibility());
        assertEquals(View.GONE, self.findViewById(R.id.fl_more).getVisibility());

        UserInfoActivity nobody = profile("u404");
        assertToast("用户不存在");
        // An unknown id toasts and closes the activity.
        assertTrue(nobody.isFinishing());
    }

    @Test
    public void acceptingARequestGreetsAndDeletingTheFriendClearsTheChat() throws Exception {
        ContactActivity contacts = contacts(home("geo_lin1"));
        tap(contacts, "新的朋友");
        NewFriendActivity requests = next(contacts, NewFriendActivity.class);
        waitFor(() -> count(requests, R.id.friend) == 1);
        item(requests, R.id.friend, 0).findViewById(R.id.tv_consent).performClick();
        assertToast("已添加好友");
        // After consenting the button reads 已添加, and the second click below changes nothing,
        // leaving one row.
        waitFor(() -> "已添加".equals(label(requests, 0, R.id.tv_consent)));
        // 同一行原先是"同意", 现在点"已添加"没反应
        item(requests, R.id.friend, 0).findViewById(R.id.tv_consent).performClick();
        assertEquals(1, count(requests, R.id.friend));
        // Accepting sent GREETING into the conversation with geo_new1.
        assertEquals(GREETING, lastText("geo_new1"));
        // UpdateFriendService puts the new friend's nickname into EaseUI's user cache.
        runService(UpdateFriendService.class);
        waitFor(() -> "新同学".equals(EaseUI.getInstance().getUser("geo_new1").getNick()));

        item(requests, R.id.friend, 0).findViewById(R.id.fl_root).performClick();
        UserInfoActivity friend = next(requests, UserInfoActivity.class);
        waitFor(() -> text(friend, R.id.bn_request).equals("发消息"));
        click(friend, R.id.cb_topmsg);
        // Pinning is recorded locally, as isPriparity reports.
        waitFor(() -> HxHelper.getInstance().isPriparity("geo_new1"));
        click(friend, R.id.fl_more);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The delete goes through the more dialog's tv_add_friend item, then the alert's negative
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_friend).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertToast("删除成功");
        next(friend, MainActivity.class);
        // Deleting the friend also removes the local conversation with him.
        assertFalse(EMClient.getInstance().chatManager().getAllConversations().containsKey("geo_new1"));
        UserInfoActivity stranger = profile("u3");
        // u3 is geo_new1, a stranger again.
        waitFor(() -> text(stranger, R.id.bn_request).equals("添加好友"));
    }

    @Test
    public void refusingInReviewSendsNoGreetingAndTheRequestCanBeDeleted() throws Exception {
        ContactActivity contacts = contacts(home("geo_lin1"));
        tap(contacts, "新的朋友");
        NewFriendActivity requests = next(contacts, NewFriendActivity.class);
        waitFor(() -> count(requests, R.id.friend) == 1);
        item(requests, R.id.friend, 0).findViewById(R.id.fl_root).performClick();
        UserInfoActivity review = next(requests, UserInfoActivity.class);
        // Opening a pending request's row shows the review panel ll_apply and hides the request
        // button.
        waitFor(() -> review.findViewById(R.id.ll_apply).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, review.findViewById(R.id.bn_request).getVisibility());
        // Counted before refusing, to prove refusing sends no message.
        int before = messages("geo_new1");
        tap(review, "拒绝");
        assertToast("已拒绝");
        assertTrue(review.isFinishing());
        assertEquals(before, messages("geo_new1"));

        back(review, requests);
        // Back in the list the refused row reads 拒绝.
        waitFor(() -> "拒绝".equals(label(requests, 0, R.id.tv_consent)));
        // On a refused row bn_refuse deletes the request.
        item(requests, R.id.friend, 0).findViewById(R.id.bn_refuse).performClick();
        waitFor(() -> count(requests, R.id.friend) == 0);
        assertToast("删除成功");
        NewFriendActivity again = launch(NewFriendActivity.class);
        // The progress view hiding means loading finished, so the zero count below is the loaded
        // result, not an empty list before loading.
        waitFor(() -> again.findViewById(R.id.base_progress).getVisibility() == View.GONE);
        assertEquals(0, count(again, R.id.friend));
    }

    @Test
    public void requestRowsShowOnlyTheirOwnRequest() throws Exception {
        backend.st.friendRequests.get(0).istatus = "3";                         // 新同学的申请已拒绝
        State.User u = new State.User();                                       // 还没起昵称的新用户
        u.id = "u9";
        u.accountNum = "geo_new9";
        backend.st.users.add(u);
        State.FriendRequest v = new State.FriendRequest();                     // 他的申请没写留言, 排在后面
        v.id = "v9";
        v.fromUserId = "u9";
        v.toUserId = "u1";
        v.istatus = "1";
        v.created = "2025-03-04 09:00:00";
        // Put first in the backend's list, yet shown in the second row of the screen.
        backend.st.friendRequests.add(0, v);
        loginAs("geo_lin1");
        NewFriendActivity requests = launch(NewFriendActivity.class);
        waitFor(() -> count(requests, R.id.friend) == 2);
        // 删掉已拒绝的第一行, 这一行换成待同意的申请: 能点, 不显示别人的留言和昵称
        View row = item(requests, R.id.friend, 0);
        row.findViewById(R.id.bn_refuse).performClick();
        waitFor(() -> count(requests, R.id.friend) == 1 && "同意".equals(label(requests, 0, R.id.tv_consent)));
        // The same row view is reused for the next request, so each field must be rebound:
        // clickable again, with empty message and name rather than values left from the refused
        // request.
        assertSame(row, item(requests, R.id.friend, 0));
        assertTrue(row.findViewById(R.id.fl_root).isEnabled());
        assertEquals("", label(requests, 0, R.id.tv_msg));
        // u9 has no nickname, so the name is blank.
        assertEquals("", label(requests, 0, R.id.tv_name));
    }

    @Test
    public void remarkPinMuteTribeSharingAndChatWithAFriend() throws Exception {
        MainActivity main = home("geo_lin1");
        // The sync fills EaseUI with geo_zhou, the only friend since v1 is not accepted here.
        syncContacts();
        ContactActivity contacts = contacts(main);
        waitFor(() -> count(contacts, R.id.rv) == 1);
        item(contacts, R.id.rv, 0).performClick();
        UserInfoActivity friend = next(contacts, UserInfoActivity.class);
        waitFor(() -> text(friend, R.id.bn_request).equals("发消息"));

        tap(friend, "备注");
        UpdateInfoActivity remark = next(friend, UpdateInfoActivity.class);
        // The surrogate pair is an emoji character, which the remark screen refuses with a toast.
        type(remark, R.id.et_update_info, "老周\uD83D\uDE00");
        click(remark, R.id.fl_tv_right);
        assertToast("不可以输入emoji表情");
        type(remark, R.id.et_update_info, "老周");
        click(remark, R.id.fl_tv_right);
        assertToast("备注修改成功");
        back(remark, friend);
        assertEquals("老周", text(friend, R.id.tv_remark));
        // The remark becomes geo_zhou's nickname in EaseUI's user cache.
        assertEquals("老周", EaseUI.getInstance().getUser("geo_zhou").getNick());

        // cb_nonplaze is what hides u1's tribe images from geo_zhou at the end.
        click(friend, R.id.cb_nonplaze);
        click(friend, R.id.cb_topmsg);
        waitFor(() -> HxHelper.getInstance().isPriparity("geo_zhou"));
        click(friend, R.id.cb_nondistrub);
        // Muting is stored locally as "1".
        waitFor(() -> HxHelper.getInstance().queryDistrubByDB("geo_zhou").equals("1"));
        // A fresh profile of u2 shows cb_nonplaze checked, so the setting outlives the first
        // activity.
        UserInfoActivity reloaded = profile("u2");
        waitFor(() -> ((CheckBox) reloaded.findViewById(R.id.cb_nonplaze)).isChecked());

        click(friend, R.id.bn_request);
        ChatActivity chat = next(friend, ChatActivity.class);
        // The chat screen shows the remark somewhere in its window.
        assertNotNull(find(chat.getWindow().getDecorView(), "老周"));
        runService(UpdateFriendService.class);
        // A later friend sync keeps the remark rather than restoring 周砾.
        waitFor(() -> "老周".equals(EaseUI.getInstance().getUser("geo_zhou").getNick()));

        loginAs("geo_zhou");
        UserInfoActivity hidden = profile("u1");
        waitFor(() -> text(hidden, R.id.bn_request).equals("发消息"));
        assertEquals(0, count(hidden, R.id.rv_img));
    }

    @Test
    public void remarkAndPinOfAFriendMadeAfterTheLoginsLoadReachTheLocalTable() throws Exception {
        loginAs("geo_lin1");
        syncContacts();
        call("POST", "/friend/validate/check-validate?validateId=v1&validateStatus=2");
        // geo_new1 became a friend after the login's contact sync, so the remark and pin below
        // must reach the local tables through the UpdateFriendService run next.
        UserInfoActivity friend = profile("u3");
        waitFor(() -> text(friend, R.id.bn_request).equals("发消息"));
        runService(UpdateFriendService.class);
        tap(friend, "备注");
        UpdateInfoActivity remark = next(friend, UpdateInfoActivity.class);
        type(remark, R.id.et_update_info, "小新");
        click(remark, R.id.fl_tv_right);
        assertToast("备注修改成功");
        back(remark, friend);
        assertEquals("小新", EaseUI.getInstance().getUser("geo_new1").getNick());
        click(friend, R.id.cb_topmsg);
        waitFor(() -> HxHelper.getInstance().isPriparity("geo_new1"));
    }

    // --- helpers ---

    private ContactActivity contacts(MainActivity main) throws Exception {
        // The tab is found by its text.
        tap(main, "联系人");
        return next(main, ContactActivity.class);
    }

    /** Runs the contact sync the login starts. */
    private void syncContacts() throws Exception {
        // The service is started through HxHelper, then run; the wait ends once EaseUI holds
        // geo_zhou's nickname.
        HxHelper.getInstance().loadContactService(RuntimeEnvironment.getApplication());
        runService(LoadContactService.class);
        waitFor(() -> "周砾".equals(EaseUI.getInstance().getUser("geo_zhou").getNick()));
    }

    private String label(Activity a, int position, int id) throws Exception {
        // Reads only from rows of the R.id.friend request list.
        return ((TextView) item(a, R.id.friend, position).findViewById(id)).getText().toString();
    }

    private String name(Activity a, int rv, int position) throws Exception {
        return ((TextView) item(a, rv, position).findViewById(R.id.tv_name)).getText().toString();
    }

    private int messages(String conversation) {
        // Counts every message in the conversation that the chat manager has loaded.
        return EMClient.getInstance().chatManager().getConversation(conversation).getAllMessages().size();
    }

    private String lastText(String conversation) {
        List<com.hyphenate.chat.EMMessage> all = EMClient.getInstance().chatManager().getConversation(conversation).getAllMessages();
        // Takes the last message and reads it as text; the conversation must be non-empty and end
        // with a text message.
        return ((EMTextMessageBody) all.get(all.size() - 1).getBody()).getMessage();
    }
}
