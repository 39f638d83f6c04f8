/*
 * Shows system messages in a paged list with pull-to-refresh and load-more on scroll. Both paths
 * set pageIndex, tell the adapter through setTempStatus whether the next page replaces the list
 * (1) or is appended (2), and then call requestNetwork. The reply passes the page to the adapter
 * and updates totalPage. While a refresh runs, isRefresh makes the list swallow touches.
 */
package com.garvonor.geology.ui.activities;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.MsgAdapter;
import com.garvonor.geology.bean.SysMsgBean;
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

public class SysMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyScrolledListener.LoadDataListener{
    private RecyclerView msg;
    private SwipeRefreshLayout refresh;
    private List<SysMsgBean.DataBean.ListBean> msgs;
    private MsgAdapter msgAdapter;
    private int sysMsgType=1;
    private Presenter presenter;
    /**
     * Page numbers start at 1. totalPage is replaced by the server's page count on each success
     * reply.
     */
    private Integer pageIndex=1;
    private Integer totalPage=1;
    private CustomeLinearLayoutManager llm;
    /**
     * True from onRefresh until a reply or failure arrives; the touch listener returns it, so
     * every touch on the list is consumed meanwhile.
     */
    private boolean isRefresh=false;
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_sys_message, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.sys_message));
        refresh = findViewById(R.id.refresh);
        msg = findViewById(R.id.message);
        msgs=new ArrayList<>();
        msgAdapter = new MsgAdapter(mContext, msgs);
        msg.setLayoutManager(llm=new CustomeLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        msg.addOnScrollListener(new MyScrolledListener(llm,this));
        msg.setAdapter(msgAdapter);

        presenter=new PresenterImp(this);
        showProgress(true);
        requestNetwork();
        refresh.setOnRefreshListener(this);
        msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefresh;
            }
        });
    }

    private void requestNetwork(){
        // Always asks for the current pageIndex with the shared page size.
        presenter.querySystemMsg(sysMsgType, VariableValue.getInstance().getAuthorization(), pageIndex, ConstantValue.pageSize);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        Log.e("result","msg:"+receiveContent);
        showProgress(false);
        refresh.setRefreshing(false);
        SysMsgBean sysMsgBean = GsonUtils.getGsonBean(receiveContent, SysMsgBean.class);
        // A reply whose code is not success leaves the list and totalPage unchanged.
        if (sysMsgBean.getCode() == ConstantValue.success_code) {
            totalPage=sysMsgBean.getData().getPages();
            if(sysMsgBean.getData().getList()!=null&&sysMsgBean.getData().getList().size()>0){
                // An empty page is not handed to the adapter, but notifyAdapter still runs so the
                // footer state can update.
                msgAdapter.setTemData(sysMsgBean.getData().getList());
            }
            msgAdapter.notifyAdapter();
        }
        // Cleared on every success reply, even when code is not 200, and by the failure callback.
        isRefresh=false;
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
        refresh.setRefreshing(false);
        isRefresh=false;
        // A failed load-more gives its page back (the list has no row of it yet), so the next
        // load-more asks for the same page.
        if(pageIndex>1&&msgs.size()<=(pageIndex-1)*ConstantValue.pageSize){
            pageIndex--;
        }
    }

    @Override
    public void onRefresh() {
        isRefresh=true;
        // A refresh always restarts at page 1 and replaces the list.
        pageIndex=1;
        msgAdapter.setTempStatus(1);
        requestNetwork();
    }

    @Override
    public void loadMoreData() {
        // A page is fetched only while pages remain. At the end, the "loading end" footer is shown
        // only when the row count is a multiple of 10. For example, 30 rows shows it and 27 rows
        // does not.
        if(pageIndex<totalPage){
            pageIndex++;
            msgAdapter.setTempStatus(2);
            requestNetwork();
        }else {
            if(msgs.size()%10==0){
                msgAdapter.changeMoreStatus(MsgAdapter.LOADING_END,true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title://滚动到最顶端
                RecyclerView.LayoutManager layoutManager = msg.getLayoutManager();
                // A synthetic ACTION_CANCEL ends any touch gesture the list is tracking before it
                // jumps to the first row.
                msg.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                if(layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    linearManager.scrollToPositionWithOffset(0, 0);
                    linearManager.setStackFromEnd(false);
                }
                break;
        }
    }
}
