/*
 * Fires onDoubleClick when a click follows the stored previous click within doubleClickTime.
 */
package com.garvonor.geology.listener;

import android.view.View;

/**
 * 双击监听：两次点击间隔在doubleClickTime毫秒内算一次双击
 */
public abstract class OnDoubleClickListener implements View.OnClickListener {

    private final long doubleClickTime;
    private long lastClickTime = 0;

    public OnDoubleClickListener(long doubleClickTime) {
        this.doubleClickTime = doubleClickTime;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // With doubleClickTime 300, taps at 1000 and 1200 ms differ by 200 ms, so the second tap
        // fires.
        if (now - lastClickTime < doubleClickTime) {
            // A third quick tap starts a new pair instead of firing again.
            lastClickTime = 0;
            onDoubleClick(v);
        } else {
            lastClickTime = now;
        }
    }

    public abstract void onDoubleClick(View v);
}
