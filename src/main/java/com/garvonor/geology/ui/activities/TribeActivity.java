/*
 * Shows the posts of a plaza as a paged list with pull-to-refresh and loading of further pages on
 * scroll. The first page is loaded by calling onRefresh directly from initContentView. Every
 * request goes through requestNetwork with the current pageIndex. Only replies tagged square reach
 * loadListData, which stores the page count, hands the rows to the adapter and releases the
 * refresh state. The right-hand icon opens PostmanagementActivity, and tapping the title jumps the
 * list back to the top.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.TribeAdapter;
import com.garvonor.geology.bean.SquareBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.CustomeLinearLayoutManager;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.MyScrolledListener;

import java.util.ArrayList;
import java.util.List;

public class TribeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyScrolledListener.LoadDataListener {
    private int square = 1;
    private Presenter presenter;
    private RecyclerView rvtribe;
    private CustomeLinearLayoutManager lin;
    private List<SquareBean.DataBean.ListBean> squares;
    private TribeAdapter tribeAdapter;
    private SwipeRefreshLayout refresh;
    /**
     * One-based page to ask for next; totalPage starts at 1, so before the first reply
     * loadMoreData sends nothing.
     */
    private Integer pageIndex = 1;
    private Integer totalPage = 1;
    /**
     * End-of-list status passed to the adapter's changeMoreStatus in loadMoreData.
     */
    public static final int LOADING_END = 0;
    private boolean isRefresh = false;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_tribe, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.summer_plaza));
        setIvRight(R.mipmap.tieziguanli);

        presenter = new PresenterImp(this);
        refresh = findViewById(R.id.refresh);
        rvtribe = findViewById(R.id.rv_tribe);
        refresh.setOnRefreshListener(this);
        squares = new ArrayList<>();
        tribeAdapter = new TribeAdapter(mContext, squares);
        lin = new CustomeLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvtribe.setLayoutManager(lin);
        rvtribe.addOnScrollListener(new MyScrolledListener(lin, this));
        rvtribe.setAdapter(tribeAdapter);
        rvtribe.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the list cannot be scrolled or tapped
                // while a refresh is pending.
                return isRefresh;
            }
        });
        showProgress(true);
        // Because the first load goes through onRefresh, it sets isRefresh and adapter status 1,
        // and touches stay blocked until the reply or a failure.
        onRefresh();


    }

    private void requestNetwork() {
        presenter.querySquare(square, VariableValue.getInstance().getAuthorization(), pageIndex, ConstantValue.pageSize);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_iv_right:
                Intent intent = new Intent(mContext, PostmanagementActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.title:
                RecyclerView.LayoutManager layoutManager = rvtribe.getLayoutManager();
                // The cancel event ends any gesture the list is tracking before it is moved to
                // position 0.
                rvtribe.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.scrollToPositionWithOffset(0, 0);
                    linearManager.setStackFromEnd(false);
                }
                break;
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        showProgress(false);
        // Replies with any other tag only hide the progress view.
        if (type == square) {
            loadListData(receiveContent);
        }
    }

    private void loadListData(String receiveContent) {
        SquareBean squareBean = GsonUtils.getGsonBean(receiveContent, SquareBean.class);
        // With a non-success code the rows and totalPage stay as they were, but the spinner and
        // the touch lock are still released below.
        if (squareBean.getCode() == ConstantValue.success_code) {
            totalPage = squareBean.getData().getPages();
            if (squareBean.getData().getList() != null) {
                if (squareBean.getData().getList().size() > 0) {
                    tribeAdapter.setTemData(squareBean.getData().getList());
                }
            }

            tribeAdapter.notifyAdapter();

        }
        refresh.setRefreshing(false);
        isRefresh= false;
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        // On failure the spinners stop and the list takes touches again, as after a reply; a
        // failed load-more gives its page back (the list has no row of it yet).
        super.onReceiveDataFromNetFailure();
        showProgress(false);
        refresh.setRefreshing(false);
        isRefresh = false;
        // Example with pageSize 10: at pageIndex 3 with 20 posts, 20 <= 20 holds, so pageIndex
        // goes back to 2. With 25 posts it stays at 3.
        if (pageIndex > 1 && squares.size() <= (pageIndex - 1) * ConstantValue.pageSize) {
            pageIndex--;
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // The adapter status is set before the request goes out, so it is already in place when
        // the reply reaches setTemData.
        tribeAdapter.setTempStatus(1);
        pageIndex = 1;
        requestNetwork();

    }

    @Override
    public void loadMoreData() {
        // Example: with totalPage 2, the first scroll to the end asks for page 2. After that the
        // else branch is taken.
        if (pageIndex < totalPage) {
            pageIndex++;
            tribeAdapter.setTempStatus(2);
            requestNetwork();
        } else if (squares.size() % ConstantValue.pageSize == 0) {
            // This runs only when the post count is a whole multiple of pageSize, including 0.
            // With pageSize 10, 20 posts call it and 15 do not.
            tribeAdapter.changeMoreStatus(LOADING_END, true);
        }
    }

}
