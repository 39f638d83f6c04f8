// Stands in for the XLHRatingBar library's XLHRatingBar; written from its callers.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars; tapping a star selects it and those before it and reports the count.
 */
public class XLHRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private static final int COLOR_SELECTED = 0xFFFFA500;
    private static final int COLOR_UNSELECTED = 0xFFCCCCCC;

    private int countSelected;
    private OnRatingChangeListener onRatingChangeListener;

    /**
     * The attrs reach only LinearLayout here, so this stub always draws five text stars with none
     * selected, unlike the library, which reads its star count, selection and images from layout
     * attributes.
     */
    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < STAR_COUNT; i++) {
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            star.setGravity(Gravity.CENTER);
            star.setPadding(padding, 0, padding, 0);
            final int count = i + 1;
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(count);
                }
            });
            addView(star);
        }
        showSelected();
    }

    private void select(int count) {
        countSelected = count;
        showSelected();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onChange(countSelected);
        }
    }

    private void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < countSelected ? COLOR_SELECTED : COLOR_UNSELECTED);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onChange(int countSelected);
    }
}
