/*
 * Shows a paged list of topic posts with pull-to-refresh, load-more, share, praise and confirmed
 * delete. The list is the signed-in user's own posts, or another user's when the intent bundle
 * carries an id. Every list fetch goes through requestNetwork, and its reply arrives in
 * onReceiveDataFromNetSuccess or onReceiveDataFromNetFailure, which share pageIndex, totalPage and
 * isRefresh with onRefresh and loadMoreData. The adapter is built on listBeans, and removeData
 * takes rows out of that same list. A confirmed delete stores the row index in pos, and the delete
 * reply removes that row.
 */
package com.garvonor.geology.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.PostmanagementAdapter;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.PostmananementBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.listener.IBackToContentTopView;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.AtricleExtendUtils;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.CustomeLinearLayoutManager;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.MyScrolledListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的话题
 */
public class PostmanagementActivity extends BaseActivity implements IBackToContentTopView, SwipeRefreshLayout.OnRefreshListener, MyScrolledListener.LoadDataListener, CustomInterface.OnHomeContentItemClick, CustomInterface.OnDeleteItemclick {

    /**
     * Passed to the adapter's changeMoreStatus when no page is left to load.
     */
    public static final int LOADING_END = 0;

    private RecyclerView rvment;//话题
    private PostmanagementAdapter postmanagementAdapter;

    /**
     * Request type sent with both the own-topics query and the other-user query, so one reply
     * branch handles either.
     */
    private int postmanagement = 1;  //话题
    private int hypostmanagement = 2;  //话题

    /**
     * Request type of the delete call; its reply removes the row at pos.
     */
    private int Delete = 6;

    private SwipeRefreshLayout refresh;
    /**
     * 1-based page to fetch next; refresh resets it to 1, load-more raises it, and a failed
     * load-more hands it back.
     */
    private Integer pageIndex = 1;//加载更多和下拉刷新
    /**
     * Page count taken from the last successful reply; loadMoreData stops requesting once
     * pageIndex reaches it.
     */
    private Integer totalPage = 1;
    private boolean isRefresh = false;
    private Presenter presenter;
    private List<PostmananementBean.DataBean.ListBean> listBeans;
    /**
     * Read from the bundle's "type" key; when it is "1", requestNetwork sends no request at all.
     */
    private String isOpenTrible = "0";//为"1"时不请求数据
    private String articleId, userId;//帖子的id,
    private AtricleExtendUtils atricleExtendUtils;
    private CustomeLinearLayoutManager linman;
    /**
     * Stays null unless the bundle carries "id"; null selects the own-topics query.
     */
    private String friendId = null;//如果有值=他人话题
    private int praise = 2;//点赞
    private int nonPraise = 3;//取消点赞
    /**
     * Row index of the last confirmed delete, read when the delete reply comes back.
     */
    private int pos = 0;

    @Override
    protected View getContentView() {
        return View.inflate(mContext, R.layout.activity_postmanagement, null);
    }

    @Override
    protected void initContentView() {

        // Both keys are optional; without the bundle the screen loads the user's own topics.
        Bundle b = getIntent().getBundleExtra("PostmanagementActivity");
        if (b != null) {
            isOpenTrible = b.getString("type", "0");
            friendId = b.getString("id");
        }
        // An empty or null friendId gives the own-topics title; any other value gives the
        // post-management title.
        setTitle(TextUtils.isEmpty(friendId) ? "我的话题" : getString(R.string.post_management));
        rvment = findViewById(R.id.rv_ment);
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        presenter = new PresenterImp(this);
        listBeans = new ArrayList<>();
        postmanagementAdapter = new PostmanagementAdapter(mContext, listBeans, this, this);
        linman = new CustomeLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvment.setLayoutManager(linman);
        rvment.addOnScrollListener(new MyScrolledListener(linman, this));
        // Change animations are turned off so that notifying changed rows does not cross-fade
        // them.
        SimpleItemAnimator defaultItemAnimator = (SimpleItemAnimator) rvment.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
        rvment.setAdapter(postmanagementAdapter);//设置话题适配器

        // Swallows touches while a pull-to-refresh is running, so the list cannot be scrolled or
        // tapped until the reply, or its failure, clears isRefresh.
        rvment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // isRefresh = true 的时候禁止滑动
                return isRefresh;
            }
        });
        // Keeps the ids from the last tapped row in articleId and userId.
        postmanagementAdapter.setOnItemClickListener(new PostmanagementAdapter.ChangeId() {
            @Override
            public void onItemClick(String tiebaid, String user) {
                articleId = tiebaid;
                userId = user;
            }
        });
        // Built after the presenter exists; share and praise both go through this helper.
        atricleExtendUtils = new AtricleExtendUtils(mContext, articleId, userId, presenter);
        showProgress(true);
        requestNetwork();
    }

    //请求网络
    private void requestNetwork() {

        // A null friendId selects the own-topics query; otherwise the same page and page size are
        // requested for friendId.
        if (!isOpenTrible.equals("1")) {

            if (friendId == null) {
                presenter.queryPostmanagement(postmanagement, VariableValue.getInstance().getAuthorization(), pageIndex, ConstantValue.pageSize);//查询我的话题
            } else {
                presenter.queryHypost(postmanagement, VariableValue.getInstance().getAuthorization(), friendId, pageIndex, ConstantValue.pageSize);//查询他人话题
            }
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        showProgress(false);
        if (type == postmanagement) {

            PostmananementBean postmananementBean = GsonUtils.getGsonBean(receiveContent, PostmananementBean.class);
            // Only a success code updates totalPage and the rows; any reply of this type, even a
            // failed one, stops the spinner and frees touches below.
            if (postmananementBean.getCode() == ConstantValue.success_code) {

                totalPage = postmananementBean.getData().getPages();
                // An empty or missing list leaves the rows unchanged, but the adapter is still
                // notified.
                if (postmananementBean.getData().getList() != null && postmananementBean.getData().getList().size() > 0) {//判断
                    postmanagementAdapter.setTemData(postmananementBean.getData().getList());

                }
                postmanagementAdapter.notifyAdapter();
            }
            refresh.setRefreshing(false);
            isRefresh = false;

        }

        if (type == Delete) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            if (commonBean.getCode() == ConstantValue.success_code) {
                // Removes the row stored by the confirmed dialog; if a second delete was confirmed
                // before this reply, pos names the later row.
                removeData(pos);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        // On failure the spinners stop and the list takes touches again, as after a reply; a
        // failed load-more gives its page back (the list has no row of it yet).
        super.onReceiveDataFromNetFailure();
        showProgress(false);
        refresh.setRefreshing(false);
        isRefresh = false;
        // With a page size of 10: a load-more of page 3 fails while 20 rows are shown; 20 <=
        // (3-1)*10, so pageIndex drops back to 2 and the next scroll asks for page 3 again. At
        // page 1 it never decrements.
        if (pageIndex > 1 && listBeans.size() <= (pageIndex - 1) * ConstantValue.pageSize) {
            pageIndex--;
        }
    }

    @Override
    public void onRefresh() {
        // Set before the request so that the touch listener blocks the list until a reply or a
        // failure clears it; the adapter is then told this is a refresh (status 1), while
        // load-more uses status 2.
        isRefresh = true;
        ///下拉刷新列表
        postmanagementAdapter.setTempStatus(1);
        pageIndex = 1;
        requestNetwork();

    }

    @Override
    public void loadMoreData() {
        //加载更多
        if (pageIndex < totalPage) {
            // With totalPage 3, pageIndex 2 becomes 3 and page 3 is requested; once pageIndex is 3
            // nothing is sent.
            pageIndex++;
            postmanagementAdapter.setTempStatus(2);
            requestNetwork();
        } else {
            // The end marker shows only when the row count is a whole number of pages: with a page
            // size of 10, 20 rows show it, 15 do not, and 0 rows also show it.
            if (listBeans.size() % ConstantValue.pageSize == 0) {
                postmanagementAdapter.changeMoreStatus(LOADING_END, true);
            }
        }
    }

    @Override
    public void onShape(int position) {

        String name = "", avatar = "";
        // name and avatar stay empty strings when the user, the nickname or the first image is
        // missing.
        if (listBeans.get(position).getUser() != null && listBeans.get(position).getUser().getNickname() != null) {
            name = listBeans.get(position).getUser().getNickname();
        }
        if (listBeans != null && listBeans.get(position) != null && listBeans.get(position).getImageList1() != null
                && listBeans.get(position).getImageList1().size() > 0 && listBeans.get(position).getImageList1().get(0) != null) {
            // The first entry of imageList1 supplies the share image.
            avatar = listBeans.get(position).getImageList1().get(0).getImage();
        }
        atricleExtendUtils.toShape(listBeans.get(position).getTitle(), listBeans.get(position).getId(), listBeans.get(position).getType(), name, avatar, getSupportFragmentManager());
    }

    @Override
    public void onPraise(int position, boolean isPraise, String id) {
        // Hands the praise direction, both request types and the post id to the helper.
        atricleExtendUtils.toPraise(isPraise, praise, nonPraise, id);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title://滑到顶部
                RecyclerView.LayoutManager layoutManager = rvment.getLayoutManager();
                // A synthetic ACTION_CANCEL ends any gesture in progress so it does not fight the
                // jump to the top.
                rvment.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // Offset 0 puts the first row flush with the top edge.
                    linearManager.scrollToPositionWithOffset(0, 0);
                    // Layouts stay stacked from the top, so the first row shows at the top.
                    linearManager.setStackFromEnd(false);
                }
                break;
        }
    }

    @Override
    public void onDelete(int position) {
        //删除帖子
        new AlertDialog.Builder(mContext).setMessage("您确认要删除话题？")
                .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirm button is the negative one and cancel is the neutral one;
                        // only confirm sends the delete, using the position captured when the
                        // dialog opened.
                        presenter.queryDelete(Delete,VariableValue.getInstance().getAuthorization(),listBeans.get(position).getId());
                        pos=position;
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    private void removeData(int position) {
        // The position must still match listBeans here; notifyItemRemoved animates the removal
        // before the adapter's own refresh.
        listBeans.remove(position);
        postmanagementAdapter.notifyItemRemoved(position);
        postmanagementAdapter.notifyAdapter();
    }

    @Override
    public void backToContentTop() {
        // Unlike the title tap, this jumps to the top without cancelling a running gesture.
        rvment.scrollToPosition(0);
    }
}
