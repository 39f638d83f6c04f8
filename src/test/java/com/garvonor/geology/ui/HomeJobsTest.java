/*
 * Exercises the home screen's banner, feed tabs, likes, article detail, sharing and moderator
 * sheet under Robolectric against the test backend. Feed tests take the tab fragment the pager
 * adapter reports as current and wait until its "type" argument matches. They then read rows of
 * its list, skipping the footer row. Several tests first seed posts through the tribe post
 * endpoint as geo_lin1 and then log in as another user. Offline cases clear the active network in
 * the shadow ConnectivityManager and expect cached copies or empty screens.
 */
package com.garvonor.geology.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.adapter.HomeFragmentPagerAdapter;
import com.garvonor.geology.ui.activities.ChatActivity;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.RichtextActivity;
import com.garvonor.geology.ui.activities.TranspondActivity;
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.ui.fragments.HomeRecFragment;
import com.garvonor.geology.utils.VariableValue;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowTranspond;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTest {

    @Test
    public void bannerOpensLinkArticleAndRichText() throws Exception {
        MainActivity main = home("geo_lin1");
        ViewPager banner = main.findViewById(R.id.autoTurnViewPager);
        // Starts on page 1 without animation. Each poll clicks every attached page and drains the
        // started intents until three openings have been collected.
        banner.setCurrentItem(1, false);
        List<Intent> opened = new ArrayList<>();
        // 点每一页，直到轮播图数据到了、三页都打开了东西
        waitFor(() -> {
            for (int i = 0; i < banner.getChildCount(); i++) banner.getChildAt(i).performClick();
            for (Intent in; (in = shadowOf(main).getNextStartedActivity()) != null; ) opened.add(in);
            return opened.size() >= 3;
        });
        // ACTION_VIEW marks the external link; the other two are told apart by target class: the
        // article carries its id in a bundle, and the rich-text intent is launched to check the
        // HTML its WebView loads.
        Intent link = null, article = null, rich = null;
        for (Intent in : opened) {
            if (Intent.ACTION_VIEW.equals(in.getAction())) link = in;
            else if (in.getComponent().getClassName().equals(DetailArticleActivity.class.getName())) article = in;
            else if (in.getComponent().getClassName().equals(RichtextActivity.class.getName())) rich = in;
        }
        assertEquals("https://www.example.org/", link.getDataString());
        assertEquals("n1", article.getBundleExtra("DetailArticleActivity").getString("id"));
        RichtextActivity page = launch(RichtextActivity.class, rich);
        WebView web = page.findViewById(R.id.richtext);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("野外实习报名开始啦"));
    }

    @Test
    public void feedsRefreshPageFollowAndOfflineCopy() throws Exception {
        // geo_lin1 seeds seven posts in t3 before geo_zhou logs in; the token is kept for the
        // extra post made later.
        String lin = routes();
        MainActivity main = home("geo_zhou");
        RecyclerView recommend = feed(main, "1");
        // Ten rows per page plus the footer gives 11.
        waitFor(() -> recommend.getAdapter().getItemCount() == 11);         // 一页 10 条 + 底栏

        ((TabLayout) main.findViewById(R.id.tl_status)).getTabAt(1).select();
        RecyclerView discover = feed(main, "2");
        waitFor(() -> discover.getAdapter().getItemCount() == 11);
        // Newest first: the last seeded post heads the discover list.
        assertEquals("野外路线7", title(discover, 0));
        // Scrolling to the footer loads page two, which adds one row here, so the count goes from
        // 11 to 12.
        discover.smoothScrollToPosition(10);                                  // 滑到底，加载第二页
        waitFor(() -> {
            // Advances the main looper 500 ms on each poll so the smooth scroll can finish and
            // trigger the load.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));     // 让滑动走完
            return discover.getAdapter().getItemCount() == 12;
        });

        // A new post followed by a refresh reloads only the first page, so the count drops back to
        // 11 and the new post comes first.
        post(lin, "t3", "新的路线");
        ((SwipeRefreshLayout.OnRefreshListener) current(main)).onRefresh();
        waitFor(() -> discover.getAdapter().getItemCount() == 11);
        discover.scrollToPosition(0);
        assertEquals("新的路线", title(discover, 0));
        // 滑回第一页，再点刚才的"发现"标签：回到发现
        ((ViewPager) main.findViewById(R.id.vp_content)).setCurrentItem(0);
        ((View) ((TabLayout) main.findViewById(R.id.tl_status)).getTabAt(1).getCustomView().getParent()).performClick();
        // After swiping back to page 0, clicking the discover tab's view must bring the pager back
        // to page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_content)).getCurrentItem());

        ((TabLayout) main.findViewById(R.id.tl_status)).getTabAt(2).select();
        // Tab index plus one is the feed type, so tab 2 is type "3"; 4 posts plus the footer make
        // 5.
        RecyclerView follow = feed(main, "3");                               // 只有加入的部落 t1、t2 的 4 条
        waitFor(() -> follow.getAdapter().getItemCount() == 5);

        // 没有网络：推荐页显示第一次打开时存下的那一页(还没有"新的路线")
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, a new MainActivity shows the recommend page saved on first load: 11
        // rows, with the seeded title at position 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = launch(MainActivity.class);
        RecyclerView cached = feed(offline, "1");
        waitFor(() -> cached.getAdapter().getItemCount() == 11);
        assertEquals("野外路线7", title(cached, 1));
    }

    @Test
    public void likeAndUnlikeInListAndDetail() throws Exception {
        MainActivity main = home("geo_lin1");
        RecyclerView rv = feed(main, "1");
        TextView praise = row(rv, 0).findViewById(R.id.tv_priase);
        // The count goes from 1 to 2 on like and back to 1 on unlike, in the list and again in the
        // detail screen.
        assertEquals("1", praise.getText().toString());
        praise.performClick();
        assertToast("点赞成功");
        TextView liked = row(rv, 0).findViewById(R.id.tv_priase);
        assertEquals("2", liked.getText().toString());
        liked.performClick();
        assertToast("已取消点赞");
        assertEquals("1", ((TextView) row(rv, 0).findViewById(R.id.tv_priase)).getText().toString());

        row(rv, 0).performClick();
        DetailArticleActivity detail = next(main, DetailArticleActivity.class);
        waitFor(() -> text(detail, R.id.tv_praise).equals("赞（1）"));
        ((View) detail.findViewById(R.id.iv_praise).getParent()).performClick();
        assertToast("点赞成功");
        assertEquals("赞（2）", text(detail, R.id.tv_praise));
        ((View) detail.findViewById(R.id.iv_praise).getParent()).performClick();
        assertToast("已取消点赞");
        assertEquals("赞（1）", text(detail, R.id.tv_praise));
    }

    @Test
    public void anUnverifiedUsersLikeLeavesTheCount() throws Exception {
        MainActivity main = home("geo_new1");
        RecyclerView rv = feed(main, "1");
        // For this account a like opens an alert instead, and the count stays 1.
        row(rv, 0).findViewById(R.id.tv_priase).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", ((TextView) row(rv, 0).findViewById(R.id.tv_priase)).getText().toString());
        // 身份状态还不知道("我的"资料没到)：不弹框，也不点赞
        VariableValue.getInstance().setIstatus(null);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        row(rv, 0).findViewById(R.id.tv_priase).performClick();
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", ((TextView) row(rv, 0).findViewById(R.id.tv_priase)).getText().toString());
    }

    @Test
    public void failedRefreshAndNextPageLetTheListGo() throws Exception {
        routes();
        MainActivity main = home("geo_zhou");
        RecyclerView recommend = feed(main, "1");
        waitFor(() -> recommend.getAdapter().getItemCount() == 11);
        SwipeRefreshLayout refresh = current(main).getView().findViewById(R.id.refresh);

        // 断网时下拉刷新：转圈停下，列表又能点
        backend.stop();
        refresh.setRefreshing(true);
        current(main).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        row(recommend, 0).performClick();
        next(main, DetailArticleActivity.class);

        // 断网时第二页没来(失败会停下转圈)；网络好了再滑到底，第二页照样来
        refresh.setRefreshing(true);
        current(main).loadMoreData();
        waitFor(() -> !refresh.isRefreshing());
        restartBackend();
        routes();
        loginAs("geo_zhou");
        current(main).loadMoreData();
        waitFor(() -> recommend.getAdapter().getItemCount() == 12);
    }

    @Test
    public void openArticleShowsContentCountsAndAuthor() throws Exception {
        MainActivity main = home("geo_zhou");
        row(feed(main, "1"), 0).performClick();
        DetailArticleActivity detail = next(main, DetailArticleActivity.class);
        waitFor(() -> text(detail, R.id.tv_nick).equals("林岩"));
        assertEquals("周口店实习见到的鲕粒灰岩", text(detail, R.id.tv_title));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("鲕粒很清楚"));
        // The article has two images, one like and two comments (a comment with one reply).
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_img)).getAdapter().getItemCount());
        assertEquals("赞（1）", text(detail, R.id.tv_praise));
        assertEquals("评论（2）", text(detail, R.id.tv_comment));
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        // One comment row plus the footer makes 2.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);              // 一条评论(带一条回复) + 底栏
        // geo_zhou is not a moderator, so the moderator icon is not visible.
        assertFalse(detail.findViewById(R.id.fl_iv_right).getVisibility() == View.VISIBLE);   // 不是管理员
        click(detail, R.id.iv_head);
        UserInfoActivity user = next(detail, UserInfoActivity.class);
        // Tapping the avatar opens the author's profile with id u1 in a bundle keyed by the
        // screen's class name.
        assertEquals("u1", user.getIntent().getBundleExtra("UserInfoActivity").getString("id"));
    }

    @Test
    public void articleRunsNoScriptAndOfflineShowsOnlyItsOwnCopy() throws Exception {
        loginAs("geo_zhou");
        DetailArticleActivity first = article("n1");
        waitFor(() -> text(first, R.id.tv_title).equals("周口店实习见到的鲕粒灰岩"));
        // 正文是用户发的 HTML：不运行其中的脚本
        assertFalse(((WebView) first.findViewById(R.id.wv_content)).getSettings().getJavaScriptEnabled());
        DetailArticleActivity second = article("n2");
        waitFor(() -> text(second, R.id.tv_title).equals("溶洞里的钟乳石多久长一厘米？"));

        // 没有网络：存下的是最后看的 n2，打开 n1 时不拿它充数；没载入的文章点赞什么也不做
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, only the last viewed article, n2, comes from the cache. Opening n1 shows an
        // empty title, and its like leaves the label without a count.
        assertEquals("溶洞里的钟乳石多久长一厘米？", text(article("n2"), R.id.tv_title));
        DetailArticleActivity other = article("n1");
        assertEquals("", text(other, R.id.tv_title));
        ((View) other.findViewById(R.id.iv_praise).getParent()).performClick();
        assertEquals("赞", text(other, R.id.tv_praise));
    }

    @Test
    public void shareToFriendAndGroupShowsForwardedRowInChat() throws Exception {
        MainActivity main = home("geo_zhou");
        RecyclerView rv = feed(main, "1");
        // Pressing send with nothing picked must toast first; send then picks the single target.
        TranspondActivity pick = share(main, rv, R.id.tv_friend);
        click(pick, R.id.fl_tv_right);
        assertToast("请你选中好友");
        send(pick);
        assertToast("消息发送成功");
        // The last message in geo_lin1's conversation carries the article id n1 and is a
        // one-to-one chat.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("geo_lin1").getAllMessages();
        assertEquals("n1", sent.get(sent.size() - 1).getStringAttribute("id"));
        assertEquals(EMMessage.ChatType.Chat, sent.get(sent.size() - 1).getChatType());

        // 会话里转发的消息是 EaseChatRowTranspond
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "geo_lin1").putExtra("chatType", 1);
        ChatActivity chat = launch(ChatActivity.class, in);
        ListView list = find(chat.getWindow().getDecorView(), v -> v instanceof ListView);
        waitFor(() -> list.getChildCount() == sent.size());
        View last = list.getChildAt(list.getChildCount() - 1);
        assertTrue(last instanceof EaseChatRowTranspond);
        assertEquals("来自\t林岩", ((TextView) last.findViewById(R.id.tv_from)).getText().toString());

        send(share(main, rv, R.id.tv_group));
        // A group share goes to the conversation keyed by the group id and is a group chat.
        List<EMMessage> group = EMClient.getInstance().chatManager().getConversation("70000000001").getAllMessages();
        waitFor(() -> group.size() > 0);
        assertEquals(EMMessage.ChatType.GroupChat, group.get(group.size() - 1).getChatType());
    }

    @Test
    public void moderatorPinsAndFeaturesPost() throws Exception {
        MainActivity main = home("geo_lin1");
        // n1 starts featured and unpinned, so the sheet's first button reads pin and its second
        // reads remove feature; each tap flips its label.
        row(feed(main, "1"), 0).performClick();                               // n1: 石灰岩部落，已是精华
        DetailArticleActivity detail = next(main, DetailArticleActivity.class);
        waitFor(() -> detail.findViewById(R.id.fl_iv_right).getVisibility() == View.VISIBLE);
        TextView pin = topDialog(detail).findViewById(R.id.tv_group_chat);
        assertEquals("置顶", pin.getText().toString());
        pin.performClick();
        assertToast("置顶成功");
        TextView feature = topDialog(detail).findViewById(R.id.tv_add_friend);
        assertEquals("取消精华", feature.getText().toString());
        feature.performClick();
        assertToast("已取消精华");
        // Each poll reopens the sheet, reads the label and closes it, until the feature label
        // reads set-as-feature.
        waitFor(() -> "设为精华".equals(label(detail, R.id.tv_add_friend)));
        pin = topDialog(detail).findViewById(R.id.tv_group_chat);
        assertEquals("取消置顶", pin.getText().toString());
        pin.performClick();
        assertToast("已取消置顶");
    }

    /** An article's detail, opened as a feed row opens it. */
    private DetailArticleActivity article(String id) {
        // The detail screen reads its article id from a bundle keyed by its own class name.
        Bundle b = new Bundle();
        b.putString("id", id);
        return launch(DetailArticleActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailArticleActivity.class)
                .putExtra("DetailArticleActivity", b));
    }

    private HomeRecFragment current(MainActivity main) {
        // The pager adapter's currFragment field holds the tab fragment it reports as current.
        return ((HomeFragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.vp_content)).getAdapter()).currFragment;
    }

    /** The list of the home feed tab shown now, once it is the tab of the given type. */
    private RecyclerView feed(MainActivity main, String type) throws Exception {
        // Waits until the current fragment has a view and its type argument matches, e.g. "2" once
        // tab 1 (discover) is selected.
        waitFor(() -> current(main) != null && current(main).getView() != null
                && type.equals(current(main).getArguments().getString("type")));
        return current(main).getView().findViewById(R.id.rv_recommend);
    }

    private View row(RecyclerView rv, int position) throws Exception {
        // View type 0 is an article row, so this waits until the row is laid out and is not the
        // footer.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null && rv.getAdapter().getItemViewType(position) == 0);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String title(RecyclerView rv, int position) throws Exception {
        return ((TextView) row(rv, position).findViewById(R.id.tv_title)).getText().toString();
    }

    private Dialog dialog(android.support.v4.app.FragmentManager fm, String tag) throws Exception {
        // Waits for both the fragment under the tag and its dialog to exist.
        waitFor(() -> fm.findFragmentByTag(tag) != null && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
    }

    /** Shares the feed's first article: the share sheet, then "friend" or "group". */
    private TranspondActivity share(MainActivity main, RecyclerView rv, int choice) throws Exception {
        // The share icon opens a "CustomShapeDialog" sheet in the tab's fragment manager; choice
        // picks its friend or group button.
        row(rv, 0).findViewById(R.id.tv_shape).performClick();
        dialog(current(main).getFragmentManager(), "CustomShapeDialog").findViewById(choice).performClick();
        return next(main, TranspondActivity.class);
    }

    /** Picks the only friend or group and sends. */
    private void send(TranspondActivity pick) throws Exception {
        RecyclerView targets = pick.findViewById(R.id.rv_contact);
        // Expects exactly one target with a letter-header decoration; picking it shows 1 of 5, and
        // the confirm in the "tranponds" dialog must finish the screen.
        waitFor(() -> targets.getAdapter().getItemCount() == 1);
        assertEquals(1, targets.getItemDecorationCount());                   // 字母标题
        row(targets, 0).performClick();
        assertEquals("发送(1/5)", ((TextView) pick.findViewById(R.id.tv_right)).getText().toString());
        click(pick, R.id.fl_tv_right);
        dialog(pick.getSupportFragmentManager(), "tranponds").findViewById(R.id.tv_confirm).performClick();
        assertTrue(pick.isFinishing());
    }

    /** Opens the moderator's sheet from the detail's right icon. */
    private Dialog topDialog(DetailArticleActivity detail) throws Exception {
        click(detail, R.id.fl_iv_right);
        android.app.FragmentManager fm = detail.getFragmentManager();
        // Runs the pending transaction from the click now, so the sheet fragment can be found by
        // its tag right away.
        fm.executePendingTransactions();
        return ((android.app.DialogFragment) fm.findFragmentByTag("TopmsgessenceDialog")).getDialog();
    }

    /** The label of a button on the moderator's sheet (the sheet is closed again). */
    private String label(DetailArticleActivity detail, int id) throws Exception {
        Dialog sheet = topDialog(detail);
        String label = ((TextView) sheet.findViewById(id)).getText().toString();
        // Closed again so the next topDialog call opens a fresh sheet.
        sheet.dismiss();
        return label;
    }

    /** geo_lin1 publishes 野外路线1 to 野外路线7 in tribe t3; returns geo_lin1's token. */
    private String routes() throws Exception {
        String lin = loginAs("geo_lin1");
        // Posts 1 to 7 in order, so post 7 is the newest.
        for (int i = 1; i <= 7; i++) post(lin, "t3", "野外路线" + i);
        return lin;
    }

    /** Publishes a post in a tribe, as the tribe screen does. */
    private void post(String token, String tribe, String title) throws Exception {
        // The title doubles as the post's content.
        call(token, "POST", "/tribal/sites/note/add?tribalSitesId=" + tribe + "&title=" + title + "&content=" + title);
    }
}
