/*
 * Shows the user's transaction records as a paged list with pull-to-refresh and loading of further
 * pages on scroll. initContentView wires the list, the adapter over records and a scroll listener
 * that calls loadMoreData, then asks for page 1. Every request goes through reuqestNetwork with
 * the current pageIndex. Replies come back to onReceiveDataFromNetSuccess, which stores the page
 * count and hands the page's rows to the adapter. pageIndex, totalPage and isRefresh are shared
 * between the refresh, load-more and reply paths.
 */
package com.garvonor.geology.ui.activities;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.RecordAdapter;
import com.garvonor.geology.bean.RecordBean;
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

/**
 * 交易记录
 */
public class TransacationRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyScrolledListener.LoadDataListener {


    /**
     * Request tag passed to the presenter; the success callback does not check it, since this
     * screen sends only this one request.
     */
    private int querytransRecord = 1;
    private RecyclerView rvRecord;
    private SwipeRefreshLayout refresh;
    private List<RecordBean.DataBean.ListBean> records;
    private RecordAdapter recordAdapter;
    private Presenter presenter;
    /**
     * One-based page to ask for next; refresh resets it to 1 and loadMoreData raises it, and a
     * failed load-more lowers it again.
     */
    private Integer pageIndex = 1;
    /**
     * Starts at 1, so before the first reply pageIndex < totalPage is false and a scroll to the
     * end sends no request.
     */
    private Integer totalPage = 1;
    private CustomeLinearLayoutManager llm;
    private boolean isRefresh = false;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_transacation_record, null);
    }

    @Override
    protected void initContentView() {
        setTitle("交易记录");
        refresh = findViewById(R.id.refresh);
        rvRecord = findViewById(R.id.record);
        refresh.setOnRefreshListener(this);
        records = new ArrayList<>();
        recordAdapter = new RecordAdapter(mContext,records);
        // The layout manager is kept in llm because the scroll listener needs the same instance to
        // find the last visible row.
        rvRecord.setLayoutManager(llm = new CustomeLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        rvRecord .addOnScrollListener(new MyScrolledListener(llm,this));
        rvRecord.setAdapter(recordAdapter);
        presenter = new PresenterImp(this);
        // The progress view shown here is hidden by both the success and the failure callback.
        showProgress(true);
        reuqestNetwork();
        rvRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a pull-to-refresh is in flight this consumes every touch on the list, so
                // the user cannot scroll or tap rows until the first page arrives or the request
                // fails, and isRefresh is cleared.
                return isRefresh;
            }
        });
    }

    private void reuqestNetwork() {
        presenter.queryTranscationRecord(querytransRecord, VariableValue.getInstance().getAuthorization(), pageIndex, ConstantValue.pageSize);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        refresh.setRefreshing(false);
        showProgress(false);
        RecordBean recordBean = GsonUtils.getGsonBean(receiveContent, RecordBean.class);
        // A reply with any other code leaves totalPage and the adapter untouched, but the spinner,
        // progress view and touch lock are still released.
        if (recordBean.getCode() == ConstantValue.success_code) {
            totalPage = recordBean.getData().getPages();
            if (recordBean.getData().getList() != null) {
                if (recordBean.getData().getList().size() > 0) {
                    // An empty or missing list skips setTemData, yet notifyAdapter below still
                    // runs.
                    recordAdapter.setTemData(recordBean.getData().getList());
                }
            }
            recordAdapter.notifyAdapter();
        }
        isRefresh= false;
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // The refresh spinner and the touch lock are released as on success, and a failed
        // next page is asked for again on the next scroll to the end.
        refresh.setRefreshing(false);
        showProgress(false);
        isRefresh = false;
        // Page 1 is never lowered, so pageIndex stays at 1 or above.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        pageIndex = 1;
        // The adapter gets status 1 here and 2 in loadMoreData before the request goes out, so its
        // status is already set when the reply's rows reach setTemData.
        recordAdapter.setTempStatus(1);
        reuqestNetwork();
    }

    @Override
    public void loadMoreData() {
        // Example: with totalPage 3, scrolling to the end asks for page 2, then page 3; at page 3
        // the else branch is taken.
        if (this.pageIndex < totalPage) {
            this.pageIndex++;
            recordAdapter.setTempStatus(2);
            reuqestNetwork();
        } else if (records.size() % ConstantValue.pageSize == 0) {
            recordAdapter.changeMoreStatus(0, true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title :
                RecyclerView.LayoutManager layoutManager = rvRecord.getLayoutManager();
                // A synthetic ACTION_CANCEL is sent first, so any touch gesture the list is
                // tracking ends before the jump to the top.
                rvRecord.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.scrollToPositionWithOffset(0, 0);
                    linearManager.setStackFromEnd(true);
                }
                break;
        }

    }

}
