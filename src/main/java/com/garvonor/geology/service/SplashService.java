/*
 * Fetches the area list and the school grade list once, and stores them in the VariableValue
 * singleton. onHandleIntent sends both requests tagged with a type number, and
 * onReceiveDataFromNetSuccess parses each reply by that tag.
 */
package com.garvonor.geology.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.garvonor.geology.bean.AreaBean;
import com.garvonor.geology.bean.SchoolGradeBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.PresenterView;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;

/**
 * 启动页服务，获取地区列表和年级列表
 *
 */
public class SplashService extends IntentService implements PresenterView{


    private Presenter presenter;

    public SplashService() {
        super("SplashService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("service", "oncreate--service");
        presenter = new PresenterImp(this);
    }

    /**
     * Tags echoed back with each reply. The success callback compares them to pick AreaBean or
     * SchoolGradeBean.
     */
    private int area = 1;
    private int classgrade = 2;


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.e("service", "onHandleIntent_service");
        presenter.getArea(area);
        presenter.getClassGrade(classgrade);
    }


    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        if (type == area) {
            AreaBean areaBean = GsonUtils.getGsonBean(receiveContent, AreaBean.class);
            // The parsed data replaces what VariableValue held before, and other code reads the
            // lists from there.
            VariableValue.getInstance().setAreas(areaBean.getData());
        } else if (type == classgrade) {
            SchoolGradeBean gradeBean = GsonUtils.getGsonBean(receiveContent, SchoolGradeBean.class);
            VariableValue.getInstance().setSchoolGrades(gradeBean.getData());
        }
    }


    @Override
    public void onReceiveDataFromNetFailure() {

    }

    @Override
    public void onReceviveDataFailure(int type, int code, String receiveContent) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("service", "oncreate--onDestroy");
    }

}
