/*
 * UI tests for article comments, run through Robolectric against a backend: comments paged in the
 * article detail, posting, replying and liking from the comment dialog, and the received and sent
 * lists in CommentsActivity with threads, replies and deletes. Each test logs in, clicks through
 * activities and then polls with waitFor, because every list fills only after a server reply. The
 * private helpers open an article from the recommended feed, find the list of the comments page
 * whose "type" argument matches, and fetch the dialog fragment tagged "comment" once it shows.
 * Item counts include one footer row, so ten comments give eleven items.
 */
package com.garvonor.geology.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.adapter.HomeFragmentPagerAdapter;
import com.garvonor.geology.adapter.SendMsgAdapter;
import com.garvonor.geology.ui.activities.CommentsActivity;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.widget.MyScrolledListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;

import backend.Backend;

import static org.junit.Assert.assertEquals;

public class CommentJobsTest extends AppTest {

    @Test
    public void readCommentsPageByPage() throws Exception {
        // The returned value goes to call, so the posts below are made as geo_zhou while the
        // screen is then opened as geo_lin1.
        String zhou = loginAs("geo_zhou");
        // Eleven comments are one more than a page of ten, so the second page holds exactly one.
        for (int i = 1; i <= 11; i++) call(zhou, "POST", "/comment/add?articleId=n2&content=第" + i + "条");
        DetailArticleActivity detail = open("geo_lin1", 0);                     // 评论最多的 n2 排在推荐第一
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        waitFor(() -> comments.getAdapter().getItemCount() == 11);             // 第一页 10 条 + 底栏
        assertEquals("评论（11）", text(detail, R.id.tv_comment));
        // Newest first: the last one posted, 第11条, sits at row 0.
        assertEquals("第11条", ((TextView) item(comments, 0).findViewById(R.id.tv_content)).getText().toString());
        NestedScrollView scroll = detail.findViewById(R.id.scroll_view);      // 滑到底，加载第二页
        // Child height minus viewport height scrolls to the bottom edge, which asks for page two;
        // 11 items become 12 (eleven comments plus footer).
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> comments.getAdapter().getItemCount() == 12);
    }

    @Test
    public void commentReplyAndLikeInDetail() throws Exception {
        DetailArticleActivity detail = open("geo_zhou", 0);                    // n1
        RecyclerView comments = detail.findViewById(R.id.rv_comment);
        // n1 starts with one top-level comment, c101, plus the footer; the header total of 2 also
        // counts c101's reply.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);
        click(detail, R.id.tv_comment);
        Dialog dialog = dialog(detail.getSupportFragmentManager());
        // Sending while the input is still empty must only give the prompt toast.
        dialog.findViewById(R.id.tv_send).performClick();
        assertToast("请您输入评论内容");
        ((EditText) dialog.findViewById(R.id.et_input)).setText("方解石也能形成鲕粒吗？");
        dialog.findViewById(R.id.tv_send).performClick();
        // Total 3 is c101, its reply and the new comment; 3 items are two top-level rows plus the
        // footer.
        waitFor(() -> text(detail, R.id.tv_comment).equals("评论（3）") && comments.getAdapter().getItemCount() == 3);
        assertEquals("方解石也能形成鲕粒吗？", ((TextView) item(comments, 0).findViewById(R.id.tv_content)).getText().toString());

        // 回复第二条(c101，已有一条回复)
        item(comments, 1).findViewById(R.id.tv_content).performClick();
        Dialog reply = dialog(detail.getSupportFragmentManager());
        // The reply dialog names c101's author, with tab characters around 回复.
        assertEquals("\t回复\t周砾:", ((TextView) reply.findViewById(R.id.tv_send_to)).getText().toString());
        ((EditText) reply.findViewById(R.id.et_input)).setText("补充一下");
        reply.findViewById(R.id.tv_send).performClick();
        // The reply counts in the header total, 3 to 4, and lands in c101's nested list, which
        // grows from one to two.
        waitFor(() -> text(detail, R.id.tv_comment).equals("评论（4）"));
        waitFor(() -> ((RecyclerView) item(comments, 1).findViewById(R.id.rv_comment)).getAdapter().getItemCount() == 2);

        // Praise toggles: the first click likes and shows 1, the second unlikes and shows 0 again.
        item(comments, 1).findViewById(R.id.ll_praise).performClick();
        assertToast("点赞成功");
        assertEquals("1", ((TextView) item(comments, 1).findViewById(R.id.tv_parise)).getText().toString());
        item(comments, 1).findViewById(R.id.ll_praise).performClick();
        assertToast("已取消点赞");
        assertEquals("0", ((TextView) item(comments, 1).findViewById(R.id.tv_parise)).getText().toString());
    }

    @Test
    public void receivedAndSentCommentsThreadReplyAndDelete() throws Exception {
        // Kept so c101 can be deleted as its author near the end of this test.
        String zhou = loginAs("geo_zhou");
        MainActivity main = home("geo_lin1");
        click(main, R.id.custom);
        CommentsActivity box = next(main, CommentsActivity.class);
        // Type "2" is the received page; geo_lin1 has received only c101, so two items with the
        // footer.
        RecyclerView received = list(box, "2");
        waitFor(() -> received.getAdapter().getItemCount() == 2);              // c101 + 底栏

        // 点开收到的一条：只显示这一串(c101 和它的回复)，"刷新" 换成全部评论
        item(received, 0).performClick();
        DetailArticleActivity thread = next(box, DetailArticleActivity.class);
        RecyclerView comments = thread.findViewById(R.id.rv_comment);
        // The thread view holds a single top-level row whose nested list holds its one reply.
        waitFor(() -> comments.getAdapter().getItemCount() == 1
                && ((RecyclerView) item(comments, 0).findViewById(R.id.rv_comment)).getAdapter().getItemCount() == 1);
        // shuaxin replaces the single thread with the article's full comment list.
        click(thread, R.id.shuaxin);
        waitFor(() -> comments.getAdapter().getItemCount() == 2 && text(thread, R.id.tv_comment).equals("评论（2）"));

        // 回复收到的评论
        item(received, 0).findViewById(R.id.tv_action).performClick();
        // The reply dialog is found on CommentsActivity's own fragment manager, not on the detail
        // screen's.
        Dialog reply = dialog(box.getSupportFragmentManager());
        ((EditText) reply.findViewById(R.id.et_input)).setText("谢谢指点");
        reply.findViewById(R.id.tv_send).performClick();
        assertToast("评论成功");

        // 我发出的(下拉刷新)：刚才的回复和 c102；删掉一条
        click(box, R.id.rb_send);
        // Type "1" is the sent page.
        RecyclerView sent = list(box, "1");
        ((SwipeRefreshLayout.OnRefreshListener) ((SendMsgAdapter) ((ViewPager) box.findViewById(R.id.vp_msg)).getAdapter()).currFragment).onRefresh();
        waitFor(() -> sent.getAdapter().getItemCount() == 3);
        assertEquals("谢谢指点", ((TextView) item(sent, 0).findViewById(R.id.tv_content)).getText().toString());
        item(sent, 0).findViewById(R.id.tv_action).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertToast("删除成功");
        waitFor(() -> sent.getAdapter().getItemCount() == 2);

        // c101 被作者连同回复删掉后，再删列表里的 c102：显示服务器的 400 消息
        call(zhou, "DELETE", "/comment/c101");
        item(sent, 0).findViewById(R.id.tv_action).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The toast text is the server's 400 message.
        assertToast("评论不存在");
    }

    @Test
    public void deletingTheLastSentCommentEmptiesTheList() throws Exception {
        MainActivity main = home("geo_lin1");
        click(main, R.id.custom);
        CommentsActivity box = next(main, CommentsActivity.class);
        click(box, R.id.rb_send);
        RecyclerView sent = list(box, "1");
        // geo_lin1 has one sent comment, c102, so one row plus the footer.
        waitFor(() -> sent.getAdapter().getItemCount() == 2);                  // c102 + 底栏
        item(sent, 0).findViewById(R.id.tv_action).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertToast("删除成功");
        // One item left means the footer stays even when the list is emptied.
        waitFor(() -> sent.getAdapter().getItemCount() == 1);
    }

    @Test
    public void deleteAfterTheSecondPageReloadsTheFirstAndAFailedPageComesLater() throws Exception {
        MainActivity main = home("geo_lin1");
        // These eleven plus c102 make twelve sent comments: ten on page one, two on page two.
        for (int i = 1; i <= 11; i++) call("POST", "/comment/add?articleId=n2&content=第" + i + "条");
        click(main, R.id.custom);
        CommentsActivity box = next(main, CommentsActivity.class);
        click(box, R.id.rb_send);
        RecyclerView sent = list(box, "1");
        waitFor(() -> sent.getAdapter().getItemCount() == 11);                 // 第一页 10 条 + 底栏
        SendMsgAdapter pages = (SendMsgAdapter) ((ViewPager) box.findViewById(R.id.vp_msg)).getAdapter();
        ((MyScrolledListener.LoadDataListener) pages.currFragment).loadMoreData();
        waitFor(() -> sent.getAdapter().getItemCount() == 13);                 // 12 条 + 底栏
        item(sent, 0).findViewById(R.id.tv_action).performClick();
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertToast("删除成功");
        // A delete reloads from page one rather than dropping one row: 11 items (ten plus footer),
        // not 13 − 1 = 12.
        waitFor(() -> sent.getAdapter().getItemCount() == 11);                 // 从第一页重新加载

        // 断网时第二页没来(失败会停下转圈)；网络好了再滑到底，第二页照样来
        SwipeRefreshLayout refresh = pages.currFragment.getView().findViewById(R.id.refresh);
        // With the backend stopped the page request fails.
        backend.stop();
        // Refreshing is switched on first so the wait below can see the failure switch it off.
        refresh.setRefreshing(true);
        ((MyScrolledListener.LoadDataListener) pages.currFragment).loadMoreData();
        waitFor(() -> !refresh.isRefreshing());
        // Restarting on the port from geology.baseUrl keeps the address the app uses; the login
        // and posts that follow give the account a second page again.
        backend = Backend.start(URI.create(System.getProperty("geology.baseUrl")).getPort());
        loginAs("geo_lin1");
        for (int i = 1; i <= 11; i++) call("POST", "/comment/add?articleId=n2&content=第" + i + "条");
        ((MyScrolledListener.LoadDataListener) pages.currFragment).loadMoreData();
        // The earlier failure does not stop paging: the next loadMoreData still appends page two,
        // 13 items.
        waitFor(() -> sent.getAdapter().getItemCount() == 13);
    }

    /** Opens the article at the given row of the recommended feed. */
    private DetailArticleActivity open(String account, int position) throws Exception {
        MainActivity main = home(account);
        ViewPager vp = main.findViewById(R.id.vp_content);
        // The pager's current fragment and its view appear asynchronously, so both are awaited
        // before the feed list is looked up.
        waitFor(() -> ((HomeFragmentPagerAdapter) vp.getAdapter()).currFragment != null
                && ((HomeFragmentPagerAdapter) vp.getAdapter()).currFragment.getView() != null);
        item(((HomeFragmentPagerAdapter) vp.getAdapter()).currFragment.getView().findViewById(R.id.rv_recommend), position).performClick();
        DetailArticleActivity detail = next(main, DetailArticleActivity.class);
        // A non-empty title marks the article as loaded.
        waitFor(() -> text(detail, R.id.tv_title).length() > 0);
        return detail;
    }

    /** The list of the comments page of the given type, once it is in front. */
    private RecyclerView list(CommentsActivity box, String type) throws Exception {
        SendMsgAdapter adapter = (SendMsgAdapter) ((ViewPager) box.findViewById(R.id.vp_msg)).getAdapter();
        // Matching the "type" argument ensures the pager has switched to the requested page, not
        // the one that was in front before.
        waitFor(() -> adapter.currFragment != null && adapter.currFragment.getView() != null
                && type.equals(adapter.currFragment.getArguments().getString("type")));
        return adapter.currFragment.getView().findViewById(R.id.comments);
    }

    /** The comment dialog (tag "comment") once it is shown. */
    private Dialog dialog(FragmentManager fm) throws Exception {
        // The fragment, its dialog and the dialog being shown are checked in that order, since the
        // dialog exists only some time after the fragment is added.
        waitFor(() -> fm.findFragmentByTag("comment") != null && ((DialogFragment) fm.findFragmentByTag("comment")).getDialog() != null
                && ((DialogFragment) fm.findFragmentByTag("comment")).getDialog().isShowing());
        return ((DialogFragment) fm.findFragmentByTag("comment")).getDialog();
    }
}
