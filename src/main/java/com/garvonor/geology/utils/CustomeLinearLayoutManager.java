/*
 * A LinearLayoutManager that adds nothing of its own: both constructors forward to the parent, and
 * MyScrolledListener takes this type to ask for the last visible row.
 */
package com.garvonor.geology.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表用的LinearLayoutManager，MyScrolledListener靠它找最后一个可见项
 */
public class CustomeLinearLayoutManager extends LinearLayoutManager {

    public CustomeLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
