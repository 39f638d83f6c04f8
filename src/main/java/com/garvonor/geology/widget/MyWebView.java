/*
 * A WebView that never consumes touches: onTouchEvent returns false, so each touch goes back up to
 * its parent views, and the page itself cannot be scrolled or tapped.
 */
package com.garvonor.geology.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 列表项里显示正文的WebView：自己不处理触摸，点击交给列表项
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
