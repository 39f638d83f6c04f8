/*
 * Narrows the TabLayout indicator by giving every tab view left and right margins converted from
 * dp, so each tab and its underline shrink by that amount.
 */
package com.garvonor.geology.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * TabLayout指示线宽度：给每个tab左右留出边距(dp)，指示线随tab变窄
 */
public class TabUtils {

    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // The first child of a TabLayout is the strip that holds the tab views.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        int left = DisplayUtil.dp2px(tabs.getContext(), leftDip);
        int right = DisplayUtil.dp2px(tabs.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            // The cast expects the strip to hold its tabs with LinearLayout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            // Setting the params back requests a new layout, so the changed margins take effect.
            child.setLayoutParams(params);
        }
    }
}
