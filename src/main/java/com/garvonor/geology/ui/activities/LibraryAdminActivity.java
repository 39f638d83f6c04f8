/*
 * Shows the user's bought library documents in a paged, pull-to-refresh list and lets them rate,
 * delete or open more options on an entry. Every server call goes through one presenter with a
 * request code (list, comment, delete), and every reply comes back to onReceiveDataFromNetSuccess,
 * which branches on that code. A successful comment or delete resets to page one and reloads the
 * list. pageIndex, totalPage and isRefresh are shared by the scroll listener, the swipe refresh
 * and the reply handlers, and isRefresh blocks list touches while a refresh or post-action reload
 * is pending.
 */
package com.garvonor.geology.ui.activities;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.LibraryAdminAdapter;
import com.garvonor.geology.bean.BoughtDocumentBean;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.dialog.CustomAddDialog;
import com.garvonor.geology.dialog.LibraryCommentDialog;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.CustomeLinearLayoutManager;
import com.garvonor.geology.utils.DisplayUtil;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.MyDecorationProduct;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.MyScrolledListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @name geology
 * @class name：com.garvonor.geology.ui.activities
 * @class describe:文库管理页面
 */
public class LibraryAdminActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener , MyScrolledListener.LoadDataListener,LibraryAdminAdapter.OnLAdminListener{
    private Presenter presenter;
    private CustomeLinearLayoutManager llm;
    private List<BoughtDocumentBean.DataBean.ListBean> librarys;
    private LibraryAdminAdapter libraryAdminAdapter;

    /**
     * Request codes passed with each presenter call and handed back as the type in the reply
     * callback; they must stay distinct, or a reply would be handled by the wrong branch.
     */
    private int adminLibrary = 1 , commentStar = 2 , delLibrary = 3;

    private RecyclerView rvContent;
    private SwipeRefreshLayout refresh;

    /**
     * 页码
     */
    private Integer pageIndex = 1;
    /**
     * Page count from the last successful list reply; it starts at 1, so loadMoreData asks for no
     * further page until the first reply has set it.
     */
    private Integer totalPage = 1;
    /**
     * Set by swipe refresh and by the comment and delete reloads, and cleared by the list reply or
     * a failure; the list's touch listener reads it.
     */
    private boolean isRefresh = false;
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext,R.layout.activity_library_admin,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.library_admin));
        refresh = findViewById(R.id.refresh);
        rvContent = findViewById(R.id.rv_bug_file);

        presenter = new PresenterImp(this);

        librarys = new ArrayList<>();
        // The same manager goes to the RecyclerView and to MyScrolledListener, which also gets
        // this activity as its LoadDataListener.
        llm = new CustomeLinearLayoutManager(mContext);
        rvContent.setLayoutManager(llm);

        // The adapter gets the librarys list and this activity as its OnLAdminListener, so row
        // actions come back as toComment and toMore.
        libraryAdminAdapter = new LibraryAdminAdapter(mContext,librarys,this);
        rvContent.addOnScrollListener(new MyScrolledListener(llm,this));
        rvContent.addItemDecoration(new MyDecorationProduct(mContext, LinearLayoutManager.VERTICAL, DisplayUtil.dp2px(mContext,10f),R.color.background_color));
        rvContent.setAdapter(libraryAdminAdapter);
        refresh.setOnRefreshListener(this);
        // The first page is requested as soon as the view is built, and the progress view stays up
        // until the reply or a failure hides it.
        showProgress(true);
        requestNetwork();

        // Returning true swallows every touch on the list, so scrolling and item taps only work
        // once isRefresh goes back to false after the page reply or its failure.
        rvContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefresh;
            }
        });
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);

        Log.e("result","receiveContent:"+receiveContent);
        // A list reply stops both the swipe spinner and the progress view before parsing, so both
        // clear even when the code is not a success.
        if (type == adminLibrary){
            refresh.setRefreshing(false);
            showProgress(false);

            BoughtDocumentBean boughtDocumentBean = GsonUtils.getGsonBean(receiveContent,BoughtDocumentBean.class);
            if (boughtDocumentBean.getCode()==ConstantValue.success_code){

                // Kept so loadMoreData can tell when the last page has been reached.
                totalPage = boughtDocumentBean.getData().getPages();

                // An empty page is handed on too, so a replaced list empties (the last record
                // deleted); a null page leaves the adapter's pending data untouched, but
                // notifyAdapter still runs so the footer state can settle.
                if (boughtDocumentBean.getData().getList()!=null){
                    libraryAdminAdapter.setTemData(boughtDocumentBean.getData().getList());
                }
                libraryAdminAdapter.notifyAdapter();
            }

            isRefresh = false;
        }

        else if (type == commentStar){

            // Comment reply: the server message is shown either way, and on success the list
            // restarts from page 1 so the new rating appears.
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            T.t(commonBean.getMessage(),mContext);
            if (commonBean.getCode()==ConstantValue.success_code){

                // Clearing librarys before the request keeps the reload from being added to the
                // old rows, and isRefresh blocks taps until the new page arrives.
                isRefresh = true;
                pageIndex = 1;
                librarys.clear();

                requestNetwork();

            }
        }
        else  if (type == delLibrary){
            // Delete reply takes the same path as a comment reply: message first, then on success
            // a page-1 reload that no longer has the removed row.
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            T.t(commonBean.getMessage(),mContext);
            if (commonBean.getCode()==ConstantValue.success_code){
                isRefresh = true;
                pageIndex = 1;
                librarys.clear();
                requestNetwork();
            }
        }
    }



    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();

        // A failed reload releases the list as a reply does; a failed load-more gives its page
        // back (the list has no row of it), so the next load-more asks for the same page.
        refresh.setRefreshing(false);
        showProgress(false);
        isRefresh = false;
        // Example with a page size of 10: if loading page 3 fails while 20 rows are shown, 20 <=
        // (3-1)*10 holds, so pageIndex goes back to 2; page 1 is never stepped back.
        if (pageIndex > 1 && librarys.size() <= (pageIndex - 1) * ConstantValue.pageSize) {
            pageIndex--;
        }
    }
    @Override
    public void onRefresh() {
        // Swipe refresh restarts at page 1 and sets adapter status 1 before the request, the same
        // value used before comment and delete, while load-more uses 2.
        isRefresh = true;
        pageIndex = 1;
        libraryAdminAdapter.setTempStatus(1);
        requestNetwork();
    }
    private void requestNetwork(){
        presenter.queryAdminLibrary(adminLibrary, VariableValue.getInstance().getAuthorization(),pageIndex,ConstantValue.pageSize);
    }

    @Override
    public void loadMoreData() {
        // Asks for the next page only while pages remain; with totalPage 3 and pageIndex 2 it
        // moves to 3 and requests it, and a later call falls to the else branch.
        if (pageIndex<totalPage){
            pageIndex++;
            libraryAdminAdapter.setTempStatus(2);

            requestNetwork();
        }else {
            // Once every page is loaded and the row count is a multiple of 10 (zero included), the
            // adapter's more-status is set to LOADING_END.
            if (librarys.size()%10==0){
                libraryAdminAdapter.changeMoreStatus(LibraryAdminAdapter.LOADING_END,true);
            }
        }
    }

    /**
     * Sends a rating for one document under the commentStar code; the reply handler then reloads
     * the list.
     */
    public void toComment(String librartId , String comment , String starCount){

        presenter.commentScore(commentStar,VariableValue.getInstance().getAuthorization(),getOptions(librartId,comment,starCount));

    }

    /**
     * Builds the form fields for the comment request: score, comment text and document id, each
     * passed as given.
     */
    public Map<String,String> getOptions(String librartId , String comment , String starCount){

        Map<String,String> options = new HashMap<>();
        options.put("score",starCount);
        options.put("comment",comment);
        options.put("id",librartId);
        return  options;
    }

    /**
     * Row callback from the adapter: opens the comment dialog with the document id and name as its
     * arguments.
     */
    @Override
    public void toComment(String libraryId,String librarayName) {
        Bundle b = new Bundle();
        b.putString("id", libraryId);
        b.putString("name",librarayName);
        LibraryCommentDialog libraryCommentDialog = new LibraryCommentDialog();
        libraryCommentDialog.setArguments(b);
        libraryCommentDialog.show(getFragmentManager(),"LibraryCommentDialog");

        libraryAdminAdapter.setTempStatus(1);
    }


    /**
     * Opens the CustomAddDialog with type "6" and the document id as arguments.
     */
    @Override
    public void toMore(String id) {
        Bundle b = new Bundle();
        b.putString("type", "6");
        b.putString("id", id);
        CustomAddDialog customAddDialog = new CustomAddDialog();
        customAddDialog.setArguments(b);
        customAddDialog.show(getSupportFragmentManager(), "CustomAddDialog");
    }

    /**
     * Deletes one bought record; the reply arrives as delLibrary and triggers a full reload.
     */
    public void toDelLibrary(String id) {
        presenter.delAdminLibrary(delLibrary, VariableValue.getInstance().getAuthorization(), id);
        // Same adapter status 1 that onRefresh sets, since a successful delete reply leads to a
        // page-1 reload.
        libraryAdminAdapter.setTempStatus(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.title://当点击导航时，列表返回初始位置
                RecyclerView.LayoutManager layoutManager = rvContent.getLayoutManager();
                // A synthetic ACTION_CANCEL is dispatched first, so any drag in progress ends
                // before the jump to the top.
                rvContent.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL,
                        0, 0, 0));
                if (layoutManager instanceof LinearLayoutManager) {

                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.scrollToPositionWithOffset(0, 0);
                    // Turning stackFromEnd off keeps item 0 at the top edge instead of laying the
                    // list out from the bottom.
                    linearManager.setStackFromEnd(false);
                }
                break;
            default:
                break;
        }
    }

}
