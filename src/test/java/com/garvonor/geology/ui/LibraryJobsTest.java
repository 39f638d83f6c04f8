/*
 * Drives the document-library screens in Robolectric against the test backend, mostly starting
 * from a logged-in main screen and moving on by taps, clicks and dialogs. The private helpers at
 * the end build on each other: openLibrary reaches the library, myDocuments goes one step further
 * through the library's menu dialog, and openDocument scrolls the library list to a given title.
 * List checks use rows, title and rowText, which read the RecyclerView's bound holders. Several
 * cases change backend.st before acting, so the seeded documents and orders are the state that
 * every count and title is checked against.
 */
package com.garvonor.geology.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.DetailFileAssActivity;
import com.garvonor.geology.ui.activities.DetailLibraryActivity;
import com.garvonor.geology.ui.activities.FileAssistantActivity;
import com.garvonor.geology.ui.activities.LibraryActivity;
import com.garvonor.geology.ui.activities.LibraryAdminActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.ReportActivity;
import com.garvonor.geology.ui.activities.SeachLibraryActivity;
import com.garvonor.geology.ui.activities.TranspondActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document library: browse, filter, search, a document's detail, my documents, the file assistant. */
public class LibraryJobsTest extends AppTest {

    @Test
    public void browseAndFilterLibrary() throws Exception {
        LibraryActivity lib = openLibrary();
        RecyclerView list = lib.findViewById(R.id.rv_library);
        // Six rows is the unfiltered seed; rows leaves out one adapter item, so the adapter itself
        // holds seven here.
        waitFor(() -> rows(list) == 6);
        // 分类: 教材
        click(lib, R.id.tv_classify);
        // The category picker is a popup window, so it is fetched as the application's latest
        // popup rather than looked up among the activity's views.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the second category must narrow the list to two rows and close the popup.
        item(pop.getContentView().findViewById(R.id.rv_data), 1).performClick();
        waitFor(() -> rows(list) == 2);
        assertFalse(pop.isShowing());
        // 筛选: a grade needs a specialty; 地质学 + 大二
        View drawer = ((NavigationView) lib.findViewById(R.id.nav_view)).getHeaderView(0);
        // The filter controls live in the navigation drawer's header view; a grade is chosen with
        // no specialty, so confirming is refused with a toast until the first specialty is also
        // picked.
        item(drawer.findViewById(R.id.grdle), 1).performClick();
        drawer.findViewById(R.id.bn_success).performClick();
        assertToast("请您筛选专业后在筛选年级");
        item(drawer.findViewById(R.id.specialty), 0).performClick();
        drawer.findViewById(R.id.bn_success).performClick();
        // The result is checked by count and by first title together, showing that the category
        // and the drawer filter both apply.
        waitFor(() -> rows(list) == 2 && title(list, 0).equals("野外地质实习指导书"));
    }

    @Test
    public void searchDocumentsKeepsHistory() throws Exception {
        LibraryActivity lib = openLibrary();
        // The search screen is reached by tapping the view that shows this text, not by an id.
        tap(lib, "搜索资料");
        SeachLibraryActivity search = next(lib, SeachLibraryActivity.class);
        // Four seeded documents match this keyword, and a keyword with no match must show the
        // placeholder view instead of rows.
        search(search, R.id.et_seach_content, "地质");
        RecyclerView results = search.findViewById(R.id.rv_content);
        waitFor(() -> rows(results) == 4);
        search(search, R.id.et_seach_content, "火星");
        waitFor(() -> search.findViewById(R.id.tv_placehoder).getVisibility() == View.VISIBLE);

        // 换一次搜索, 同一行换成没带图片的资料: 不崩, 也不留上一份的图
        List<String> pics = new ArrayList<>(backend.st.document("d2").picList);
        // The third document's picture list becomes the second's pictures followed by its own, and
        // the fourth document's list is set to null, so the next searches mix a row with pictures
        // and a row with none.
        pics.addAll(backend.st.document("d3").picList);
        backend.st.document("d3").picList = pics;
        backend.st.document("d4").picList = null;
        search(search, R.id.et_seach_content, "图册");
        waitFor(() -> rows(results) == 1 && title(results, 0).equals("常见造岩矿物图册"));
        // Keeps the single result's row view so the next search can be compared against that exact
        // view object.
        View row = item(results, 0);
        search(search, R.id.et_seach_content, "课件");
        waitFor(() -> title(results, 0).equals("构造地质学课件"));
        // The same View object means its holder was rebound in place, which is why the image slot
        // must be checked on the reused row rather than on a fresh one.
        assertSame(row, item(results, 0));
        assertNull(((ImageView) row.findViewById(R.id.iv_one)).getDrawable());

        // A fresh search screen offers the earlier keyword; tapping it must rerun the search with
        // the same four results.
        SeachLibraryActivity again = launch(SeachLibraryActivity.class);
        tap(again, "地质");
        RecyclerView found = again.findViewById(R.id.rv_content);
        waitFor(() -> rows(found) == 4);
        // Opening the first result leads to its detail screen, whose title confirms which document
        // the search listed first.
        item(found, 0).performClick();
        DetailLibraryActivity detail = next(again, DetailLibraryActivity.class);
        waitFor(() -> text(detail, R.id.tv_title).equals("野外地质实习指导书"));
    }

    @Test
    public void documentDetailShowsRatingsAndShares() throws Exception {
        DetailLibraryActivity detail = openDocument(openLibrary(), "普通地质学复习提纲");
        RecyclerView ratings = detail.findViewById(R.id.rv_comment);
        // The score and the single rating load asynchronously, so both are awaited in one
        // condition.
        waitFor(() -> text(detail, R.id.tv_score).equals("8") && rows(ratings) == 1);
        // This document shows no buy bar, and tapping the head image is refused with a toast.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_buy).getVisibility());
        click(detail, R.id.iv_head);
        assertToast("该资料不可以洽谈");

        // The right-hand title button opens a menu dialog whose friend entry forwards the
        // document; the forwarding screen must receive "3" under the "trnasType" extra.
        click(detail, R.id.fl_iv_right);
        dialog(null).findViewById(R.id.tv_friend).performClick();
        TranspondActivity share = next(detail, TranspondActivity.class);
        assertEquals("3", share.getIntent().getStringExtra("trnasType"));
    }

    @Test
    public void rateAndReportMyDocument() throws Exception {
        LibraryAdminActivity admin = myDocuments();
        RecyclerView mine = admin.findViewById(R.id.rv_bug_file);
        // Two bought documents are listed and the first still offers rating.
        waitFor(() -> rows(mine) == 2 && rowText(mine, 0, R.id.tv_comment).equals("去评分"));

        // The first submit sends no stars, because rate clicks a star only for a count above zero.
        Dialog dialog = rate(mine, 0, "好用\uD83D\uDC4D");
        assertToast("请输入评分级别");
        // 提示后对话框不关, 写好的评语还在, 改了再交
        assertTrue(dialog.isShowing());
        assertEquals("好用\uD83D\uDC4D", ((TextView) dialog.findViewById(R.id.et_comment)).getText().toString());
        ((ViewGroup) dialog.findViewById(R.id.xl)).getChildAt(3).performClick();
        // Child index 3 is the fourth star; the comment still holds an emoji, so this submit is
        // refused in turn.
        dialog.findViewById(R.id.tv_comment).performClick();
        assertToast("不可以输入emoji表情");
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_comment)).setText("路线图很实用");
        // With plain text the rating goes through; the row then shows the rated label and a score
        // of 8.
        dialog.findViewById(R.id.tv_comment).performClick();
        assertToast("评分成功");
        waitFor(() -> rowText(mine, 0, R.id.tv_comment).equals("已评分") && rowText(mine, 0, R.id.tv_score).equals("8"));

        // The row's more button opens a report for this document, which the intent identifies by
        // id "d6".
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_more).performClick();
        ReportActivity report = next(admin, ReportActivity.class);
        assertEquals("d6", report.getIntent().getStringExtra("id"));
        type(report, R.id.tv_nr, "内容与标题不符");
        tap(report, "提交");
        assertToast("举报成功，我们会尽快处理的");
    }

    @Test
    public void deleteMyDocumentsByLongPress() throws Exception {
        RecyclerView mine = myDocuments().findViewById(R.id.rv_bug_file);
        waitFor(() -> rows(mine) == 2);
        // A one-element array lets the anonymous observer set a flag that the loop and the wait
        // lambda both read.
        boolean[] reloaded = new boolean[1];                                   // the list is redrawn from the reply
        mine.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloaded[0] = true;
            }
        });
        // Deletes twice, counting down from two rows: one row is left after the first delete and
        // none after the second.
        for (int left = 1; left >= 0; left--) {
            // Captures the latest dialog before the long press so that dialog(before) can tell the
            // menu this press opens from older dialogs.
            Dialog before = ShadowDialog.getLatestDialog();
            item(mine, 0).performLongClick();
            // Cleared after the long press and before confirming, so only a data change that
            // follows the deletion counts as the reload.
            reloaded[0] = false;
            dialog(before).findViewById(R.id.tv_add_friend).performClick();
            // Copy of left for the lambda, which needs an effectively final variable.
            int n = left;
            waitFor(() -> reloaded[0] && rows(mine) == n);
            // The server's own total must match the rows left on screen, proving the deletion
            // reached the backend and not just the list.
            assertEquals(n, json(call("GET", "/document/check-mydocument")).getAsJsonObject("data").get("total").getAsInt());
        }
        assertToast("删除成功");
    }

    @Test
    public void aFailedReloadOrPageReleasesMyDocumentsAndKeepsThePage() throws Exception {
        // Seed two plus nine added orders makes eleven bought documents; the first page shows ten
        // of them.
        addOrders();
        LibraryAdminActivity admin = myDocuments();
        RecyclerView mine = admin.findViewById(R.id.rv_bug_file);
        waitFor(() -> rows(mine) == 10);
        // 点标题回到顶部：列表仍从顶部排起
        click(admin, R.id.title);
        assertFalse(((LinearLayoutManager) mine.getLayoutManager()).getStackFromEnd());
        // 断网时下拉刷新：列表又能滑
        backend.stop();
        // The refresh spinner going off is the sign the failed request was handled; the list must
        // then accept a drag again.
        pull(admin, R.id.refresh);
        waitFor(() -> !((SwipeRefreshLayout) admin.findViewById(R.id.refresh)).isRefreshing());
        assertTrue(takesDrag(mine));
        // 断网时加载下一页：联网后再加载，还是那一页
        admin.loadMoreData();
        // Restarting the backend needs the extra orders added and the user logged in again, as at
        // the start of the test; the second load must then bring in the eleventh row.
        settle();
        restartBackend();
        addOrders();
        loginAs("geo_lin1");
        admin.loadMoreData();
        waitFor(() -> rows(mine) == 11);
    }

    @Test
    public void fileAssistantDownloadsAFile() throws Exception {
        MainActivity main = home("geo_lin1");
        tap(main, "文件助手");
        FileAssistantActivity assistant = next(main, FileAssistantActivity.class);
        RecyclerView days = assistant.findViewById(R.id.rv_file);
        // Two day groups are listed; the first file of the second group is the seeded PDF.
        waitFor(() -> days.getAdapter().getItemCount() == 2);
        RecyclerView files = days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_file_content);
        View row = files.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("普通地质学复习提纲.pdf", ((TextView) row.findViewById(R.id.tv_file_name)).getText().toString());
        row.performClick();
        DetailFileAssActivity file = next(assistant, DetailFileAssActivity.class);
        click(file, R.id.bn_down);
        // The button turns to the open label once the download ends; the row view taken from the
        // assistant before opening the detail must now show the done status, so progress reaches
        // the list row as well.
        waitFor(() -> text(file, R.id.bn_down).equals("打开"));
        assertEquals("下载中...100%", text(file, R.id.tv_info));
        assertEquals("下载完成", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /** Nine more bought documents of geo_lin1 after the seed's two, so my documents have two pages. */
    private void addOrders() {
        // Nine orders, o3 to o11, each inserted at index 0; i % 9 + 1 maps 3..8 to 4..9 and 9..11
        // to 1..3, so the day after the "0" prefix is always a single digit.
        for (int i = 3; i <= 11; i++) {
            State.Order o = new State.Order();
            o.id = "o" + i;
            o.userId = "u1";
            o.documentId = "d2";
            o.created = "2025-03-0" + (i % 9 + 1) + " 09:00:00";
            backend.st.orders.add(0, o);
        }
    }

    @Test
    public void fileAssistantTakesOnlyItsOwnRowsDownloads() throws Exception {
        loginAs("geo_lin1");
        // The first assistant is built with a controller so its whole lifecycle can be driven and
        // then torn down.
        ActivityController<FileAssistantActivity> first = Robolectric.buildActivity(FileAssistantActivity.class).setup();
        String name = tapFile(first.get(), 1);
        // Saves the detail intent this tap started, to replay it after the first assistant is
        // destroyed.
        Intent detail = shadowOf(first.get()).getNextStartedActivity();
        // After destruction the file name is used as a broadcast action, and the application must
        // hold no receiver for it.
        first.pause().stop().destroy();
        // 关掉的文件助手不再收这个文件的下载广播
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(name)).isEmpty());
        // 新开的文件助手只点了另一个文件；这个文件下载时它不崩溃
        tapFile(launch(FileAssistantActivity.class), 0);
        // The replayed detail downloads a file that the second assistant never tapped, since that
        // assistant only opened the other day's first file.
        DetailFileAssActivity file = launch(DetailFileAssActivity.class, detail);
        click(file, R.id.bn_down);
        // The download finishing with the open label is what shows that nothing crashed on the
        // way.
        waitFor(() -> text(file, R.id.bn_down).equals("打开"));
    }

    /** Taps the first file of the day's group and returns its name. */
    private String tapFile(FileAssistantActivity assistant, int day) throws Exception {
        RecyclerView days = assistant.findViewById(R.id.rv_file);
        waitFor(() -> days.getAdapter().getItemCount() == 2);
        // item(days, day) is the day's group view; its nested list holds that day's files and
        // position 0 is the first.
        View row = item(item(days, day).findViewById(R.id.rv_file_content), 0);
        row.performClick();
        // The name is read from the same row view that was clicked.
        return ((TextView) row.findViewById(R.id.tv_file_name)).getText().toString();
    }

    private Dialog rate(RecyclerView mine, int stars, String comment) throws Exception {
        // The dialog shown before the tap is passed to dialog so the rating dialog opened by this
        // tap can be picked out.
        Dialog before = ShadowDialog.getLatestDialog();
        mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment).performClick();
        Dialog dialog = dialog(before);
        // Stars count from 1 while child views count from 0, so 4 clicks child 3; 0 clicks no star
        // at all.
        if (stars > 0) ((ViewGroup) dialog.findViewById(R.id.xl)).getChildAt(stars - 1).performClick();
        ((TextView) dialog.findViewById(R.id.et_comment)).setText(comment);
        dialog.findViewById(R.id.tv_comment).performClick();
        // Returns the dialog so callers can check it stayed open and still holds its input.
        return dialog;
    }

    private LibraryActivity openLibrary() throws Exception {
        MainActivity main = home("geo_lin1");
        tap(main, "文库");
        return next(main, LibraryActivity.class);
    }

    /** My documents, from the library's menu. */
    private LibraryAdminActivity myDocuments() throws Exception {
        LibraryActivity lib = openLibrary();
        click(lib, R.id.fl_iv_right);
        // The manage entry is found by its text in the menu dialog's decor view, as that dialog is
        // not part of the activity's layout.
        tap(dialog(null).getWindow().getDecorView(), "管理资料");
        return next(lib, LibraryAdminActivity.class);
    }

    private DetailLibraryActivity openDocument(LibraryActivity lib, String title) throws Exception {
        RecyclerView list = lib.findViewById(R.id.rv_library);
        waitFor(() -> rows(list) == 6);
        // Scrolls each position into view before reading it, since rowText returns an empty string
        // for a row with no bound holder, which could never match.
        for (int i = 0; ; i++) {
            list.scrollToPosition(i);
            if (title(list, i).equals(title)) {
                item(list, i).performClick();
                return next(lib, DetailLibraryActivity.class);
            }
        }
    }

    private static int rows(RecyclerView list) {
        // The adapter reports one item more than there are data rows; an adapter with 7 items
        // counts as 6 rows.
        return list.getAdapter().getItemCount() - 1;
    }

    private String title(RecyclerView list, int i) {
        return rowText(list, i, R.id.tv_title);
    }

    private String rowText(RecyclerView list, int i, int id) {
        RecyclerView.ViewHolder h = holder(list, i);
        // A null holder gives an empty string instead of throwing, so wait conditions that compare
        // titles stay false until the row is bound.
        return h == null ? "" : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }
}
