/*
 * Builds a filter panel in a NavigationView drawer and reports the chosen filters to a callback.
 * initNavigation must run first. It inflates the filter menu as a header, sets up three 3-column
 * grids (dict, school, type), each with its own LConditionAdapter over a list this class owns, and
 * hooks up the reset and confirm buttons. The notify methods later refill each list from a
 * LibraryConditionBean. Reset clears every selection. Confirm reads the selection from each
 * adapter and passes grade, specialty and type to the callback, but rejects a grade chosen without
 * a specialty.
 */
package com.garvonor.geology.widget;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.LConditionAdapter;
import com.garvonor.geology.bean.LibraryConditionBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.utils.DisplayUtil;
import com.garvonor.geology.utils.MyDecorationProduct;
import com.garvonor.geology.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a View itself. It drives the views found under the one passed to initNavigation and is the
 * click listener for all three adapters and both buttons.
 */
public class NavigationWidget implements CustomInterface.OnItemClickListener, View.OnClickListener {

    private Context mContext;
    private NavigationView navigationView;
    private RecyclerView rvDict, rvSchool, rvType;
    private Button bnRest, bnSuccess;
    /**
     * These lists are handed to the adapters once and then cleared and refilled in place, so each
     * adapter keeps working on the same object.
     */
    private List<LibraryConditionBean.DataBean.DictListBean> dicts;
    private List<LibraryConditionBean.DataBean.TypeListBean> types;
    private List<LibraryConditionBean.DataBean.SchoolListBean> schools;
    private LConditionAdapter dictAdapter;
    private LConditionAdapter typeAdapter;
    private OnSeachParamsCallBack mOnSeachParamsCallBack;
    private LConditionAdapter schoolAdapter;


    /**
     * Must run before any notify or getter method, because every field is null until then. Calling
     * it again adds a second header to the drawer.
     */
    public void initNavigation(View v, OnSeachParamsCallBack onSeachParamsCallBack) {
        this.mOnSeachParamsCallBack = onSeachParamsCallBack;
        mContext = v.getContext();
        navigationView = v.findViewById(R.id.nav_view);
        //添加侧滑view
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.menu_library_condition, null);
        headerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getMobileHeight(mContext)));
        navigationView.addHeaderView(headerView);

        rvSchool = headerView.findViewById(R.id.specialty);
        rvDict = headerView.findViewById(R.id.grdle);
        rvType = headerView.findViewById(R.id.classity);
        bnRest = headerView.findViewById(R.id.bn_reset);
        bnSuccess = headerView.findViewById(R.id.bn_success);
        bnRest.setOnClickListener(this);
        bnSuccess.setOnClickListener(this);

        dicts = new ArrayList<>();
        types = new ArrayList<>();
        schools = new ArrayList<>();
        // Each adapter gets this object as its item listener. onCusItemClick does nothing, so the
        // selection is only read when confirm calls the getters.
        dictAdapter = new LConditionAdapter(dicts, mContext, this);
        typeAdapter = new LConditionAdapter(types, mContext, this);
        schoolAdapter = new LConditionAdapter(schools, mContext, this);
        rvDict.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvSchool.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvType.setLayoutManager(new GridLayoutManager(mContext, 3));
        // VERTICAL and HORIZONTAL add 10dp white gaps in both directions between grid cells.
        rvDict.addItemDecoration(new MyDecorationProduct(mContext, LinearLayoutManager.VERTICAL, DisplayUtil.dp2px(mContext, 10), android.R.color.white));
        rvDict.addItemDecoration(new MyDecorationProduct(mContext, LinearLayoutManager.HORIZONTAL, DisplayUtil.dp2px(mContext, 10), android.R.color.white));
        rvSchool.addItemDecoration(new MyDecorationProduct(mContext, LinearLayoutManager.VERTICAL, DisplayUtil.dp2px(mContext, 10), android.R.color.white));
        rvSchool.addItemDecoration(new MyDecorationProduct(mContext, LinearLayoutManager.HORIZONTAL, DisplayUtil.dp2px(mContext, 10), android.R.color.white));
        rvType.addItemDecoration(new MyDecorationProduct(mContext, LinearLayoutManager.VERTICAL, DisplayUtil.dp2px(mContext, 10), android.R.color.white));
        rvType.addItemDecoration(new MyDecorationProduct(mContext, LinearLayoutManager.HORIZONTAL, DisplayUtil.dp2px(mContext, 10), android.R.color.white));
        rvDict.setAdapter(dictAdapter);
        rvSchool.setAdapter(schoolAdapter);
        rvType.setAdapter(typeAdapter);
    }

    /**
     * Nothing happens on an item click. The selection is read later from the adapters through
     * getSeachParam.
     */
    @Override
    public void onCusItemClick(int position) {

    }

    public void notifyDictAdapter(LibraryConditionBean libraryConditionBean) {
        // Refills the list the adapter already holds instead of swapping in a new one. The
        // response must carry a non-null dict list, because addAll throws on null.
        if (dicts.size() > 0) dicts.clear();
        dicts.addAll(libraryConditionBean.getData().getDictList());
        dictAdapter.notifyDataSetChanged();
    }


    public void notifySchoolAdapter(LibraryConditionBean libraryConditionBean) {
        if (schools.size() > 0) schools.clear();
        schools.addAll(libraryConditionBean.getData().getSchoolList());
        schoolAdapter.notifyDataSetChanged();
    }

    public void notifyTypeAdapter(LibraryConditionBean libraryConditionBean) {
        if (types.size() > 0) types.clear();
        types.addAll(libraryConditionBean.getData().getTypeList());
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_reset://重置
                // Every adapter gets setCheck(-1) followed by a full refresh so the grids redraw.
                // The callback is not called, so the caller sees the cleared filters only on the
                // next confirm.
                dictAdapter.setCheck(-1);
                schoolAdapter.setCheck(-1);
                typeAdapter.setCheck(-1);
                dictAdapter.notifyDataSetChanged();
                schoolAdapter.notifyDataSetChanged();
                typeAdapter.notifyDataSetChanged();
                break;
            case R.id.bn_success://确定
                // With no callback set, confirm does nothing, not even the grade check.
                if (mOnSeachParamsCallBack != null) {
                    // A grade needs a specialty. With a grade set and the specialty empty, a toast
                    // is shown and no callback fires. A specialty or a type may be sent on its
                    // own.
                    if (!TextUtils.isEmpty(getGradle()) && TextUtils.isEmpty(getProfessional())) {
                        T.t("请您筛选专业后在筛选年级", mContext);
                        return;
                    }
                    // Each getter asks its adapter again at call time, so the values sent are the
                    // selections as of this moment.
                    mOnSeachParamsCallBack.onParamsCallback(getGradle(), getProfessional(), getType());
                }
                break;
            default:
                break;
        }
    }

    public String getGradle() {
        // Each adapter gets a different number (1 for dict, 2 for school, 3 for type). How that
        // number is used is up to LConditionAdapter.
        return dictAdapter.getSeachParam(1);
    }

    public String getProfessional() {
        return schoolAdapter.getSeachParam(2);
    }

    public String getType() {
        return typeAdapter.getSeachParam(3);
    }


    /**
     * Called only from the confirm button, after the grade-without-specialty check has passed.
     */
    public interface OnSeachParamsCallBack {
        /**
         * The parameters are passed, in order, grade, specialty and type.
         */
        void onParamsCallback(String grade, String specialty, String type);
    }

}
