/*
 * Exercises the tribe post screens: the user's own topics with deletion, a friend's topics reached
 * from their profile, the featured list with refresh, likes and sharing, and what the topic and
 * featured lists do when the backend stops during a refresh or a page load. addPosts creates
 * eleven featured posts through the API so both lists reach a second page. openBoutique and the
 * last test walk the same path from the tribe list into 石灰岩 and its featured list.
 */
package com.garvonor.geology.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.BoutiqueActivity;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.ui.activities.PostmanagementActivity;
import com.garvonor.geology.ui.activities.TiebadetailsActivity;
import com.garvonor.geology.ui.activities.TranspondActivity;
import com.garvonor.geology.ui.activities.TribeActivity;
import com.garvonor.geology.ui.activities.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PostJobsTest extends AppTest {

    @Test
    public void myTopicsDeleteOneAndFriendsTopics() throws Exception {
        TribeActivity tribes = tribes("geo_lin1");
        // The right-hand button of the tribe screen opens the signed-in user's own topics.
        click(tribes, R.id.fl_iv_right);
        PostmanagementActivity mine = next(tribes, PostmanagementActivity.class);
        assertEquals("我的话题", text(mine, R.id.title));
        RecyclerView rv = mine.findViewById(R.id.rv_ment);
        waitFor(() -> rv.getAdapter().getItemCount() == 3 && find(rv, "部落规则") != null);      // 两条 + 底栏
        View row = find(rv, "部落规则");
        while (row.getParent() != rv) row = (View) row.getParent();
        // 正文是用户写的HTML, 其中的脚本不执行
        assertFalse(((WebView) row.findViewById(R.id.post_nr)).getSettings().getJavaScriptEnabled());
        row.findViewById(R.id.tieba_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that carries out the deletion here, as the counts and
        // backend check below show.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && find(rv, "部落规则") == null);
        // The note is gone from the backend store, not just from the list.
        assertNull(backend.st.note("n4"));
        // 好友的话题: 从好友资料页进入
        UserInfoActivity friend = profile("u2");
        // The profile loads after it opens, so this waits for the nick before tapping.
        waitFor(() -> "周砾（geo_zhou）".equals(text(friend, R.id.tv_nick)));
        tap(friend, "部落");
        PostmanagementActivity theirs = next(friend, PostmanagementActivity.class);
        RecyclerView list = theirs.findViewById(R.id.rv_ment);
        waitFor(() -> list.getAdapter().getItemCount() == 3 && find(list, "石英和方解石怎么快速区分") != null);
    }

    @Test
    public void browseFeaturedPosts() throws Exception {
        BoutiqueActivity boutique = openBoutique();
        RecyclerView rv = boutique.findViewById(R.id.boutique_rv);
        // 评论删光后刷新, 同一行显示"评论"而不是旧的条数
        assertEquals("2", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());
        // Removes the comment straight through the API, outside the app, so only a refresh can
        // reveal it.
        call("DELETE", "/comment/c101");
        // Calls the refresh handler directly instead of pulling the list.
        boutique.onRefresh();
        waitFor(() -> "评论".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString()));
        rv.getChildAt(0).performClick();
        DetailArticleActivity detail = next(boutique, DetailArticleActivity.class);
        waitFor(() -> "周口店实习见到的鲕粒灰岩".equals(text(detail, R.id.tv_title)));
    }

    @Test
    public void likeAndShareFeaturedPost() throws Exception {
        BoutiqueActivity boutique = openBoutique();
        RecyclerView rv = boutique.findViewById(R.id.boutique_rv);
        rv.getChildAt(0).findViewById(R.id.praise_but).performClick();
        // Passes only once the row shows two likes and the backend has recorded the like for u1.
        waitFor(() -> "2".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_praise)).getText().toString())
                && backend.st.praised("u1", "1", "n1"));
        rv.getChildAt(0).findViewById(R.id.tv_shape).performClick();
        // Choosing the friend target in the share dialog opens the forward screen with the post's
        // title as its content.
        clickInDialog(R.id.tv_friend);
        TranspondActivity share = next(boutique, TranspondActivity.class);
        assertEquals("周口店实习见到的鲕粒灰岩", share.getIntent().getStringExtra("content"));
    }

    @Test
    public void aFailedRefreshOrPageReleasesTheListsAndKeepsThePage() throws Exception {
        String lin = loginAs("geo_lin1");
        // Two pages: 13 topics of geo_lin1 and 12 featured posts fit a first page of ten plus a
        // footer row, the 11 counted below.
        addPosts(lin);
        TribeActivity tribes = tribes("geo_lin1");
        click(tribes, R.id.fl_iv_right);
        PostmanagementActivity mine = next(tribes, PostmanagementActivity.class);
        RecyclerView topics = mine.findViewById(R.id.rv_ment);
        waitFor(() -> topics.getAdapter().getItemCount() == 11);
        // 点标题回到顶部：列表仍从顶部排起
        click(mine, R.id.title);
        // Tapping the title scrolls back to the top without switching the list to stack from the
        // end.
        assertFalse(((LinearLayoutManager) topics.getLayoutManager()).getStackFromEnd());
        TiebadetailsActivity tribe = tribe(tribes, "石灰岩");
        tap(tribe, "精华：");
        BoutiqueActivity boutique = next(tribe, BoutiqueActivity.class);
        RecyclerView good = boutique.findViewById(R.id.boutique_rv);
        waitFor(() -> good.getAdapter().getItemCount() == 11);

        // 断网时下拉刷新：转圈停下，列表又能滑
        backend.stop();
        pull(mine, R.id.refresh);
        pull(boutique, R.id.refresh);
        waitFor(() -> !((SwipeRefreshLayout) mine.findViewById(R.id.refresh)).isRefreshing()
                && !((SwipeRefreshLayout) boutique.findViewById(R.id.refresh)).isRefreshing());
        // Both lists must accept a drag again once the failed refresh ends.
        assertTrue(takesDrag(topics) && takesDrag(good));
        assertEquals(View.GONE, boutique.findViewById(R.id.base_progress).getVisibility());
        // 断网时加载下一页：联网后再加载，还是那一页
        mine.loadMoreData();
        boutique.loadMoreData();
        // Lets the failed page loads finish before the backend returns.
        settle();
        restartBackend();
        // The restarted backend needs the posts added again, under a fresh login, for the page
        // counts to match.
        addPosts(loginAs("geo_lin1"));
        mine.loadMoreData();
        boutique.loadMoreData();
        // If the failed loads had moved the page on, rows would be skipped; reloading the same
        // second page adds the remaining 3 topics and 2 featured posts, giving 10 + 3 + footer =
        // 14 and 10 + 2 + footer = 13.
        waitFor(() -> topics.getAdapter().getItemCount() == 14 && good.getAdapter().getItemCount() == 13);
    }

    // ---------------------------------------------------------------- helpers

    /** Eleven featured posts of geo_lin1 in 石灰岩: with the seed's, two pages of topics and of featured posts. */
    private void addPosts(String token) throws Exception {
        // Every post goes into tribe t1 with isGood=1, so each one is both a topic of the token's
        // user and a featured post.
        for (int i = 1; i <= 11; i++) call(token, "POST", "/tribal/sites/note/add?tribalSitesId=t1&isGood=1&title=剖面" + i + "&content=剖面" + i);
    }

    /** Logs in, goes home → find tab → tribes → 石灰岩 → 精华, and waits for its one featured post. */
    private BoutiqueActivity openBoutique() throws Exception {
        TribeActivity tribes = tribes("geo_lin1");
        TiebadetailsActivity tribe = tribe(tribes, "石灰岩");
        tap(tribe, "精华：");
        BoutiqueActivity boutique = next(tribe, BoutiqueActivity.class);
        RecyclerView posts = boutique.findViewById(R.id.boutique_rv);
        // Also waits for a laid-out child, because the tests read rv.getChildAt(0) straight away.
        waitFor(() -> posts.getAdapter().getItemCount() == 2 && posts.getChildCount() > 0);     // 一条 + 底栏
        return boutique;
    }
}
