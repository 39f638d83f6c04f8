/*
 * Covers the Me tab and its settings screens: profile display, settings with no profile loaded,
 * header and avatar pictures, cache sizes and clearing, profile edits with their validation,
 * college and major choice, logout, the message board, and picking contacts to start a chat or a
 * group. Several tests check the EaseUI user cache, which the contact services fill; those
 * services are run by hand through runService and then destroyed. answerPicker replies to whatever
 * picker the screen opened with PNG files made by picture, and api makes changes as another device
 * of the given account before the app screens look at them.
 */
package com.garvonor.geology.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.db.DataBaseHelper;
import com.garvonor.geology.imp.SeachImp;
import com.garvonor.geology.service.LoadContactService;
import com.garvonor.geology.service.SplashService;
import com.garvonor.geology.service.UpdateFriendService;
import com.garvonor.geology.service.UpdateGroupService;
import com.garvonor.geology.ui.activities.ChatActivity;
import com.garvonor.geology.ui.activities.ClearMemoryActivity;
import com.garvonor.geology.ui.activities.CreateGroupChatActivity;
import com.garvonor.geology.ui.activities.LoginActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.MessageBoardActivity;
import com.garvonor.geology.ui.activities.SelectLocationActivity;
import com.garvonor.geology.ui.activities.SetActivity;
import com.garvonor.geology.ui.activities.SetCollegeActivity;
import com.garvonor.geology.ui.activities.SetItemCollegeActivity;
import com.garvonor.geology.ui.activities.SetSexActivity;
import com.garvonor.geology.ui.activities.SplashActivity;
import com.garvonor.geology.ui.activities.UpdateInfoActivity;
import com.garvonor.geology.ui.fragments.TabMeFragment;
import com.garvonor.geology.utils.VariableValue;
import com.hyphenate.easeui.EaseUI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileJobsTest extends AppTest {

    @Test
    public void meTabShowsMyProfileAndSettings() throws Exception {
        MainActivity main = home("geo_lin1");
        assertEquals("敲石头的人", text(main, R.id.tv_sign));
        click(main, R.id.fl_set);
        SetActivity set = next(main, SetActivity.class);
        assertEquals("林岩", text(set, R.id.tv_nick));
        assertEquals("男", text(set, R.id.tv_sex));
        assertEquals("敲石头的人", text(set, R.id.tv_signature));
    }

    @Test
    public void settingsWaitForMyProfileAndTheMeTabTakesANewView() throws Exception {
        loginAs("geo_lin1");
        // Stopped before launch, so the Me tab never gets the profile.
        backend.stop();                                                        // "我的"资料没有来
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.fl_set);
        // Drains every intent the click started; none may be the settings screen while the profile
        // is missing.
        for (Intent in; (in = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(SetActivity.class.getName(), in.getComponent().getClassName());
        }
        // "我的"页的视图重建：再注册事件不出错
        Fragment me = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabMeFragment) me = f;
        }
        // Detaching and reattaching the Me fragment destroys and rebuilds its view, which runs its
        // event registration a second time.
        main.getSupportFragmentManager().beginTransaction().detach(me).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(me).commitNow();
    }

    @Test
    public void backgroundPictureReplacesHeader() throws Exception {
        MainActivity main = home("geo_lin1");
        View header = main.findViewById(R.id.rl_parent_bg);
        header.performClick();
        dialogView(main, "PicutureDialog", R.id.tv_photo).performClick();
        answerPicker(main, picture(240, 135));
        // The header's new background takes the picked picture's width of 240.
        waitFor(() -> header.getBackground().getIntrinsicWidth() == 240);
    }

    @Test
    public void cachesShownThenCleared() throws Exception {
        MainActivity main = home("geo_lin1");
        // 首页的几份列表都存进缓存后再去看
        waitFor(() -> !"0.00MB".equals(new SeachImp().queryDataSize(new DataBaseHelper(main), main)));
        tap(main, "清理缓存");
        ClearMemoryActivity clear = next(main, ClearMemoryActivity.class);
        assertNotEquals("0.00MB", text(clear, R.id.tv_text_cache));
        // The image cache size is shown with two decimals and "MB", whatever its value.
        assertTrue(text(clear, R.id.tv_img_cache).matches("\\d+\\.\\d\\dMB"));
        tap(clear, "清除文字缓存");
        confirm(AlertDialog.BUTTON_NEGATIVE);
        tap(clear, "清除图片缓存");
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("0.00MB", text(clear, R.id.tv_text_cache));
        assertEquals("0.00MB", text(clear, R.id.tv_img_cache));
        // A fresh clear-cache screen also reads zero, so the clearing reached the stored data, not
        // just the labels.
        assertEquals("0.00MB", text(launch(ClearMemoryActivity.class), R.id.tv_text_cache));
    }

    @Test
    public void logInCachesContactsAndAvatarChangeUpdatesMine() throws Exception {
        // A remark set from another device before this login must reach the contact cache.
        api("geo_lin1", "PUT", "/user/relationship/changeRemark?friendId=u2&remark=老周");
        MainActivity main = logInThroughScreen();
        // Once the contact service has run, the cache holds the nick for that id.
        waitFor(() -> "野外实习小组".equals(EaseUI.getInstance().getUser("70000000001").getNick()));
        SetActivity set = settings(main);
        tap(set, "头像");
        dialogView(set, "PicutureDialog", R.id.tv_photo).performClick();
        answerPicker(set, picture(300, 300));
        String seed = backend.url() + "/files/seed-avatar-lin.png";
        // The avatar is replaced once the upload's new URL differs from the starting one.
        waitFor(() -> !seed.equals(EaseUI.getInstance().getUser("geo_lin1").getAvatar()));
        assertTrue(EaseUI.getInstance().getUser("geo_lin1").getAvatar().startsWith(backend.url() + "/files/"));
        // The friend is cached under the remark rather than their own nick.
        assertEquals("老周", EaseUI.getInstance().getUser("geo_zhou").getNick());
    }

    @Test
    public void nicknameAndSignatureRefuseBlankAndEmoji() throws Exception {
        SetActivity set = settings(logInThroughScreen());
        tap(set, "昵称");
        UpdateInfoActivity nick = next(set, UpdateInfoActivity.class);
        click(nick, R.id.fl_tv_right);
        assertToast("请您输入用户名");
        // A surrogate pair makes an emoji, which is refused with its own toast.
        type(nick, R.id.et_update_info, "岩石\uD83D\uDE00");
        click(nick, R.id.fl_tv_right);
        assertToast("不可以输入emoji表情");
        type(nick, R.id.et_update_info, "岩石林");
        click(nick, R.id.fl_tv_right);
        assertToast("昵称修改成功");
        back(nick, set);
        assertEquals("岩石林", text(set, R.id.tv_nick));
        // The new nick also replaces the user's entry in the EaseUI cache.
        assertEquals("岩石林", EaseUI.getInstance().getUser("geo_lin1").getNick());

        tap(set, "个性签名");
        UpdateInfoActivity sign = next(set, UpdateInfoActivity.class);
        click(sign, R.id.fl_tv_right);
        assertToast("请您输入签名");
        type(sign, R.id.et_update_info, "野外见");
        click(sign, R.id.fl_tv_right);
        assertToast("签名修改成功");
        back(sign, set);
        assertEquals("野外见", text(set, R.id.tv_signature));
    }

    @Test
    public void genderAndAreaMustBeChosen() throws Exception {
        SetActivity set = settings(home("geo_lin1"));
        tap(set, "性别");
        SetSexActivity sex = next(set, SetSexActivity.class);
        click(sex, R.id.fl_tv_right);
        assertToast("请您选择性别");
        click(sex, R.id.rb_woman);
        click(sex, R.id.fl_tv_right);
        assertToast("性别修改成功");
        back(sex, set);
        assertEquals("女", text(set, R.id.tv_sex));

        tap(set, "地区");
        SelectLocationActivity area = next(set, SelectLocationActivity.class);
        click(area, R.id.fl_tv_right);
        assertToast("请您选中地区");
        RecyclerView rv = area.findViewById(R.id.rv);
        // The area list holds 14 entries once it is loaded and laid out.
        waitFor(() -> frame() && rv.getAdapter().getItemCount() == 14 && find(rv, "湖北省") != null);
        tap(rv, "湖北省");
        // Unlike the other pickers, no success toast is asserted for the area.
        click(area, R.id.fl_tv_right);
        back(area, set);
        waitFor(() -> text(set, R.id.tv_location).equals("湖北省"));
    }

    @Test
    public void collegeAndMajorFromReplyThenSplashServiceNamesThem() throws Exception {
        SetActivity set = settings(home("geo_lin1"));
        tap(set, "学院");
        SetCollegeActivity college = next(set, SetCollegeActivity.class);
        click(college, R.id.fl_tv_right);
        assertToast("请您选择一个学院");
        // Selects via the row's check icon, not the row.
        item(college.findViewById(R.id.rv_college), 1).findViewById(R.id.iv_check).performClick();
        click(college, R.id.fl_tv_right);
        SetItemCollegeActivity major = next(college, SetItemCollegeActivity.class);
        click(major, R.id.fl_tv_right);
        assertToast("请您选择一个专业");
        RecyclerView majors = major.findViewById(R.id.rv_college);
        item(majors, 1).findViewById(R.id.iv_check).performClick();
        // The chosen college's reply gives exactly two majors.
        assertEquals(2, majors.getAdapter().getItemCount());
        click(major, R.id.fl_tv_right);
        back(major, college);
        back(college, set);
        // The settings row shows the college name, not the major.
        waitFor(() -> text(set, R.id.tv_college).equals("资源学院"));

        launch(SplashActivity.class);
        // Runs the splash service once and waits for it to fill the area list in VariableValue;
        // geo_zhou's stored area is then shown by name.
        runService(SplashService.class).destroy();
        waitFor(() -> VariableValue.getInstance().getAreas() != null);
        assertEquals("湖北省", text(settings(home("geo_zhou")), R.id.tv_location));
    }

    @Test
    public void logOutEmptiesStoredLoginAndContactCacheFlag() throws Exception {
        SetActivity set = settings(logInThroughScreen());
        // The "sure" flag must be set first, or its later absence would prove nothing.
        waitFor(() -> "sure".equals(ACache.get(set).getAsString("cache_contact")));   // 好友和群都到了
        tap(set, "退出登录");
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertToast("已退出登录");
        next(set, LoginActivity.class);
        // The stored authorization is emptied to "" while the contact flag is removed outright, so
        // it reads null.
        assertEquals("", ACache.get(set).getAsString("geology_LOGIN_AUTHORIZATION"));
        assertNull(ACache.get(set).getAsString("cache_contact"));
    }

    @Test
    public void messageBoardTakesTextAndUpToSixPictures() throws Exception {
        MainActivity main = home("geo_lin1");
        tap(main, "留言板");
        MessageBoardActivity board = next(main, MessageBoardActivity.class);
        RecyclerView grid = board.findViewById(R.id.rv_img);
        item(grid, 0).findViewById(R.id.iv_img).performClick();
        dialogView(board, "PicutureDialog", R.id.tv_photo).performClick();
        Uri[] seven = new Uri[7];
        // Seven distinct files, one more than the grid holds.
        for (int i = 0; i < 7; i++) seven[i] = picture(20 + i, 20);
        answerPicker(board, seven);
        // Only six are kept in the grid.
        assertEquals(6, grid.getAdapter().getItemCount());
        click(board, R.id.bn_commit);
        assertToast("请输入内容");
        // The trailing symbol counts as emoji and is refused.
        type(board, R.id.et_msg, "建议增加野外路线\u2600");
        click(board, R.id.bn_commit);
        assertToast("不可以输入emoji表情");
        type(board, R.id.et_msg, "建议增加野外路线");
        click(board, R.id.bn_commit);
        assertToast("留言成功");
        assertTrue(board.isFinishing());
    }

    @Test
    public void aMessageThatFailsToSendKeepsTheBoardOpen() throws Exception {
        MainActivity main = home("geo_lin1");
        tap(main, "留言板");
        MessageBoardActivity board = next(main, MessageBoardActivity.class);
        type(board, R.id.et_msg, "建议增加野外路线");
        // 断网时提交：页面不关，写的字还在
        backend.stop();
        click(board, R.id.bn_commit);
        // The progress indicator hiding marks the failed request's end; the board must still be
        // open with its text.
        waitFor(() -> board.findViewById(R.id.base_progress).getVisibility() == View.GONE);
        assertFalse(board.isFinishing());
        assertEquals("建议增加野外路线", text(board, R.id.et_msg));
    }

    @Test
    public void pickedContactsRefreshFriendOrCacheNewGroup() throws Exception {
        // Renaming geo_zhou and accepting the request v1 happen on other devices before this
        // login.
        api("geo_zhou", "PUT", "/user/nickname?nickname=周砾石");
        api("geo_lin1", "POST", "/friend/validate/check-validate?validateId=v1&validateStatus=2");
        loginAs("geo_lin1");
        CreateGroupChatActivity pick = launch(CreateGroupChatActivity.class);
        RecyclerView contacts = pick.findViewById(R.id.rv_contact);
        waitFor(() -> frame() && find(contacts, "周砾石") != null);
        tap(contacts, "周砾石");
        click(pick, R.id.fl_tv_right);
        next(pick, ChatActivity.class);
        // The friend service picks up the new nick only when run after the chat is opened.
        runService(UpdateFriendService.class).destroy();
        waitFor(() -> "周砾石".equals(EaseUI.getInstance().getUser("geo_zhou").getNick()));

        CreateGroupChatActivity group = launch(CreateGroupChatActivity.class);
        RecyclerView all = group.findViewById(R.id.rv_contact);
        waitFor(() -> frame() && find(all, "周砾石") != null && find(all, "新同学") != null);
        tap(all, "周砾石");
        tap(all, "新同学");
        click(group, R.id.fl_tv_right);
        // The chat screen carries the new group's id in its userId extra.
        String groupId = next(group, ChatActivity.class).getIntent().getStringExtra("userId");
        runService(UpdateGroupService.class).destroy();
        // The group is cached with its members' nicks joined by 、, and the new contact is cached
        // by name too.
        waitFor(() -> "林岩、周砾石、新同学".equals(EaseUI.getInstance().getUser(groupId).getNick())
                && "新同学".equals(EaseUI.getInstance().getUser("geo_new1").getNick()));
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in on the login screen, then runs the contact service the login starts. */
    private MainActivity logInThroughScreen() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "geo_lin1");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.bn_login);
        MainActivity main = next(login, MainActivity.class);
        // The login starts this service; it is run by hand here so the contacts load.
        runService(LoadContactService.class).destroy();
        String avatar = backend.url() + "/files/seed-avatar-lin.png";
        // Waits for both the cached avatar and the Me tab's nick, so callers start from a loaded
        // profile.
        waitFor(() -> avatar.equals(EaseUI.getInstance().getUser("geo_lin1").getAvatar()) && text(main, R.id.tv_nick).length() > 0);
        return main;
    }

    private SetActivity settings(MainActivity main) throws Exception {
        click(main, R.id.fl_set);
        return next(main, SetActivity.class);
    }

    /** A request as another device of that user makes it. */
    private void api(String account, String method, String path) throws Exception {
        // Logs in as that account, sends the request and fails the test unless the reply carries
        // code 200.
        assertTrue(call(loginAs(account), method, path).contains("\"code\":200"));
    }

    /** Answers the system picker the activity opened: one picture as the data Uri, several as clip data. */
    private void answerPicker(Activity a, Uri... pictures) {
        // Takes the next activity started for result, which must be the picker the screen opened.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // Needs at least one picture; the first is always the data Uri, even when clip data is
        // added.
        Intent data = new Intent().setData(pictures[0]);
        if (pictures.length > 1) {
            // For several pictures the clip data holds all of them in order, the first included.
            ClipData clip = ClipData.newRawUri("", pictures[0]);
            for (int i = 1; i < pictures.length; i++) clip.addItem(new ClipData.Item(pictures[i]));
            data.setClipData(clip);
        }
        // Delivered as a successful result to the screen's result handler.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private static Uri picture(int w, int h) throws Exception {
        // A blank RGB image of the given size; the tests read the picked picture's width back, as
        // in the header test.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Written into the app's cache directory under a unique temp name, so repeated calls never
        // overwrite one another.
        File f = File.createTempFile("pick", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(img, "png", f);
        return Uri.fromFile(f);
    }
}
