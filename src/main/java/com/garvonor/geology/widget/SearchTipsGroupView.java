/*
 * A flow layout of tag TextViews. initViews rebuilds the children from a list of strings.
 * onMeasure wraps them into rows to find the needed height, and onLayout repeats the same row walk
 * to place them. Both passes must keep identical wrap rules and spacing, or the placed rows will
 * not match the measured height.
 */
package com.garvonor.geology.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.utils.DisplayUtil;

import java.util.ArrayList;

/**
 * 搜索历史标签：一行放不下就换行，点击标签回调它的位置
 */
public class SearchTipsGroupView extends ViewGroup {
    /**
     * Gap in px between tags in a row and between rows.
     */
    private final int spacing;
    /**
     * Inner padding of each tag, converted from dp once here; padH is horizontal and padV
     * vertical.
     */
    private final int padH;
    private final int padV;

    public SearchTipsGroupView(Context context) {
        this(context, null);
    }

    public SearchTipsGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DisplayUtil.dp2px(context, 10);
        padH = DisplayUtil.dp2px(context, 12);
        padV = DisplayUtil.dp2px(context, 5);
    }

    public void initViews(ArrayList<String> items, final CustomInterface.OnHotLabelItemClick listener) {
        // Old tags are removed first, so calling this again with a new list replaces the tags
        // rather than appending to them.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(items.get(i));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setTextColor(getResources().getColor(R.color.color_333333));
            tv.setBackgroundColor(getResources().getColor(R.color.background_color));
            tv.setPadding(padH, padV, padH, padV);
            tv.setSingleLine(true);
            // Each listener captures its own copy of the index; the changing loop variable cannot
            // be captured.
            final int position = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; clicks then do nothing.
                    if (listener != null) {
                        listener.onHotItemClick(position);
                    }
                }
            });
            addView(tv);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each tag is limited to the row width and picks its own height; single-line text
            // keeps a long tag on one line.
            child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // A tag wraps only when it would overflow and is not first in its row, so a tag as
            // wide as the row still gets a row of its own. Example: with width 300, tags 120 wide
            // and spacing 10, the first two end at x 260, and the third would reach 380, so it
            // starts a new row.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Spacing is added after every tag, but the wrap test ignores trailing spacing, so a
            // tag may end exactly at the right edge.
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the completed rows plus the last row; with no children it is just the padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize honours an exact or at-most height from the parent, while the width always
        // takes the full offered size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure; changing one without the other misplaces tags.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
