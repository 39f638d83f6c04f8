/*
 * Shows a paged list of library items and narrows it by filters picked in a category popup or a
 * right-side drawer. Every filter change and every pull-to-refresh goes through onRefresh, which
 * resets to page 1 and sends queryLibrary with the current grade, professional and type. Scrolling
 * to the end calls loadMoreData for the next page. Both the condition request and the list request
 * answer in onReceiveDataFromNetSuccess, told apart by the codes in condition and library. The
 * condition reply fills the drawer's lists and typeList, which onClassify later uses to map a
 * category name to its id.
 */
package com.garvonor.geology.ui.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.LibraryAdapter;
import com.garvonor.geology.bean.LibraryBean;
import com.garvonor.geology.bean.LibraryConditionBean;
import com.garvonor.geology.dialog.CustomAddDialog;
import com.garvonor.geology.dialog.LibraryPop;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.CustomeLinearLayoutManager;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.MyScrolledListener;
import com.garvonor.geology.widget.NavigationWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文库：资料列表（分页，每页10条），分类弹窗按分类、右侧抽屉按年级、专业、分类筛选，搜索进 SeachLibraryActivity，
 * 右上角菜单（CustomAddDialog type "5"）更新资料或管理资料。
 */
public class LibraryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, MyScrolledListener.LoadDataListener,
        CustomInterface.OnItemClickListener, NavigationWidget.OnSeachParamsCallBack {
    /**
     * Request codes handed to the presenter and passed back with each reply, so
     * onReceiveDataFromNetSuccess knows which request answered.
     */
    private int condition = 1;
    private int library = 2;
    private Presenter presenter;
    private DrawerLayout drawerLayout;
    private SwipeRefreshLayout refresh;
    private RecyclerView rvLibrary;
    private CustomeLinearLayoutManager lin;
    /**
     * Same list object the adapter was built with in initContentView; onCusItemClick reads item
     * ids from it by position.
     */
    private List<LibraryBean.DataBean.ListBean> librarys;
    private LibraryAdapter libraryAdapter;
    private NavigationWidget navigationWidget;
    private LibraryPop libraryPop;
    /**
     * Page to request: onRefresh sets it back to 1 and loadMoreData raises it by one.
     */
    private Integer pageNum = 1;
    /**
     * 上一页是否满10条，满了才可能还有下一页
     */
    private boolean isFullPage = false;
    public static final int LOADING_END = 0;
    //筛选条件，空为不筛选
    private String grade = "";
    private String professional = "";
    private String type = "";
    //分类弹窗按名称对应的分类
    private List<LibraryConditionBean.DataBean.TypeListBean> typeList;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_library, null);
    }

    @Override
    protected void initContentView() {
        setTitle("文库");
        setIvRight(R.mipmap.gengduo);
        presenter = new PresenterImp(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        refresh = findViewById(R.id.refresh);
        rvLibrary = findViewById(R.id.rv_library);
        refresh.setOnRefreshListener(this);
        librarys = new ArrayList<>();
        libraryAdapter = new LibraryAdapter(mContext, librarys, this);
        lin = new CustomeLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvLibrary.setLayoutManager(lin);
        rvLibrary.addOnScrollListener(new MyScrolledListener(lin, this));
        rvLibrary.setAdapter(libraryAdapter);

        navigationWidget = new NavigationWidget();
        navigationWidget.initNavigation(getBaseContentView(), this);
        libraryPop = new LibraryPop(mContext);

        // The condition lists are asked for once, next to the first page below, so the drawer and
        // typeList can fill while the list loads.
        presenter.queryLibraryCondition(condition, VariableValue.getInstance().getAuthorization());
        showProgress(true);
        onRefresh();
    }

    private void requestNetwork() {
        // Only pageNum changes between pages; the filters come from getOptions on each call, so
        // page 2 keeps the filters of page 1.
        presenter.queryLibrary(library, VariableValue.getInstance().getAuthorization(), getOptions(), pageNum, ConstantValue.pageSize);
    }

    /**
     * 筛选条件；分页只用 queryLibrary 的 pageNum/pageSize
     */
    private Map<String, String> getOptions() {
        Map<String, String> options = new HashMap<>();
        // Title is always sent empty; text search is done in SeachLibraryActivity.
        options.put("title", "");
        options.put("grade", grade);
        options.put("professional", professional);
        options.put("type", type);
        return options;
    }

    @Override
    public void onClick(View v) {
        // super handles the back button; only the right-hand icon is handled here.
        super.onClick(v);
        if (v.getId() == R.id.fl_iv_right) {
            Bundle b = new Bundle();
            b.putString("type", "5");
            CustomAddDialog customAddDialog = new CustomAddDialog();
            customAddDialog.setArguments(b);
            customAddDialog.show(getSupportFragmentManager(), "CustomAddDialog");
        }
    }

    /**
     * 菜单"更新资料"：资料不能在手机上上传，只提示
     */
    public void hintDownLoad() {
        new AlertDialog.Builder(mContext)
                .setMessage("请在电脑端上传或更新资料")
                .setNegativeButton(R.string.confirm, null)
                .create().show();
    }

    public void toSeach(View v) {
        toOtherActivity(SeachLibraryActivity.class);
    }

    public void toClassify(View v) {
        libraryPop.showPop(v);
    }

    /**
     * 分类弹窗选中一项：按名称取分类id，"全部"不筛选
     */
    public void onClassify(String name) {
        libraryPop.disPop();
        // Cleared first, so a name with no match such as "全部", or a typeList that has not arrived,
        // means no category filter. If several entries share a name, the last one wins. Grade and
        // professional from the drawer are kept.
        type = "";
        if (typeList != null) {
            for (LibraryConditionBean.DataBean.TypeListBean t : typeList) {
                if (t.getName().equals(name)) type = t.getId();
            }
        }
        showProgress(true);
        onRefresh();
    }

    public void toFilter(View v) {
        drawerLayout.openDrawer(GravityCompat.END);
    }

    @Override
    public void onParamsCallback(String grade, String professional, String type) {
        // 依次为年级、专业、分类
        this.grade = grade;
        this.professional = professional;
        this.type = type;
        // Unlike onClassify, all three filters are replaced by the drawer's values, and then the
        // list restarts from page 1.
        drawerLayout.closeDrawer(GravityCompat.END);
        showProgress(true);
        onRefresh();
    }

    @Override
    public void onCusItemClick(int position) {
        Bundle b = new Bundle();
        // The id goes into a Bundle nested under the key "DetailLibraryActivity", so the detail
        // screen must read that bundle extra first.
        b.putString("id", librarys.get(position).getId());
        toOtherActivity(DetailLibraryActivity.class, "DetailLibraryActivity", b);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == condition) {
            LibraryConditionBean libraryConditionBean = GsonUtils.getGsonBean(receiveContent, LibraryConditionBean.class);
            // When data is null the drawer keeps its lists and typeList stays null, so onClassify
            // can only clear the category.
            if (libraryConditionBean.getData() != null) {
                navigationWidget.notifyDictAdapter(libraryConditionBean);
                navigationWidget.notifySchoolAdapter(libraryConditionBean);
                navigationWidget.notifyTypeAdapter(libraryConditionBean);
                typeList = libraryConditionBean.getData().getTypeList();
            }
        } else if (type == library) {
            showProgress(false);
            LibraryBean libraryBean = GsonUtils.getGsonBean(receiveContent, LibraryBean.class);
            // Any other code leaves the list as it was, but the refresh spinner below is still
            // stopped.
            if (libraryBean.getCode() == ConstantValue.success_code) {
                List<LibraryBean.DataBean.ListBean> list = libraryBean.getData().getList();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // A page counts as full only at exactly 10 items. For example, 10 items on page 1
                // let loadMoreData ask for page 2, while 4 items on page 2 stop further paging.
                isFullPage = list.size() == 10;
                libraryAdapter.setTemData(list);
                libraryAdapter.notifyAdapter();
            }
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
        refresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // The adapter's temp status is 1 before a first-page request and 2 before a later page
        // (see loadMoreData), and it is always set before the request goes out.
        libraryAdapter.setTempStatus(1);
        pageNum = 1;
        requestNetwork();
    }

    @Override
    public void loadMoreData() {
        // Scroll events can call this many times; only a full previous page lets a new request go
        // out, and a failed request leaves the flag false until a full reply sets it again.
        if (isFullPage) {
            // 这一页回来之前不再翻页
            isFullPage = false;
            pageNum++;
            libraryAdapter.setTempStatus(2);
            requestNetwork();
        } else if (librarys.size() % ConstantValue.pageSize == 0) {
            libraryAdapter.changeMoreStatus(LOADING_END, true);
        }
    }
}
