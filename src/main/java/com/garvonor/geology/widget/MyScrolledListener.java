/*
 * Fires the load-more callback when a list's scrolling comes to rest with its last adapter item at
 * least partly on screen. The layout manager passed in is used to find positions.
 */
package com.garvonor.geology.widget;

import android.support.v7.widget.RecyclerView;

import com.garvonor.geology.utils.CustomeLinearLayoutManager;

/**
 * 列表滑到最后一项并停下时加载下一页
 */
public class MyScrolledListener extends RecyclerView.OnScrollListener {
    private final CustomeLinearLayoutManager layoutManager;
    private final LoadDataListener loadDataListener;

    public MyScrolledListener(CustomeLinearLayoutManager layoutManager, LoadDataListener loadDataListener) {
        this.layoutManager = layoutManager;
        this.loadDataListener = loadDataListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only on the idle state gives one call per drag or fling rather than one per
        // scrolled pixel. An empty list never triggers the callback. Stopping at the end again
        // calls it again, so the callee must handle repeats.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && layoutManager.getItemCount() > 0
                && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            loadDataListener.loadMoreData();
        }
    }

    public interface LoadDataListener {
        void loadMoreData();
    }
}
