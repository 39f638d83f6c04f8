/*
 * Horizontal progress bar drawn as two lines from the left edge: a gray track of fixed length and
 * a green segment that grows with progress. setProgress stores the value and invalidates the view,
 * which triggers onDraw. onMeasure sets both stroke widths from the measured height, so they
 * follow every remeasure.
 */
package com.garvonor.geology.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.garvonor.geology.R;
import com.garvonor.geology.utils.DisplayUtil;

public class DownLoadView extends View {
    public DownLoadView(Context context) {
        super(context);
        init();
    }
    public DownLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public DownLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private Paint paintGreen, paintGray;
    // 整个View的宽度
    private int viewWidth;
    // 中心点Y坐标
    private int centerY;
    //当前进度
    private int progress = 0;
    //线的宽度
    private float countWidth = 2.3f * 100;
    /**
     * Length of one progress point in sp. countWidth is 100 of these, so progress 50 draws 115sp
     * of green over 230sp of gray.
     */
    private float oneP = 2.3f;

    /**
     * @param progress 0----100
     */
    public void setProgress(int progress) {
        // There is no range check. Values above 100 draw green past the end of the gray track, and
        // negative values draw it to the left of x=0.
        this.progress = progress;
        invalidate();
    }

    private void init() {
        paintGreen = new Paint();
        paintGreen.setColor(getResources().getColor(R.color.tab_select_color));
        paintGreen.setAntiAlias(true);
        paintGray = new Paint();
        paintGray.setColor(getResources().getColor(R.color.color_999999));
        paintGray.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取控件宽度，包括了Padding
        viewWidth = getMeasuredWidth();
        //获取控件的高度，包括了Padding
        int viewHeight = getMeasuredHeight();
        centerY = viewHeight / 2;
        // Both paints get the same width from dp2px of the height, so the two lines are always
        // equally thick.
        paintGray.setStrokeWidth(DisplayUtil.dp2px(getContext(), viewHeight));
        paintGreen.setStrokeWidth(DisplayUtil.dp2px(getContext(), viewHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        //线 0-100 相当于230sp长
        canvas.drawLine(0, 0, DisplayUtil.sp2px(getContext(), countWidth), 0, paintGray);
        canvas.drawLine(0, 0, DisplayUtil.sp2px(getContext(), oneP * progress), 0, paintGreen);
        canvas.restore();
    }
}
