/*
 * A RecyclerView subclass with only the three standard constructors, so it can be named in
 * layouts; it adds no measuring, scrolling or touch behaviour of its own.
 */
package com.garvonor.geology.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 嵌在滚动页面或列表项里的RecyclerView
 */
public class CustomeRecylerView extends RecyclerView {

    public CustomeRecylerView(Context context) {
        super(context);
    }

    public CustomeRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeRecylerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
