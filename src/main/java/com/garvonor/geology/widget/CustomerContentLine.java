/*
 * Single-line row with an icon, a text label and a trailing iv_next image. It is inflated from
 * layout_content_line into this FrameLayout and configured from XML attributes.
 */
package com.garvonor.geology.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.geology.R;

public class CustomerContentLine extends FrameLayout {
    private Context mContext;

    public CustomerContentLine(Context context) {
        this(context, null);
    }

    public CustomerContentLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerContentLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // defStyleAttr is passed on here, so a style attribute given by a calling constructor can
        // supply default values for the row.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CustomerContentLine, defStyleAttr, 0);
        String text = typedArray.getString(R.styleable.CustomerContentLine_lineText);
        Drawable icRes = typedArray.getDrawable(R.styleable.CustomerContentLine_lineIcon);
        // Defaults to true. iv_next shows unless lineVisible is false, and then GONE removes its
        // space as well.
        Boolean show = typedArray.getBoolean(R.styleable.CustomerContentLine_lineVisible, true);
        typedArray.recycle();
        // Inflation happens after the typed array is recycled, which works because the values were
        // already read into locals.
        ViewStub.inflate(mContext, R.layout.layout_content_line, this);
        ImageView ivIc = findViewById(R.id.iv_ic);
        TextView tvContent = findViewById(R.id.tv_content);
        ImageView ivNext = findViewById(R.id.iv_next);
        ivIc.setImageDrawable(icRes);
        tvContent.setText(text);
        if (show) {
            ivNext.setVisibility(VISIBLE);
        } else {
            ivNext.setVisibility(GONE);
        }

    }
}
