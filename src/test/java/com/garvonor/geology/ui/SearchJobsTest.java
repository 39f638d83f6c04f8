/*
 * Exercises the search screen in Robolectric, signed in as geo_lin1. The first two tests open the
 * screen from the main screen's search box and run queries. They then open it a second time to
 * check what the earlier queries left in hot words and history. openSearch waits for the progress
 * view to hide and then for a further 300 ms, so the request made on opening has returned before
 * any query is typed. The third test builds the screen directly so that it can pause and resume
 * it.
 */
package com.garvonor.geology.ui;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.geology.AppTest;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.ui.activities.MainActivity;
import com.garvonor.geology.ui.activities.SeachContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

public class SearchJobsTest extends AppTest {

    @Test
    public void searchShowsResultsHotWordsAndHistory() throws Exception {
        MainActivity main = home();
        SeachContentActivity search = openSearch(main);
        // An empty query brings up only the prompt toast.
        search(search, R.id.et_seach_content, "");
        assertToast("请输入搜索内容");
        search(search, R.id.et_seach_content, "灰岩");
        RecyclerView results = search.findViewById(R.id.rv_content);
        // Only one seeded item matches 灰岩, so the list that appears must hold exactly one row.
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() == 1);
        search(search, R.id.et_seach_content, "花岗岩");
        waitFor(() -> search.findViewById(R.id.tv_placehoder).getVisibility() == View.VISIBLE);
        // With no match for 花岗岩, the placeholder shows and the same adapter falls to zero rows, so
        // the earlier result is not kept.
        assertEquals(0, results.getAdapter().getItemCount());

        // 再打开：热门搜索来自搜过的词，历史是本机存的(新的在前)
        SeachContentActivity again = openSearch(main);
        RecyclerView hot = again.findViewById(R.id.rv_hot_wold);
        // There are two hot words, one for each query that ran; the refused empty query added
        // none.
        waitFor(() -> hot.getAdapter().getItemCount() == 2);
        ViewGroup history = again.findViewById(R.id.history);
        assertEquals(2, history.getChildCount());
        // History is newest first: child 0 is 花岗岩, so child 1 is 灰岩, and clicking it reruns that
        // search with its single result.
        assertEquals("花岗岩", ((TextView) history.getChildAt(0)).getText().toString());
        history.getChildAt(1).performClick();
        RecyclerView found = again.findViewById(R.id.rv_content);
        waitFor(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getItemCount() == 1);
        // The row's view holder is null until the list has laid it out, so the click waits for it.
        waitFor(() -> found.findViewHolderForAdapterPosition(0) != null);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailArticleActivity detail = next(again, DetailArticleActivity.class);
        waitFor(() -> text(detail, R.id.tv_title).equals("周口店实习见到的鲕粒灰岩"));
    }

    @Test
    public void clearSearchHistory() throws Exception {
        MainActivity main = home();
        SeachContentActivity search = openSearch(main);
        search(search, R.id.et_seach_content, "石英");
        waitFor(() -> search.findViewById(R.id.rv_content).getVisibility() == View.VISIBLE);
        SeachContentActivity again = openSearch(main);
        ViewGroup history = again.findViewById(R.id.history);
        // One search leaves exactly one history entry.
        assertEquals(1, history.getChildCount());
        clickText(again.findViewById(R.id.fl_history), "清除");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> history.getChildCount() == 0);
        // A freshly opened screen also has no history, so the clear reached what the app stores
        // and not only this view.
        assertEquals(0, ((ViewGroup) openSearch(main).findViewById(R.id.history)).getChildCount());
    }

    @Test
    public void aClearedSearchIsNotRunAgainOnReturn() throws Exception {
        loginAs("geo_lin1");
        // The screen is built without the main screen so the test holds the controller and can
        // pause and resume the activity itself.
        ActivityController<SeachContentActivity> screen = Robolectric.buildActivity(SeachContentActivity.class).setup();
        SeachContentActivity search = screen.get();
        search(search, R.id.et_seach_content, "灰岩");
        RecyclerView results = search.findViewById(R.id.rv_content);
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        click(search, R.id.iv_clear_seach);
        // 回到页面：清空了的词不再重搜，热门搜索和历史还在
        screen.pause().resume();
        settle();
        // A search rerun on resume would have shown the list again, so the list must still be
        // gone.
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.fl_history).getVisibility());
    }

    private MainActivity home() throws Exception {
        loginAs("geo_lin1");
        return launch(MainActivity.class);
    }

    private SeachContentActivity openSearch(MainActivity main) throws Exception {
        click(main, R.id.et_seach_content);
        SeachContentActivity search = next(main, SeachContentActivity.class);
        // 打开时的请求(热门搜索)先回来，再输入
        waitFor(() -> search.findViewById(R.id.base_progress).getVisibility() == View.GONE);
        // The extra 300 ms is measured on the wall clock, starting after the progress view has
        // hidden.
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        return search;
    }

    /**
     * Clicks every direct child TextView whose text equals the label, not just the first; nested
     * views are not searched.
     */
    private void clickText(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) v.performClick();
        }
    }
}
