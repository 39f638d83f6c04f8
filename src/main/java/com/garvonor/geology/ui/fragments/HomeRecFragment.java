/*
 * Shows one of three article feeds, picked by the type argument given to getInstance ("1", "2" or
 * "3"), in a pull-to-refresh list that loads more pages as it scrolls. initContentView wires the
 * adapter, scroll listener and presenter, then makes the first request. Every list reply, whatever
 * the feed, comes back under the recommend code and goes through loadListData, which fills the
 * adapter, saves the first reply to an ACache and clears the refresh and paging flags. With no
 * connection, the reply saved for the feed is loaded instead. Tap, share and praise callbacks come
 * from the adapter and read rows of mainArticleBeans by position.
 */
package com.garvonor.geology.ui.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.HomeContentAdapter;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.MainArticleBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.ui.base.BaseFragment;
import com.garvonor.geology.utils.AtricleExtendUtils;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.CustomeLinearLayoutManager;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.NetWorkUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.MyScrolledListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 推荐界面
 */
public class HomeRecFragment extends BaseFragment
        implements CustomInterface.OnHomeContentItemClick, SwipeRefreshLayout.OnRefreshListener, MyScrolledListener
        .LoadDataListener
{
    private RecyclerView rvRecommend;
    private HomeContentAdapter homeContentAdapter;
    private List<MainArticleBean.DataBean.ListBean> mainArticleBeans;
    private TextView tvPlaceHoder;

    /**
     * Request codes handed to the presenter and matched again in onReceiveDataFromNetSuccess; all
     * three feeds use recommend, so their list replies share one path.
     */
    private int recommend = 1;//推荐
    private int praise = 2;//点赞
    private int nonPraise = 3;//取消点赞
    /**
     * 1-based page number sent with each list request; onRefresh resets it to 1, loadMoreData
     * raises it and a failed load-more lowers it back.
     */
    private int pageIndex = 1;//页码
    /**
     * Page count from the latest reply; loadMoreData asks for another page only while pageIndex is
     * below it.
     */
    private int totalPage = 1;//总页数
    private String type;
    private Presenter presenter;
    private SwipeRefreshLayout refresh;
    /**
     * True from onRefresh until a reply or failure arrives; while set, touches on the list are
     * swallowed and item taps are ignored.
     */
    private boolean isRefresh = false;
    private boolean isLoadingMore = false;//下一页请求中
    private CustomeLinearLayoutManager llm;
    private AtricleExtendUtils atricleExtendUtils;
    private ACache aCache;
    /**
     * One flag per feed, so only the first list reply this fragment gets is written to the cache;
     * later pages and refreshes do not overwrite it.
     */
    private boolean isCacheRec = false;
    private boolean isCacheAttention = false;
    private boolean isCacheMore = false;

    /**
     * Stores the feed type in the arguments, where initContentView reads it; the request and cache
     * methods call type.equals, so they expect the fragment to be created this way.
     */
    public static HomeRecFragment getInstance(String type)
    {
        HomeRecFragment homeRecFragment = new HomeRecFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        homeRecFragment.setArguments(b);
        return homeRecFragment;
    }

    @Override
    protected View getContentView()
    {
        // ViewStub.inflate is View's static inflate; with a null root the layout is built with no
        // parent.
        return ViewStub.inflate(mContext, R.layout.fragment_home_rec, null);
    }

    @Override
    protected void initContentView(View view)
    {
        Bundle b = getArguments();
        if (b != null)
        {
            type = b.getString("type");
        }
        // All feeds share this one cache; each feed keeps its reply under its own key inside it
        // (see toCacheData).
        aCache = ACache.get(mContext, "geology_cache_key");
        presenter = new PresenterImp(this);
        atricleExtendUtils = new AtricleExtendUtils(mContext, presenter);
        rvRecommend = view.findViewById(R.id.rv_recommend);
        tvPlaceHoder = view.findViewById(R.id.tv_placehoder);
        refresh = view.findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        mainArticleBeans = new ArrayList<>();
        homeContentAdapter = new HomeContentAdapter(mContext, this, mainArticleBeans);
        llm = new CustomeLinearLayoutManager(mContext);
        rvRecommend.setLayoutManager(llm);
        // The fragment is the scroll listener's LoadDataListener, so scrolling the list drives
        // loadMoreData below.
        rvRecommend.addOnScrollListener(new MyScrolledListener(llm, this));
        rvRecommend.setAdapter(homeContentAdapter);
        // Runs after setAdapter, so a reply finds the adapter in place, including the cached list
        // that the offline path loads at once.
        requestNetwork();
        rvRecommend.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning true consumes every touch while a refresh is in flight, so the list
                // cannot be scrolled or tapped while its data is being replaced; loadListData
                // or a failed request clears the flag.
                return isRefresh;
            }
        });
    }

    /**
     * Used only for the first load: offline it goes to toCacheData's else branch, which loads the
     * list saved under this feed's key; online it makes the same presenter call that request
     * makes.
     */
    private void requestNetwork()
    {

        if (!NetWorkUtils.checkConnectionOk(mContext))
        {
            String bannerResult = aCache.getAsString("cache_banner");
            toCacheData(2, bannerResult);
        }
        else
        {
            if (type.equals("1"))
            {
                presenter.getRecommendAtricle(recommend, VariableValue.getInstance().getAuthorization(), pageIndex,
                        ConstantValue.pageSize);
            }
            else if (type.equals("3"))
            {
                presenter.getAttentionArticle(recommend, VariableValue.getInstance().getAuthorization(), pageIndex,
                        ConstantValue.pageSize);
            }
            else if (type.equals("2"))
            {
                presenter.getFindArticle(recommend, VariableValue.getInstance().getAuthorization(), pageIndex,
                        ConstantValue.pageSize);
            }
        }
    }

    /**
     * Sends the page request for this feed: "1" asks for recommended, "3" for attention and "2"
     * for find articles, each with pageIndex and ConstantValue.pageSize; any other type sends
     * nothing. No connection check is made here, so refresh and paging go straight to the
     * presenter.
     */
    private void request()
    {
        if (type.equals("1"))
        {
            presenter.getRecommendAtricle(recommend, VariableValue.getInstance().getAuthorization(), pageIndex,
                    ConstantValue.pageSize);
        }
        else if (type.equals("3"))
        {
            presenter.getAttentionArticle(recommend, VariableValue.getInstance().getAuthorization(), pageIndex,
                    ConstantValue.pageSize);
        }
        else if (type.equals("2"))
        {
            presenter.getFindArticle(recommend, VariableValue.getInstance().getAuthorization(), pageIndex,
                    ConstantValue.pageSize);
        }
    }


    @Override
    public void onClick(View v)
    {

    }

    /**
     * Collects the row's title, id, type, author nickname and image for toShape; a missing user,
     * nickname or image becomes an empty string.
     */
    @Override
    public void onShape(int position)
    {
        String name = "";
        String avatar = "";
        if (mainArticleBeans.get(position).getUser() != null && mainArticleBeans.get(position).getUser().getNickname() !=
                null)
        {
            name = mainArticleBeans.get(position).getUser().getNickname();
        }
        if (mainArticleBeans.get(position).getImage() != null)
        {
            avatar = mainArticleBeans.get(position).getImage();
        }
        atricleExtendUtils.toShape(mainArticleBeans.get(position).getTitle(), mainArticleBeans.get(position).getId(),
                mainArticleBeans.get(position).getType(), name, avatar, getFragmentManager());
    }

    @Override
    public void onPraise(int position, boolean isPraise, String id)
    {
        // isPraise is the state before the tap. For a verified user the count and flag change
        // locally right away, without waiting for the server reply; otherwise nothing was sent.
        atricleExtendUtils.toPraise(isPraise, praise, nonPraise, id);
        if (!VariableValue.getInstance().isVerification())
        {
            return;
        }
        // Example: a row with 5 praises tapped while not praised becomes 6 and praised; tapped
        // again, it goes back to 5 and not praised.
        if (!isPraise)
        {
            mainArticleBeans.get(position).setPraiseNum(mainArticleBeans.get(position).getPraiseNum() + 1);
        }
        else
        {
            mainArticleBeans.get(position).setPraiseNum(mainArticleBeans.get(position).getPraiseNum() - 1);
        }
        mainArticleBeans.get(position).setPraised(!isPraise);
        homeContentAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(int position)
    {
        // Taps are dropped during a refresh, while the row at this position may be about to
        // change; the article id is passed on under the key "id".
        if (!isRefresh)
        {
            Bundle b = new Bundle();
            b.putString("id", mainArticleBeans.get(position).getId());
            toOtherAcitivty(DetailArticleActivity.class, "DetailArticleActivity", b);
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent)
    {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // Dispatches on the request code, not on the feed type: list replies go to loadListData,
        // and praise or unpraise replies only show the server message as a toast.
        if (recommend == type)
        {
            loadListData(receiveContent);
        }
        else if (nonPraise == type)
        {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
        }
        else if (praise == type)
        {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
        }
    }

    /**
     * Parses a list reply, whether from the network or from the cache, and updates the placeholder
     * and adapter; the spinner and both loading flags are cleared at the end on every path,
     * success code or not.
     */
    private void loadListData(String receiveContent)
    {
        MainArticleBean mainArticleBean = GsonUtils.getGsonBean(receiveContent, MainArticleBean
                .class);
        if (mainArticleBean.getCode() == ConstantValue.success_code)
        {
            // A success with no data is replaced by an empty page so that getPages and getList
            // below can be read; it also resets isCacheMore and removes cache_attention, the flag
            // and key the "2" feed caches under.
            if (mainArticleBean.getData() == null)
            {
                MainArticleBean.DataBean dataBean = new MainArticleBean.DataBean();
                dataBean.setList(new ArrayList<MainArticleBean.DataBean.ListBean>());
                mainArticleBean.setData(dataBean);
                isCacheMore = false;
                aCache.remove("cache_attention");
            }
            totalPage = mainArticleBean.getData().getPages();
            // Status 1 only writes to the cache and never calls loadListData, so a list loaded
            // from cache passes through here without looping and is written back once under its
            // own key.
            toCacheData(1, receiveContent);
            if (mainArticleBean.getData().getList() != null && mainArticleBean.getData().getList().size() > 0)
            {
                tvPlaceHoder.setVisibility(View.GONE);
                // Rows reach the list only through setTemData; onRefresh and loadMoreData call
                // setTempStatus with 1 and 2 before their requests.
                homeContentAdapter.setTemData(mainArticleBean.getData().getList());
            }
            else
            {
                tvPlaceHoder.setVisibility(View.VISIBLE);
                // An empty page is handed to the adapter only for the "2" feed, with its hint
                // text; for the other feeds the placeholder is shown with the text it already has.
                if (type.equals("2"))
                {
                    tvPlaceHoder.setText("可在夏日广场添加关注");
                    homeContentAdapter.setTemData(mainArticleBean.getData().getList());
                }
            }
            homeContentAdapter.notifyAdapter();
        }
        else
        {
            // Non-200 replies are only acted on for type "2"; a reply with no data hands on an
            // empty list, as the 200 branch does.
            if (type.equals("2"))
            {
                tvPlaceHoder.setVisibility(View.VISIBLE);
                if (mainArticleBean.getMessage().contains("你还没有关注"))
                {
                    tvPlaceHoder.setText("可在夏日广场添加关注");
                    homeContentAdapter.setTemData(mainArticleBean.getData() == null
                            ? new ArrayList<MainArticleBean.DataBean.ListBean>() : mainArticleBean.getData().getList());
                }
            }
        }
        // Reached after any parsed reply, so the spinner stops and touches reach the list again
        // even when the code is not success.
        refresh.setRefreshing(false);
        isRefresh = false;
        isLoadingMore = false;
    }

    /**
     * Status 1 saves a reply under the feed's key, once per fragment; any other status reads that
     * key back and, if it holds text, loads it as if it had just arrived. Keys: "1" uses
     * cache_recoment, "3" cache_more, "2" cache_attention.
     */
    private void toCacheData(int status, String receiveContent)
    {
        if (status == 1)//已连接网络
        {
            if (type.equals("1"))
            {
                if (!isCacheRec)
                {
                    aCache.put("cache_recoment", receiveContent);
                    isCacheRec = true;
                }
            }
            else if (type.equals("3"))
            {
                if (!isCacheAttention)
                {
                    aCache.put("cache_more", receiveContent);
                    isCacheAttention = true;
                }
            }
            else if (type.equals("2"))
            {
                if (!isCacheMore)
                {
                    aCache.put("cache_attention", receiveContent);
                    isCacheMore = true;
                }
            }
        }
        else//无网络
        {
            String result = "";
            if (type.equals("1"))
            {
                result = aCache.getAsString("cache_recoment");
            }
            else if (type.equals("3"))
            {
                result = aCache.getAsString("cache_more");
            }
            else if (type.equals("2"))
            {
                result = aCache.getAsString("cache_attention");
            }
            // A missing or empty entry loads nothing and leaves the list as it is.
            if (result != null && result.length() > 0)
            {
                loadListData(result);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure()
    {
        super.onReceiveDataFromNetFailure();
        // As after a reply: the spinner stops and touches reach the list again; a page that did
        // not come is asked for again by the next load.
        refresh.setRefreshing(false);
        isRefresh = false;
        if (isLoadingMore)
        {
            // Example: on page 2 of 3, loadMoreData moved pageIndex to 3; the failure puts it back
            // to 2, so the next scroll asks for page 3 again.
            pageIndex--;
            isLoadingMore = false;
        }
    }
    //数据刷新

    @Override
    public void onRefresh()
    {
        // Refresh starts again from page 1; isRefresh blocks touches on the list until the reply
        // or failure arrives.
        isRefresh = true;
        homeContentAdapter.setTempStatus(1);
        pageIndex = 1;
        request();
    }


    @Override
    public void loadMoreData()
    {
        // Example: with totalPage 3 and pageIndex 1, the next call requests page 2 and marks the
        // load as paging, so a failure can roll it back.
        if (pageIndex < totalPage)
        {
            pageIndex++;
            isLoadingMore = true;
            homeContentAdapter.setTempStatus(2);
            request();
        }
        else
        {
            // On the last page, the adapter's more-status is changed only when the row count is a
            // multiple of ConstantValue.pageSize, e.g. two full pages or no rows at all; a short
            // last page leaves it as it is.
            if (mainArticleBeans.size() % ConstantValue.pageSize == 0)
            {
                homeContentAdapter.changeMoreStatus(0, true);
            }
        }

    }

    /**
     * With the list at its top (it cannot scroll up), the touch slop is set to 0, which is
     * RecyclerView.TOUCH_SLOP_DEFAULT.
     */
    protected void onResetSwipeRefreshLayout()
    {
        if (!rvRecommend.canScrollVertically(-1))
        {
            rvRecommend.setScrollingTouchSlop(0);
        }
    }
}
