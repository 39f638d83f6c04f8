/*
 * Shows a paged list of boutique articles for the id passed in the intent, with pull-to-refresh,
 * load-more on scroll, sharing and praising. requestNetwork always asks for page pageIndex.
 * onRefresh resets it to 1, loadMoreData advances it up to totalPage, and a failure can roll it
 * back. Before each request the adapter is told through setTempStatus whether the coming page is a
 * refresh or a further page. isRefresh blocks list touches from the start of a refresh until a
 * list reply or a failure arrives.
 */
package com.garvonor.geology.ui.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.BoutiqueAdapter;
import com.garvonor.geology.bean.BoutiqueBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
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
 * 精品区
 */

public class BoutiqueActivity extends BaseActivity implements CustomInterface.OnHomeContentItemClick, SwipeRefreshLayout.OnRefreshListener, MyScrolledListener.LoadDataListener {
    /**
     * Status passed to changeMoreStatus once no further page can be loaded.
     */
    public static final int LOADING_END = 0;

    private SwipeRefreshLayout refresh;
    private RecyclerView boutiquerv;
    private Presenter presenter;
    /**
     * Request tags. Only boutique replies are parsed here; praise and nonPraise are handed to
     * AtricleExtendUtils.toPraise.
     */
    private int boutique = 1, praise = 2, nonPraise = 3;
    private BoutiqueAdapter boutiqueAdapter;
    private List<BoutiqueBean.DataBean.ListBean> dataBeans;
    private AtricleExtendUtils atricleExtendUtils;
    private String articleId, userId, id;
    private CustomeLinearLayoutManager linearLayoutManager;
    private boolean isRefresh = false;
    /**
     * pageIndex counts from 1; totalPage stays 1 until the first reply sets it from the page
     * count.
     */
    private Integer pageIndex = 1, totalPage = 1;


    @Override
    protected View getContentView() {
        return View.inflate(mContext, R.layout.activity_boutique, null);
    }

    @Override
    protected void initContentView() {
        setTitle("精品区");
        // The intent's "id" extra is sent with every page request.
        id = getIntent().getStringExtra("id");
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        boutiquerv = findViewById(R.id.boutique_rv);
        dataBeans = new ArrayList<>();
        presenter = new PresenterImp(this);
        boutiqueAdapter = new BoutiqueAdapter(mContext, dataBeans, this);
        linearLayoutManager = new CustomeLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        boutiquerv.setLayoutManager(linearLayoutManager);
        boutiquerv.addOnScrollListener(new MyScrolledListener(linearLayoutManager, this));
        boutiquerv.setAdapter(boutiqueAdapter);
        // Returning true consumes touches while a refresh is in progress, so the list cannot be
        // scrolled or tapped until the reply, or its failure, clears isRefresh.
        boutiquerv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return isRefresh;
            }
        });
        boutiqueAdapter.setOnItemClickListener(new BoutiqueAdapter.Change() {
            @Override
            public void onItemClick(String id, String uid) {
                articleId = id;
                userId = uid;
            }
        });
        atricleExtendUtils = new AtricleExtendUtils(mContext, articleId, userId, presenter);
        requestNetwork();
    }

    /**
     * 请求网路
     */
    private void requestNetwork() {
        showProgress(true);
        presenter.queryBoutique(boutique, VariableValue.getInstance().getAuthorization(), id, pageIndex, ConstantValue.pageSize);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        // Progress is hidden for every reply type, even though only boutique replies are parsed.
        showProgress(false);
        if (type == boutique) {
            BoutiqueBean boutiqueBean = GsonUtils.getGsonBean(receiveContent, BoutiqueBean.class);
            if (boutiqueBean.getCode() == ConstantValue.success_code) {
                totalPage = boutiqueBean.getData().getPages();
                // An empty or null page is not passed to setTemData, but notifyAdapter still runs.
                if (boutiqueBean.getData().getList() != null && boutiqueBean.getData().getList().size() > 0) {
                    boutiqueAdapter.setTemData(boutiqueBean.getData().getList());
                }
                boutiqueAdapter.notifyAdapter();
            }
            // Refresh state is cleared when a list reply arrives, and on failure too.
            refresh.setRefreshing(false);
            isRefresh = false;
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
        refresh.setRefreshing(false);
        isRefresh = false;
        // A failed load-more gives its page back (the list has no row of it yet).
        if (pageIndex > 1 && dataBeans.size() <= (pageIndex - 1) * ConstantValue.pageSize) {
            // Example with pageSize 10: loading page 3 fails while 20 rows are held. Since 20 <= 2
            // * 10, pageIndex goes back to 2, and the next scroll asks for page 3 again.
            pageIndex--;
        }
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onShape(int position) {
        String name = "", avatar = "";
        // Name and avatar fall back to empty strings when the author, the nickname or the first
        // image is missing; the avatar is the first entry of imageList1.
        if (dataBeans.get(position).getUser() != null && dataBeans.get(position).getUser().getNickname() != null) {
            name = dataBeans.get(position).getUser().getNickname();
        }
        if (dataBeans != null && dataBeans.get(position) != null && dataBeans.get(position).getImageList1() != null && dataBeans.get(position).getImageList1().size() > 0 && dataBeans.get(position).getImageList1().get(0) != null) {
            avatar = dataBeans.get(position).getImageList1().get(0).getImage();
        }
        atricleExtendUtils.toShape(dataBeans.get(position).getTitle(), dataBeans.get(position).getId(), dataBeans.get(position).getType(), name, avatar, getSupportFragmentManager());
    }

    @Override
    public void onPraise(int position, boolean isPraise, String id) {
        // isPraise is the state before the tap. The request is sent, and the row's count and flag
        // change at once without waiting for the reply; for example, an unpraised row with 4
        // praises becomes praised with 5.
        atricleExtendUtils.toPraise(isPraise, praise, nonPraise, id);
        if (!isPraise) {
            dataBeans.get(position).setPraiseNum(dataBeans.get(position).getPraiseNum() + 1);
        } else {
            dataBeans.get(position).setPraiseNum(dataBeans.get(position).getPraiseNum() - 1);
        }
        dataBeans.get(position).setPraised(!isPraise);
        boutiqueAdapter.notifyItemChanged(position);
    }

    @Override
    public void onRefresh() {
        // isRefresh is set before the request, so list touches are blocked until the reply
        // arrives.
        isRefresh = true;
        boutiqueAdapter.setTempStatus(1);
        pageIndex = 1;
        requestNetwork();
    }

    @Override
    public void loadMoreData() {
        // Example: with totalPage 3 and pageIndex 2, a scroll loads page 3; once pageIndex equals
        // 3, further scrolls send nothing.
        if (pageIndex < totalPage) {
            pageIndex++;
            boutiqueAdapter.setTempStatus(2);
            requestNetwork();
        } else {
            // The end status is shown only when the row count is a multiple of pageSize: with
            // pageSize 10, 30 rows show it and 25 rows do not. An empty list also passes, because
            // 0 % pageSize is 0.
            if (dataBeans.size() % ConstantValue.pageSize == 0) {
                boutiqueAdapter.changeMoreStatus(LOADING_END, true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
