// Stands in for the wenldbanner library's DefaultPageIndicator; written from its callers.
package com.wenld.wenldbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One dot a page: image [0] for the other pages, image [1] for the current one.
 */
public class DefaultPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int[] mIndicatorIds;
    private int mCount;
    private int mCurrent;

    public DefaultPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public DefaultPageIndicator setPageIndicator(int[] resIds) {
        mIndicatorIds = resIds;
        buildDots();
        return this;
    }

    // 页数变化时重建圆点
    public void setCount(int count, int current) {
        mCount = count;
        mCurrent = current;
        buildDots();
    }

    private void buildDots() {
        removeAllViews();
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (int i = 0; i < mCount; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(dot, params);
        }
        showCurrent();
    }

    private void showCurrent() {
        if (mIndicatorIds == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(mIndicatorIds[i == mCurrent ? 1 : 0]);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        showCurrent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
