/*
 * Builds the home tab: a search entry that opens the search screen, an auto-turning banner
 * carousel, and a three-tab strip kept in step with a ViewPager of child fragments. Banner JSON
 * arrives through the presenter callback onReceiveDataFromNetSuccess when the network is up, or is
 * read back from the ACache entry "cache_banner" when it is not. Either way loadBannerData parses
 * it, fills banners and the shared Common.beans list, and rebinds the carousel. Tab taps and page
 * swipes drive each other through onTabSelected and onPageSelected, with currentTab recording
 * which tab is drawn bold. Tapping the title expands the app bar and scrolls the current page's
 * list back to the top.
 */
package com.garvonor.geology.ui.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.HomeFragmentPagerAdapter;
import com.garvonor.geology.bean.BannerBean;
import com.garvonor.geology.bean.Common;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.ui.activities.RichtextActivity;
import com.garvonor.geology.ui.activities.SeachContentActivity;
import com.garvonor.geology.ui.base.BaseFragment;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.NetWorkUtils;
import com.garvonor.geology.utils.TabUtils;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.utils.ZoomOutPageTransformer;
import com.wenld.wenldbanner.AutoTurnViewPager;
import com.wenld.wenldbanner.DefaultPageIndicator;
import com.wenld.wenldbanner.OnPageClickListener;
import com.wenld.wenldbanner.helper.UIContact;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 首页tabFragment
 */
public class TabHomeFragment extends BaseFragment implements OnPageClickListener, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private Presenter presenter;
    /**
     * banner的type
     */
    private int banner = 1;

    private FrameLayout flSeachRoot;
    private EditText etSeachContent;
    private AppBarLayout appBarLayout;
    private AutoTurnViewPager autoTurnViewPager;
    private DefaultPageIndicator defaultPageIndicator;
    private TabLayout tlStatus;
    private ViewPager vpContent;
    private String[] tabStatus;
    private HomeFragmentPagerAdapter homeFragmentPagerAdapter;
    /**
     * banner轮播图数据
     */
    private List<BannerBean.DataBean> banners;
    /**
     * Position of the tab currently drawn bold; onPageSelected reads it to return that tab to
     * normal weight before moving it to the new page.
     */
    private int currentTab = 0;
    private ACache aCache;
    /**
     * Lets only the first successful banner load write "cache_banner"; setUserVisibleHint clears
     * it before each new request so that a fresh reply refreshes the cache once.
     */
    private boolean isCacheBanner = false;
    private TextView home_title;

    public static TabHomeFragment getInstance() {
        return new TabHomeFragment();
    }

    @Override
    protected View getContentView() {
        // ViewStub.inflate is the static View.inflate, so the layout is inflated with no parent.
        return ViewStub.inflate(mContext, R.layout.fragment_home_tab, null);
    }

    @Override
    protected void initContentView(View view) {
        presenter = new PresenterImp(this);
        flSeachRoot = view.findViewById(R.id.fl_seach_root);
        etSeachContent = view.findViewById(R.id.et_seach_content);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        home_title = view.findViewById(R.id.home_title);
        // The field is made non-focusable so that a tap does not raise the keyboard but reaches
        // the click listener, which onClick routes to the search screen.
        etSeachContent.clearFocus();// 首先清除焦点
        etSeachContent.setFocusable(false);// 设置false
        etSeachContent.setOnClickListener(this);
        flSeachRoot.setOnClickListener(this);
        home_title.setOnClickListener(this);
        autoTurnViewPager = view.findViewById(R.id.autoTurnViewPager);
        defaultPageIndicator = view.findViewById(R.id.defaultPageIndicator);

        aCache = ACache.get(mContext, "geology_cache_key");

        banners = new ArrayList<>();
        // Pages turn every 4000 ms; the carousel is first bound to whatever Common.beans already
        // holds, so banners from an earlier load show before the new reply arrives.
        autoTurnViewPager.setPages(Common.holder).setCanTurn(true).setAutoTurnTime(4000);
        autoTurnViewPager.setPageTransformer(new ZoomOutPageTransformer());//设置自定义的transform动画
        autoTurnViewPager.setOnItemClickListener(this);
        UIContact.with(autoTurnViewPager, defaultPageIndicator)
                .setData(Common.beans);
        defaultPageIndicator.setPageIndicator(Common.indicatorGrouop);

        tlStatus = view.findViewById(R.id.tl_status);
        tabStatus = getResources().getStringArray(R.array.tab_status);
        // Exactly three tabs are added, so the tab_status array needs at least three entries.
        tlStatus.addTab(tlStatus.newTab().setText(tabStatus[0]));
        tlStatus.addTab(tlStatus.newTab().setText(tabStatus[1]));
        tlStatus.addTab(tlStatus.newTab().setText(tabStatus[2]));
        for (int i = 0; i < tlStatus.getTabCount(); i++) {
            TabLayout.Tab tab = tlStatus.getTabAt(i);
            if (tab != null) {
                // Each tab gets the tab_text layout so that updateTabTextView can switch its text
                // between bold and normal.
                tab.setCustomView(getTabView(i));
            }
        }
        // The first added tab is already selected, but the listener is registered only on the next
        // line, so its bold style is applied here by hand.
        updateTabTextView(tlStatus.getTabAt(tlStatus.getSelectedTabPosition()), true);
        tlStatus.addOnTabSelectedListener(this);

        vpContent = view.findViewById(R.id.vp_content);
        homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), mContext, tabStatus);
        vpContent.setAdapter(homeFragmentPagerAdapter);
        vpContent.addOnPageChangeListener(this);

        TabUtils.setIndicator(tlStatus, 20, 20);

        // Offline, the last cached banner JSON is shown if there is one; online, the reply comes
        // back through onReceiveDataFromNetSuccess, where loadBannerData hides the progress view.
        showProgress(true);
        if (!NetWorkUtils.checkConnectionOk(mContext)) {
            String bannerResult = aCache.getAsString("cache_banner");
            if (bannerResult != null) {
                loadBannerData(bannerResult);
            }
        } else {
            presenter.getBanner(banner, VariableValue.getInstance().getAuthorization());
        }
    }


    /**
     * 当前 Fragment 是否对用户可见
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // presenter is null until initContentView has run, so visibility changes before the view
        // exists send no request; each later switch to visible requests the banners again.
        if (presenter != null && isVisibleToUser) {
            isCacheBanner = false;
            presenter.getBanner(banner, VariableValue.getInstance().getAuthorization());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_title:
                // The cast requires appBarLayout to sit in a CoordinatorLayout; an offset of 0
                // puts the app bar back at its fully expanded position.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = params.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                    int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                    if (topAndBottomOffset != 0) {
                        appBarLayoutBehavior.setTopAndBottomOffset(0);

                    }
                    // Depends on the adapter's currFragment having a view that contains
                    // rv_recommend.
                    RecyclerView recyclerView = ((HomeFragmentPagerAdapter) vpContent.getAdapter()).currFragment.getView().findViewById(R.id.rv_recommend);
                    // 获取recyclerView对应的LayoutManager
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // A cancel event is sent first so that a touch or fling in progress on the
                    // list does not fight the jump to position 0.
                    MotionEvent cancelEvent = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_CANCEL,
                            0, 0, 0);
                    recyclerView.dispatchTouchEvent(cancelEvent);

                    if (layoutManager instanceof LinearLayoutManager) {
                        final LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        linearManager.scrollToPositionWithOffset(0, 0);
                        linearManager.setStackFromEnd(true);
                    }
                }
                break;
            // The other views given this listener, the search field and its frame, open the search
            // screen.
            default:
                toOtherAcitivty(SeachContentActivity.class);
                break;
        }
    }

    /**
     * 轮播图点击跳转模块
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // The position is checked against this fragment's own list, so a click before it has
        // loaded banners does nothing, even when the carousel already shows entries from
        // Common.beans.
        if (banners.size() > position && banners.size() != 0) {
            BannerBean.DataBean banner = banners.get(position);
            // Type "1" opens the banner URL in a browser, type "2" opens the article given by
            // jumpId, and any other type shows the banner's content as rich text; the last two do
            // nothing when their field is null.
            if (banner.getType().equals("1")) {
                //链接使用浏览器打开
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(banner.getUrl()));
                startActivity(intent);

            } else if (banner.getType().equals("2")) {
                Bundle b = new Bundle();
                if (banner.getJumpId() != null) {
                    b.putString("id", banner.getJumpId());
                    toOtherAcitivty(DetailArticleActivity.class, "DetailArticleActivity", b);
                }
            } else {
                Bundle b = new Bundle();
                if (banner.getContent() != null) {
                    b.putString("content", banner.getContent());
                    b.putString("home", "home");
                    toOtherAcitivty(RichtextActivity.class, "DetailArticleActivity", b);
                }
            }
        }
    }

    /**
     * currentPosition indexes tabStatus, so it must be below that array's length.
     */
    private View getTabView(int currentPosition) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_text, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(tabStatus[currentPosition]);
        return view;
    }

    /**
     * 修改选中和未被选中的字体显示
     *
     * @param tab      需要改变的tab
     * @param isSelect 是否是选中状态
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean isSelect) {
        // tab must carry the custom view from getTabView, or getCustomView returns null here.
        if (isSelect) {
            TextView tabSelect = tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabSelect.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabSelect.setText(tab.getText());
        } else {
            TextView tabUnSelect = tab.getCustomView().findViewById(R.id.tab_item_textview);
            tabUnSelect.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabUnSelect.setText(tab.getText());
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabTextView(tab, true);
        // When the page changes, setCurrentItem calls onPageSelected before currentTab is updated
        // on the next line, so that method still sees the previous tab and un-bolds it.
        vpContent.setCurrentItem(tab.getPosition());
        currentTab = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabTextView(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (banner == type) {
            loadBannerData(receiveContent);
        }
    }

    /**
     * Called from both the network reply and the offline cache path, and hides the progress view
     * before parsing.
     */
    private void loadBannerData(String receiveContent) {
        showProgress(false);
        BannerBean bannerBean;
        bannerBean = GsonUtils.getGsonBean(receiveContent, BannerBean.class);
        // Only a success code with at least one banner replaces the data; any other reply leaves
        // the previous banners on screen.
        if (bannerBean.getCode() == ConstantValue.success_code && bannerBean.getData().size() > 0) {
            banners.clear();
            banners.addAll(bannerBean.getData());
            if (!isCacheBanner) {
                aCache.put("cache_banner", receiveContent);
                isCacheBanner = true;
            }
            // Common.beans is a shared static list, so a recreated fragment binds the last loaded
            // banners at once in initContentView.
            Common.beans.clear();
            Common.beans.addAll(banners);
            UIContact.with(autoTurnViewPager, defaultPageIndicator)
                    .setData(Common.beans);
        }
    }


    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // A failed request only hides the progress view; the banners already shown stay.
        showProgress(false);
    }

    /**
     * 当前的位置
     *
     * @param position             位置
     * @param positionOffset       位置偏移量
     * @param positionOffsetPixels 位置偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //position代表的是当前页面
        //positionOffset代表的是偏移量
        tlStatus.setScrollPosition(position, positionOffset, true);
    }

    /**
     * 当前的选中的页面（vp和tab关联）
     *
     * @param position 位置
     */
    @Override
    public void onPageSelected(int position) {
        // Example: a swipe from page 0 to 1 bolds tab 1, returns tab 0 to normal weight and sets
        // currentTab to 1. The select call below then fires onTabSelected, whose setCurrentItem(1)
        // no longer changes the page.
        updateTabTextView(tlStatus.getTabAt(position), true);
        updateTabTextView(tlStatus.getTabAt(currentTab), false);
        currentTab = position;
        // A swipe selects the page's tab too, so a tap on the tab left behind is a selection
        // again and not a reselect.
        tlStatus.getTabAt(position).select();
    }
    
}
