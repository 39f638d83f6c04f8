/*
 * Hooks a search EditText inside a given view so that pressing the keyboard's search action
 * filters a list of ContactBean entries and hands the matches to an OnContactItemClick listener.
 * setDatas fills the internal list the search runs against. onEditorAction hides the keyboard,
 * reads the typed text, and either calls filterDatas or, when the text is empty, passes the whole
 * list back unfiltered.
 */
package com.garvonor.geology.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.interf.CustomInterface;

import java.util.ArrayList;
import java.util.List;

public class SeachContentUtils implements TextView.OnEditorActionListener {
    private EditText etSeach;
    private CustomInterface.OnContactItemClick mOnSeachResultListener;
    private List<ContactBean> datas;
    private static SeachContentUtils seachContentUtils;

    /**
     * The base view must contain R.id.et_seach_content; registering this object as its
     * editor-action listener is what lets the search key start filtering.
     */
    public SeachContentUtils(View baseView, CustomInterface.OnContactItemClick onSeachResultListener) {
        etSeach = baseView.findViewById(R.id.et_seach_content);
        etSeach.setOnEditorActionListener(this);
        this.mOnSeachResultListener = onSeachResultListener;
        datas = new ArrayList<>();
    }


    /**
     * A contact matches when its contact text or its hx id contains the keyword as a
     * case-sensitive substring. The contains check on filterDatas stops a bean that matches both
     * fields from being added twice. A null list gives an empty result, which is still delivered
     * to the listener.
     */
    public void filterDatas(List<ContactBean> datas, String ketword) {
        List<ContactBean> filterDatas = new ArrayList<ContactBean>();
        if (datas != null) {
            for (ContactBean contactBean : datas) {
                if (contactBean.getContact().contains(ketword)&&!filterDatas.contains(contactBean)) {
                    filterDatas.add(contactBean);
                }
                if (contactBean.getHxId().contains(ketword)&&!filterDatas.contains(contactBean)) {
                    filterDatas.add(contactBean);
                }
            }
        }
        if (mOnSeachResultListener != null) {
            this.mOnSeachResultListener.onResult(filterDatas);
        }
    }

    /**
     * Appends rather than replaces, so passing the same list twice doubles its entries; null or
     * empty input is ignored.
     */
    public void setDatas(List<ContactBean> datas) {
        if (datas != null && datas.size() > 0) {
            this.datas.addAll(datas);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId==EditorInfo.IME_ACTION_SEARCH){
            // The cast requires the EditText to have been inflated with an Activity context.
            InputMethodUtils.hideInput((Activity) etSeach.getContext());
            //开始搜索
            String seacContent = etSeach.getText().toString();
            if(seacContent!=null&&seacContent.length()>0){
                filterDatas(datas, seacContent);
            }else {
                if (mOnSeachResultListener != null) {
                    this.mOnSeachResultListener.onResult(datas);
                }
            }
        }
        // Returning false leaves the action unconsumed, so the IME's default handling still runs.
        return false;
    }
}
