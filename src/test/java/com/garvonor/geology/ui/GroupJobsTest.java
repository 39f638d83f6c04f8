/*
 * Drives the group-chat screens end to end under Robolectric against the test backend. Each test
 * logs in, sets up state through REST calls (friend requests, remarks, leaving a group), and then
 * launches or follows activities and taps their views. It then waits until the screens and the
 * chat SDK's user cache (EaseUI) show the expected names, counts and labels. Every test works on
 * the one group GROUP, which holds two members: geo_lin1 opens its screens as owner and geo_zhou
 * as a plain member. The private helpers build the intents and extras those screens read and
 * create extra friends on demand.
 */
package com.garvonor.geology.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.service.LoadContactService;
import com.garvonor.geology.service.UpdateFriendService;
import com.garvonor.geology.service.UpdateGroupService;
import com.garvonor.geology.ui.activities.ChangeGroupMemberActivity;
import com.garvonor.geology.ui.activities.ChatActivity;
import com.garvonor.geology.ui.activities.CreateGroupChatActivity;
import com.garvonor.geology.ui.activities.DetailGroupActivity;
import com.garvonor.geology.ui.activities.GroupsActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.NoticeActivity;
import com.garvonor.geology.ui.activities.TribeGroupMemberActivity;
import com.garvonor.geology.ui.activities.UpdateInfoActivity;
import com.garvonor.geology.ui.fragments.TabMsgFragment;
import com.garvonor.geology.utils.HxHelper;
import com.google.gson.JsonElement;
import com.hyphenate.easeui.EaseUI;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GroupJobsTest extends AppTest {
    /**
     * Id of the group every test opens; the same id keys its chat conversation and its EaseUI
     * entry, whose nickname and avatar hold the group's name and picture.
     */
    private static final String GROUP = "70000000001";

    @Test
    public void createChatsFromThePlusMenu() throws Exception {
        loginAs("geo_lin1");
        // Accepts friend request v1 (status 2) and sets a remark on friend u2 before any screen
        // loads, so the contact picker shows two rows and the remark is what later checks expect
        // as geo_zhou's nickname.
        call("POST", "/friend/validate/check-validate?validateId=v1&validateStatus=2");
        call("PUT", "/user/relationship/changeRemark?friendId=u2&remark=老周");
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> text(main, R.id.tv_nick).contains("geo_lin1"));
        // The plus button belongs to the message tab fragment, so the test searches the attached
        // fragments for it and clicks its right-hand icon, which opens the menu dialog.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMsgFragment) {
                f.getView().findViewById(R.id.fl_iv_right).performClick();
            }
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_group_chat).performClick();
        CreateGroupChatActivity create = next(main, CreateGroupChatActivity.class);
        waitFor(() -> count(create, R.id.rv_contact) == 2);
        // Pressing done with nothing picked must only toast and leave the screen open.
        click(create, R.id.fl_tv_right);
        assertToast("请你选中群成员");
        // One picked contact means a one-to-one chat: the screen opens ChatActivity with that
        // user's id and finishes itself instead of creating a group.
        item(create, R.id.rv_contact, 1).performClick();
        assertEquals("已选择:1人", text(create, R.id.tv_select_num));
        click(create, R.id.fl_tv_right);
        ChatActivity single = next(create, ChatActivity.class);
        assertEquals("geo_zhou", single.getIntent().getStringExtra("userId"));
        assertTrue(create.isFinishing());
        // Runs the friend sync; the checks after it and at the end of the test expect the remark
        // to stay the friend's nickname through both this sync and the later group sync.
        runService(UpdateFriendService.class);
        waitFor(() -> "老周".equals(EaseUI.getInstance().getUser("geo_zhou").getNick()));

        CreateGroupChatActivity again = launch(CreateGroupChatActivity.class);
        waitFor(() -> count(again, R.id.rv_contact) == 2);
        // Picking both contacts makes a three-person group with the current user, so chat type 2
        // (group) is expected and the detail title counts 3.
        item(again, R.id.rv_contact, 0).performClick();
        item(again, R.id.rv_contact, 1).performClick();
        click(again, R.id.fl_tv_right);
        ChatActivity group = next(again, ChatActivity.class);
        assertEquals(2, group.getIntent().getIntExtra("chatType", 1));
        String id = group.getIntent().getStringExtra("userId");
        runService(UpdateGroupService.class);
        // The new group has no name, so after the group sync its EaseUI nickname is expected to be
        // the members' names joined by "、".
        waitFor(() -> "林岩、新同学、周砾".equals(EaseUI.getInstance().getUser(id).getNick()));
        tap(group, "详情");
        DetailGroupActivity detail = next(group, DetailGroupActivity.class);
        waitFor(() -> text(detail, R.id.title).equals("聊天信息(3)"));
        assertEquals("老周", EaseUI.getInstance().getUser("geo_zhou").getNick());
    }

    @Test
    public void groupListDetailsPinMuteAvatarNameAndNotice() throws Exception {
        MainActivity main = home("geo_lin1");
        syncContacts();
        tap(main, "群组");
        GroupsActivity groups = next(main, GroupsActivity.class);
        waitFor(() -> count(groups, R.id.rv_groups) == 1);
        item(groups, R.id.rv_groups, 0).performClick();
        ChatActivity chat = next(groups, ChatActivity.class);
        tap(chat, "详情");
        DetailGroupActivity detail = next(chat, DetailGroupActivity.class);
        waitFor(() -> text(detail, R.id.title).equals("聊天信息(2)"));
        assertEquals("野外实习小组", text(detail, R.id.tv_group_nick));
        assertEquals("周六八点校门口集合", text(detail, R.id.tv_notice));

        // Pin and do-not-disturb are checked through HxHelper's stored state for GROUP rather than
        // on screen; do-not-disturb reads back as the string "1".
        click(detail, R.id.cb_istop);
        waitFor(() -> HxHelper.getInstance().isPriparity(GROUP));
        click(detail, R.id.cb_nondisturb);
        waitFor(() -> HxHelper.getInstance().queryDistrubByDB(GROUP).equals("1"));

        tap(detail, "群名称");
        UpdateInfoActivity name = next(detail, UpdateInfoActivity.class);
        // Name edits are checked in order: empty is refused, text with an emoji (written here as a
        // surrogate pair) is refused, and only plain text saves, updating both the detail screen
        // and EaseUI.
        type(name, R.id.et_update_info, "");
        click(name, R.id.fl_tv_right);
        assertToast("请您输入群名称");
        type(name, R.id.et_update_info, "野外\uD83D\uDE00");
        click(name, R.id.fl_tv_right);
        assertToast("不可以输入emoji表情");
        type(name, R.id.et_update_info, "野外队");
        click(name, R.id.fl_tv_right);
        assertToast("群名称修改成功");
        back(name, detail);
        assertEquals("野外队", text(detail, R.id.tv_group_nick));
        assertEquals("野外队", EaseUI.getInstance().getUser(GROUP).getNick());

        tap(detail, "群公告");
        NoticeActivity notice = next(detail, NoticeActivity.class);
        // The notice is validated the same way, but whitespace only also counts as empty; a valid
        // notice finishes the notice screen.
        type(notice, R.id.et_notice, "  ");
        click(notice, R.id.bn_replease);
        assertToast("请您填写群公告");
        type(notice, R.id.et_notice, "七点\uD83D\uDE00");
        click(notice, R.id.bn_replease);
        assertToast("不可以输入emoji表情");
        type(notice, R.id.et_notice, "七点集合");
        click(notice, R.id.bn_replease);
        waitFor(notice::isFinishing);
        back(notice, detail);
        assertEquals("七点集合", text(detail, R.id.tv_notice));

        tap(detail, "群头像");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The photo choice starts a picker for result; the test answers it with a file URI in the
        // cache dir whose bytes start with the PNG signature. It expects the EaseUI avatar to end
        // with that file name while the new group name stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> EaseUI.getInstance().getUser(GROUP).getAvatar().endsWith("group.png"));
        assertEquals("野外队", EaseUI.getInstance().getUser(GROUP).getNick());
    }

    @Test
    public void addMembersSetAtMostFiveAdminsRemoveAndList() throws Exception {
        loginAs("geo_lin1");
        // Four new friends give the add screen five candidates besides the two current members.
        newFriends(4);
        DetailGroupActivity detail = detail(GROUP);
        waitFor(() -> text(detail, R.id.title).equals("聊天信息(2)"));

        // With two members, tile 2 of the member grid opens the add screen and tile 3 (used below)
        // opens the remove screen.
        item(detail, R.id.rv_member, 2).performClick();
        ChangeGroupMemberActivity add = next(detail, ChangeGroupMemberActivity.class);
        waitFor(() -> count(add, R.id.rv) == 5);
        // Adding all five candidates brings the group to seven members.
        for (int i = 0; i < 5; i++) {
            item(add, R.id.rv, i).performClick();
        }
        click(add, R.id.fl_tv_right);
        waitFor(add::isFinishing);

        // The right-hand button opens the admin picker with six rows: the seven members minus the
        // owner.
        click(detail, R.id.fl_tv_right);
        ChangeGroupMemberActivity admins = next(detail, ChangeGroupMemberActivity.class);
        waitFor(() -> count(admins, R.id.rv) == 6);
        for (int i = 0; i < 5; i++) {
            item(admins, R.id.rv, i).performClick();
        }
        // Five picks reach the cap shown as 5/5; a sixth tap is refused with a toast.
        assertEquals("完成(5/5)", text(admins, R.id.tv_right));
        item(admins, R.id.rv, 5).performClick();
        assertToast("最多只能选择5个");
        click(admins, R.id.fl_tv_right);
        waitFor(admins::isFinishing);

        item(detail, R.id.rv_member, 3).performClick();
        ChangeGroupMemberActivity remove = next(detail, ChangeGroupMemberActivity.class);
        // The remove screen lists all seven members; tapping row 0 leaves the button at plain "删除"
        // (not counted), while row 6 makes it 1 of 5.
        waitFor(() -> count(remove, R.id.rv) == 7);
        item(remove, R.id.rv, 0).performClick();
        assertEquals("删除", text(remove, R.id.tv_right));
        item(remove, R.id.rv, 6).performClick();
        assertEquals("删除(1/5)", text(remove, R.id.tv_right));
        click(remove, R.id.fl_tv_right);
        waitFor(remove::isFinishing);

        tap(detail, "群成员");
        ChangeGroupMemberActivity list = next(detail, ChangeGroupMemberActivity.class);
        // After one removal six members remain; in the member list position 0 is labelled owner
        // and position 5 admin.
        waitFor(() -> text(list, R.id.title).equals("群成员\t(6)"));
        assertEquals("群主", label(list, 0));
        assertEquals("管理员", label(list, 5));
    }

    @Test
    public void aMemberCannotEditAndLeavesTheGroup() throws Exception {
        MainActivity main = home("geo_zhou");
        DetailGroupActivity detail = detail(GROUP);
        waitFor(() -> text(detail, R.id.title).equals("聊天信息(2)"));
        // As a plain member, the name-edit arrow and the admin button are hidden, and tapping the
        // name starts no activity.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_nick).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.fl_tv_right).getVisibility());
        tap(detail, "群名称");
        assertNull(shadowOf(detail).getNextStartedActivity());

        tap(detail, "退出群聊");
        // Leaving is confirmed with the dialog's negative button. The test then expects a toast
        // and a return to MainActivity, and the group list ends empty once its progress view is
        // gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertToast("已退出群聊");
        next(detail, MainActivity.class);
        tap(main, "群组");
        GroupsActivity groups = next(main, GroupsActivity.class);
        waitFor(() -> groups.findViewById(R.id.base_progress).getVisibility() == View.GONE);
        assertEquals(0, count(groups, R.id.rv_groups));
    }

    @Test
    public void createGroupListHasLetterHeadersAndJumpsByLetter() throws Exception {
        loginAs("geo_lin1");
        // Five new friends plus the two existing contacts give seven rows; the one item decoration
        // draws the letter headers.
        newFriends(5);
        CreateGroupChatActivity create = launch(CreateGroupChatActivity.class);
        RecyclerView rv = create.findViewById(R.id.rv_contact);
        waitFor(() -> count(create, R.id.rv_contact) == 7);
        assertEquals(1, rv.getItemDecorationCount());                        // 字母标题
        // 点索引栏的 Z：联系人列表滚到周砾
        IndexBar bar = create.findViewById(R.id.indexBar);
        waitFor(() -> frame() && bar.getHeight() > 0);
        // The touch y splits the bar's height into 27 equal slots and hits the middle of slot 25
        // (counting from 0), which the comment above names as Z.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, bar.getHeight() * 25.5f / 27, 0));
        // Success means the list scrolled: its first visible position is no longer 0.
        waitFor(() -> frame() && ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void aRefusedAdminChangeKeepsTheListAndItsPick() throws Exception {
        loginAs("geo_lin1");
        // Type "7" with owner identity opens the admin picker for GROUP, which here has one
        // candidate.
        ChangeGroupMemberActivity admins = asOwner(ChangeGroupMemberActivity.class, "7");
        waitFor(() -> count(admins, R.id.rv) == 1);
        item(admins, R.id.rv, 0).performClick();
        // geo_zhou leaves the group through the API after the pick. The test then expects the
        // submit to fail: the screen stays open, keeps its one row and still shows the pick
        // counted as 1/5.
        String zhou = json(call("", "POST", "/user/login?password=123456&accountNum=geo_zhou"))
                .getAsJsonObject("data").get("authorization").getAsString();
        call(zhou, "DELETE", "/group/relationship/" + GROUP);                // 周砾刚退了群
        click(admins, R.id.fl_tv_right);
        settle();
        RecyclerView rv = admins.findViewById(R.id.rv);
        waitFor(() -> frame() && rv.getChildCount() == 1);
        assertFalse(admins.isFinishing());
        assertEquals(1, count(admins, R.id.rv));
        assertEquals("完成(1/5)", text(admins, R.id.tv_right));
    }

    @Test
    public void memberScreenListsAGroupsMembers() throws Exception {
        loginAs("geo_lin1");
        // Type "3" opens the member list: two members, the owner first, with one item decoration.
        TribeGroupMemberActivity members = asOwner(TribeGroupMemberActivity.class, "3");
        waitFor(() -> count(members, R.id.rv) == 2 && members.findViewById(R.id.base_progress).getVisibility() == View.GONE);
        assertEquals("群成员\t(2)", text(members, R.id.title));
        assertEquals("群主", label(members, 0));
        assertEquals(1, ((RecyclerView) members.findViewById(R.id.rv)).getItemDecorationCount());
    }

    // --- helpers ---

    /** New users ask geo_lin1 to be friends, and every pending request is accepted. */
    private void newFriends(int n) throws Exception {
        // Phones are "1390000000" plus i, e.g. 13900000004 for i = 4; i stays a single digit for n
        // up to 9.
        for (int i = 1; i <= n; i++) {
            newUserAsks("1390000000" + i);
        }
        // Reads up to 100 pending requests in one page and accepts each with status 2, the same
        // status the first test uses for v1.
        JsonElement pending = json(call("POST", "/friend/validate?pageNum=1&pageSize=100")).get("data");
        for (JsonElement v : pending.getAsJsonObject().getAsJsonArray("list")) {
            call("POST", "/friend/validate/check-validate?validateStatus=2&validateId=" + v.getAsJsonObject().get("id").getAsString());
        }
    }

    /** The group's member screen of this type, opened as its owner. */
    private <T extends Activity> T asOwner(Class<T> cls, String type) {
        // The member screens read their extras from a bundle keyed by their own simple class name;
        // "identity" "1" opens them as owner, and "type" picks what is listed (7 for the admin
        // picker, 3 for the member list here).
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("id", GROUP);
        b.putString("identity", "1");
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(cls.getSimpleName(), b));
    }

    private DetailGroupActivity detail(String group) {
        // Unlike the member screens, the detail screen takes the group id as a plain "id" extra.
        return launch(DetailGroupActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailGroupActivity.class)
                .putExtra("id", group));
    }

    /** Runs the contact sync the login starts. */
    private void syncContacts() throws Exception {
        // Starts the contact load, runs the service and waits until GROUP's name has reached
        // EaseUI.
        HxHelper.getInstance().loadContactService(RuntimeEnvironment.getApplication());
        runService(LoadContactService.class);
        waitFor(() -> "野外实习小组".equals(EaseUI.getInstance().getUser(GROUP).getNick()));
    }

    /** A user registers, logs in and asks geo_lin1 to be a friend (the stand-in's own calls). */
    private void newUserAsks(String phone) throws Exception {
        // Sends a code, registers with the code the backend last issued for that phone, logs in
        // for a token, then sends a friend request to u1 with that token.
        call("", "GET", "/phone/code/send-phone-code?type=1&phone=" + phone);
        call("", "POST", "/user/regist?password=123456&phone=" + phone + "&code=" + backend.lastCode(phone));
        String token = json(call("", "POST", "/user/login?password=123456&accountNum=" + phone))
                .getAsJsonObject("data").get("authorization").getAsString();
        call(token, "POST", "/friend/validate/add-friend?userId=u1&openTribal=0&validateString=");
    }

    private String label(Activity a, int position) throws Exception {
        // Reads the role label (owner or admin) from a row of the screen's R.id.rv list.
        return ((TextView) item(a, R.id.rv, position).findViewById(R.id.tv_admin)).getText().toString();
    }
}
