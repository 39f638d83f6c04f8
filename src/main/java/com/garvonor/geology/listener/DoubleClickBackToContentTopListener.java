/*
 * Turns a double click, as detected by the OnDoubleClickListener base, into one backToContentTop
 * call on the target fixed at construction; the clicked view itself is ignored.
 */
package com.garvonor.geology.listener;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * 实现双击事件返回内容顶部
 */
public class DoubleClickBackToContentTopListener extends OnDoubleClickListener{

    private final IBackToContentTopView backToContentTopView;

    public DoubleClickBackToContentTopListener(@NonNull IBackToContentTopView backToContentTopView){
        super(300);
        this.backToContentTopView = backToContentTopView;
    }

    @Override
    public void onDoubleClick(View v) {
        backToContentTopView.backToContentTop();
    }
}
