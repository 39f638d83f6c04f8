/*
 * Exercises the tribe screens in Robolectric against the test backend, checking both what the
 * screens show and what the server recorded in backend.st. In st.role, "1" is the owner, "3" is a
 * plain follower, and null means the user does not follow. geo_lin1 is u1 and owns t1 (石灰岩);
 * geo_zhou is u2 and follows it. Most tests reach a tribe through the list, while tribePage opens
 * one directly by its id. Some tests stop or restart the backend to see how the screens handle
 * failed requests.
 */
package com.garvonor.geology.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.ui.activities.IntroActivity;
import com.garvonor.geology.ui.activities.IssueActivity;
import com.garvonor.geology.ui.activities.NoticeoneActivity;
import com.garvonor.geology.ui.activities.ReportActivity;
import com.garvonor.geology.ui.activities.TiebaNameActivity;
import com.garvonor.geology.ui.activities.TribeGroupMemberActivity;
import com.garvonor.geology.ui.activities.TiebadetailsActivity;
import com.garvonor.geology.ui.activities.TribeActivity;
import com.garvonor.geology.ui.activities.UserInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TribeJobsTest extends AppTest {

    @Test
    public void browseTribesByPagesAndOpenOne() throws Exception {
        // Ten tribes, t4 to t13, join the seed's three, making thirteen in all.
        for (int i = 4; i <= 13; i++) {
            State.Tribe t = new State.Tribe();
            t.id = "t" + i;
            t.name = "部落" + i;
            backend.st.tribes.add(t);
        }
        TribeActivity tribes = tribes("geo_lin1");
        RecyclerView rv = tribes.findViewById(R.id.rv_tribe);
        // Eleven items: a first page of ten tribes plus the footer row.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        rv.smoothScrollToPosition(10);
        // Scrolling to the end loads page two, so all thirteen tribes plus the footer make
        // fourteen.
        waitFor(() -> rv.getAdapter().getItemCount() == 14);

        TiebadetailsActivity tribe = tribe(tribes, "石灰岩");
        // t1 starts with two followers.
        assertEquals("关注用户：2人", text(tribe, R.id.postbar_attention));
        waitFor(() -> "周口店实习见到的鲕粒灰岩".equals(text(tribe, R.id.boutique)) && "部落规则".equals(text(tribe, R.id.stick_one)));
        RecyclerView posts = tribe.findViewById(R.id.postbar_rv);
        // The child count is awaited as well, because child 0 is read and clicked below and must
        // already be laid out.
        waitFor(() -> posts.getAdapter().getItemCount() == 3 && posts.getChildCount() == 3);    // 两帖 + 底栏
        // 正文是用户写的HTML, 其中的脚本不执行
        assertFalse(((WebView) posts.getChildAt(0).findViewById(R.id.tiebadetail_context)).getSettings().getJavaScriptEnabled());
        // 点开帖子点赞, 返回后列表里的点赞数跟着变
        posts.getChildAt(0).performClick();
        DetailArticleActivity detail = next(tribe, DetailArticleActivity.class);
        waitFor(() -> "溶洞里的钟乳石多久长一厘米？".equals(text(detail, R.id.tv_title)));
        ((View) detail.findViewById(R.id.iv_praise).getParent()).performClick();
        detail.onBackPressed();
        // After returning to the tribe page, the first row's count must show the praise made on
        // the detail screen.
        back(detail, tribe);
        waitFor(() -> "1".equals(((TextView) posts.getChildAt(0).findViewById(R.id.tv_praise)).getText().toString()));
        // The server records u1's praise of type "1" (the type Backend.note checks for notes) on
        // n2, the post in the first row.
        assertTrue(backend.st.praised("u1", "1", "n2"));
    }

    @Test
    public void aFailedRefreshOrPageReleasesTheListsAndKeepsThePage() throws Exception {
        addTribes();
        TribeActivity tribes = tribes("geo_lin1");
        RecyclerView rv = tribes.findViewById(R.id.rv_tribe);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // The tribe page is opened too, so both pull-to-refresh layouts can fail together while
        // offline.
        TiebadetailsActivity tribe = tribe(tribes, "石灰岩");
        // 点标题回到顶部：列表仍从顶部排起
        click(tribes, R.id.title);
        assertFalse(((LinearLayoutManager) rv.getLayoutManager()).getStackFromEnd());

        // 断网时下拉刷新：转圈停下，列表又能滑
        backend.stop();
        pull(tribes, R.id.refresh);
        pull(tribe, R.id.refresh);
        waitFor(() -> !((SwipeRefreshLayout) tribes.findViewById(R.id.refresh)).isRefreshing()
                && !((SwipeRefreshLayout) tribe.findViewById(R.id.refresh)).isRefreshing());
        assertTrue(takesDrag(rv));
        // 断网时加载下一页：联网后再加载，还是那一页
        tribes.loadMoreData();
        settle();
        restartBackend();
        // After the restart, the test adds the ten tribes again and signs in again before paging.
        addTribes();
        loginAs("geo_lin1");
        tribes.loadMoreData();
        // Fourteen again means page two was requested once more. Had the failed load moved on to
        // page three, Backend.page would give from = min(13, 20) = 13, an empty list, and the
        // count would stay at eleven.
        waitFor(() -> rv.getAdapter().getItemCount() == 14);
    }

    @Test
    public void unfollowThenFollowAgain() throws Exception {
        TiebadetailsActivity tribe = tribe(tribes("geo_zhou"), "石灰岩");
        // geo_zhou already follows t1 at the start.
        assertEquals("已关注", text(tribe, R.id.but_attention));
        tap(tribe, "更多");
        clickInDialog(R.id.tv_attention);
        assertToast("取消关注成功");
        // The count falls from two to one on the screen, and the role goes on the server.
        assertEquals("关注用户：1人", text(tribe, R.id.postbar_attention));
        waitFor(() -> backend.st.role("t1", "u2") == null);
        click(tribe, R.id.postbar_attention_dian);
        assertToast("关注成功");
        assertEquals("已关注", text(tribe, R.id.but_attention));
        assertEquals("关注用户：2人", text(tribe, R.id.postbar_attention));
        // Following again gives u2 the plain follower role "3".
        waitFor(() -> "3".equals(backend.st.role("t1", "u2")));
        // 已关注时再点：不再发关注
        int toasts = ShadowToast.shownToastCount();
        click(tribe, R.id.postbar_attention_dian);
        // Tapping follow while already following shows no new toast.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void followAndUnfollowTribe() throws Exception {
        TiebadetailsActivity tribe = tribe(tribes("geo_zhou"), "野外实习");
        // geo_zhou does not follow t3; the count reads two after following, so t3 had one follower
        // before.
        assertEquals("+关注", text(tribe, R.id.but_attention));
        click(tribe, R.id.postbar_attention_dian);
        assertToast("关注成功");
        assertEquals("关注用户：2人", text(tribe, R.id.postbar_attention));
        waitFor(() -> "3".equals(backend.st.role("t3", "u2")));
        tap(tribe, "更多");
        clickInDialog(R.id.tv_attention);
        assertToast("取消关注成功");
        waitFor(() -> backend.st.role("t3", "u2") == null);
        // 吧主不能取消关注
        loginAs("geo_lin1");
        // geo_lin1 owns t1 with role "1", and the refusal below leaves that role unchanged.
        TiebadetailsActivity own = tribePage("t1");
        tap(own, "更多");
        clickInDialog(R.id.tv_attention);
        assertToast("吧主不能取消关注");
        assertEquals("1", backend.st.role("t1", "u1"));
    }

    @Test
    public void ownerChangesBackgroundMemberCannot() throws Exception {
        TiebadetailsActivity tribe = tribe(tribes("geo_lin1"), "石灰岩");
        click(tribe, R.id.iv_tieba_head);
        clickInDialog(R.id.tv_change);
        clickInDialog(R.id.tv_photo);
        // Choosing the photo option starts a content picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(tribe).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A small file named bg.png is enough, since only the stored url's name is checked.
        File img = new File(tribe.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The file's uri is handed back to the page as the picker's result.
        shadowOf(tribe).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        // saveFile names uploads like f<n>_bg.png, while seed pictures use names starting with
        // seed-, so this url must be the upload's.
        waitFor(() -> backend.st.tribe("t1").bgImage.endsWith(".png") && !backend.st.tribe("t1").bgImage.contains("seed"));
        // 成员改不了头像
        loginAs("geo_zhou");
        TiebadetailsActivity other = tribePage("t1");
        // A member taps postbar_head, which is a different view from the owner's iv_tieba_head.
        click(other, R.id.postbar_head);
        clickInDialog(R.id.tv_change);
        assertToast("您没有权限修改广场头像");
        // The refusal comes before the photo choice, so the latest dialog offers no photo option.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
    }

    @Test
    public void ownerRenamesTribeAdminCannot() throws Exception {
        TiebadetailsActivity tribe = tribe(tribes("geo_lin1"), "石灰岩");
        tap(tribe, "更多");
        clickInDialog(R.id.tv_name);
        TiebaNameActivity rename = next(tribe, TiebaNameActivity.class);
        // The editor opens filled with the current name.
        assertEquals("石灰岩", text(rename, R.id.et_msg));
        // 空名称被拒：提示原因，页面不关，部落名不变
        type(rename, R.id.et_msg, "");
        click(rename, R.id.fl_tv_right);
        assertToast("请输入部落名称");
        assertFalse(rename.isFinishing());
        assertEquals("石灰岩", text(tribe, R.id.postbar_name));
        type(rename, R.id.et_msg, "石灰岩与白云岩");
        click(rename, R.id.fl_tv_right);
        waitFor(rename::isFinishing);
        // Both the page header and the server must show the new name.
        waitFor(() -> "石灰岩与白云岩".equals(text(tribe, R.id.postbar_name)) && "石灰岩与白云岩".equals(backend.st.tribe("t1").name));
        // 管理员只能看名称
        TiebadetailsActivity admin = tribePage("t2");
        tap(admin, "更多");
        clickInDialog(R.id.tv_name);
        TiebaNameActivity view = next(admin, TiebaNameActivity.class);
        assertEquals(View.GONE, view.findViewById(R.id.fl_tv_right).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tx_msg).getVisibility());
    }

    @Test
    public void editNoticeRefusesEmojiMemberOnlyReads() throws Exception {
        TiebadetailsActivity tribe = tribe(tribes("geo_lin1"), "石灰岩");
        tap(tribe, "公告：");
        NoticeoneActivity notice = next(tribe, NoticeoneActivity.class);
        assertEquals("欢迎交流碳酸盐岩相关问题", text(notice, R.id.et_msg));
        // The two escaped chars form one surrogate pair, which the notice screen refuses as emoji.
        type(notice, R.id.et_msg, "周六去野外\uD83D\uDE00");
        click(notice, R.id.fb);
        assertToast("不可以输入emoji表情");
        type(notice, R.id.et_msg, "周六去野外考察");
        click(notice, R.id.fb);
        waitFor(notice::isFinishing);
        // Only the valid notice reaches the server.
        assertEquals("周六去野外考察", backend.st.tribe("t1").notice);
        // 成员只能看公告
        loginAs("geo_zhou");
        TiebadetailsActivity other = tribePage("t1");
        tap(other, "公告：");
        NoticeoneActivity read = next(other, NoticeoneActivity.class);
        assertEquals("周六去野外考察", text(read, R.id.tx_msg));
        assertEquals(View.GONE, read.findViewById(R.id.fb).getVisibility());
    }

    @Test
    public void editIntroduction() throws Exception {
        TiebadetailsActivity tribe = tribe(tribes("geo_lin1"), "石灰岩");
        tap(tribe, "简介：");
        IntroActivity intro = next(tribe, IntroActivity.class);
        // The intro editor opens filled with the seeded text.
        assertEquals("碳酸盐岩、喀斯特与沉积环境", text(intro, R.id.et_msg));
        type(intro, R.id.et_msg, "碳酸盐岩与喀斯特地貌");
        click(intro, R.id.fb);
        assertToast("修改成功");
        assertTrue(intro.isFinishing());
        assertEquals("碳酸盐岩与喀斯特地貌", backend.st.tribe("t1").summary);
    }

    @Test
    public void publishPostRefusesEmptyText() throws Exception {
        TiebadetailsActivity tribe = tribe(tribes("geo_lin1"), "石灰岩");
        tap(tribe, "发帖");
        IssueActivity issue = next(tribe, IssueActivity.class);
        click(issue, R.id.bn_commit);
        // Checks run title first, then content; each click with a field missing names that field.
        assertToast("请输入标题");
        type(issue, R.id.et_title, "寒武系鲕粒灰岩");
        click(issue, R.id.bn_commit);
        assertToast("请输入内容");
        type(issue, R.id.et_content, "剖面在山脚公路旁");
        click(issue, R.id.bn_commit);
        assertToast("发布成功");
        assertTrue(issue.isFinishing());
        // The page is refreshed by hand so that the list reloads with the new post.
        tribe.onRefresh();
        RecyclerView posts = tribe.findViewById(R.id.postbar_rv);
        // Four items means three posts plus the footer, one row more than the two posts seen
        // earlier.
        waitFor(() -> posts.getAdapter().getItemCount() == 4 && "累计发布：4".equals(text(tribe, R.id.postbar_issue)));
    }

    @Test
    public void membersListWithLocalSearch() throws Exception {
        TiebadetailsActivity tribe = tribe(tribes("geo_lin1"), "石灰岩");
        tap(tribe, "更多");
        clickInDialog(R.id.tv_members);
        TribeGroupMemberActivity members = next(tribe, TribeGroupMemberActivity.class);
        RecyclerView rv = members.findViewById(R.id.rv);
        // t1 has two members, u1 and u2.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(1, rv.getItemDecorationCount());                        // 字母标题
        search(members, R.id.et_seach_content, "周");
        // Filtering with 周 leaves the single member 周砾.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1 && find(rv, "周砾") != null);
        rv.getChildAt(0).performClick();
        UserInfoActivity user = next(members, UserInfoActivity.class);
        // The user page receives the member's id, u2, in a bundle stored under the key
        // UserInfoActivity.
        assertEquals("u2", user.getIntent().getBundleExtra("UserInfoActivity").getString("id"));
    }

    @Test
    public void reportTribeWithReason() throws Exception {
        TiebadetailsActivity tribe = tribe(tribes("geo_zhou"), "石灰岩");
        tap(tribe, "更多");
        clickInDialog(R.id.tv_report);
        ReportActivity report = next(tribe, ReportActivity.class);
        // iv_two picks the reason that is sent as complainType "2".
        click(report, R.id.iv_two);
        tap(report, "提交");
        // A reason is chosen but no text is typed, so the report is refused.
        assertToast("请输入举报内容");
        type(report, R.id.tv_nr, "发广告");
        tap(report, "提交");
        assertToast("举报成功，我们会尽快处理的");
        waitFor(() -> backend.st.complaints.size() == 1);
        State.Complaint c = backend.st.complaints.get(0);
        assertEquals("t1", c.targetId);
        assertEquals("2", c.complainType);
        // One complaint is stored, against t1, with the chosen type and the typed text.
        assertEquals("发广告", c.remarks);
    }

    @Test
    public void reportTextKeepsToAHundredCharactersAndWaitsForTheServer() throws Exception {
        tribes("geo_zhou");
        ReportActivity report = launch(ReportActivity.class);
        EditText box = report.findViewById(R.id.tv_nr);
        // One hundred 岩 fill the box to its limit.
        box.setText(new String(new char[100]).replace('\0', '岩'));
        box.setSelection(100);
        box.getText().append("石");                                           // 打第 101 个字
        assertEquals(100, box.length());
        // A 101st char typed at the end is dropped, and the cursor stays at 100.
        assertEquals(100, box.getSelectionEnd());
        box.setSelection(50);
        box.getText().insert(50, "一二三四五");                                // 在中间粘贴 5 个字
        assertEquals(new String(new char[100]).replace('\0', '岩'), box.getText().toString());
        // Pasting five chars into the middle of the full box leaves the text as it was, with the
        // cursor still at 50.
        assertEquals(50, box.getSelectionEnd());
        // 断网时提交：不提示成功，页面不关
        backend.stop();
        tap(report, "提交");
        settle();
        // With the backend stopped, the submit fails: the screen stays open and the success toast
        // is not the latest one.
        assertFalse(report.isFinishing());
        assertNotEquals("举报成功，我们会尽快处理的", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    /** Ten more tribes after the seed's three, so the list has two pages. */
    private void addTribes() {
        for (int i = 4; i <= 13; i++) {
            State.Tribe t = new State.Tribe();
            t.id = "t" + i;
            t.name = "部落" + i;
            backend.st.tribes.add(t);
        }
    }

    /** Opens a tribe's page as its list row does, for the signed-in user, and waits for its header. */
    private TiebadetailsActivity tribePage(String id) throws Exception {
        // roletype is always sent as "0", yet the pages opened here differ by user, so what the
        // page allows cannot come from this extra alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiebadetailsActivity.class);
        intent.putExtra("tiebaid", id);
        intent.putExtra("roletype", "0");
        TiebadetailsActivity tribe = launch(TiebadetailsActivity.class, intent);
        // Waiting for the header to show the server's name ensures the page's first load has
        // returned before the test taps anything.
        waitFor(() -> backend.st.tribe(id).name.equals(text(tribe, R.id.postbar_name)));
        return tribe;
    }
}
