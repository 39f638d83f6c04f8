/*
 * Adds a 10dp top gap to RecyclerView rows backed by ApplyFriendBean list entries: one above the
 * first row, and one where the status changes away from "1". Each view is matched to the shared
 * data list by its layout position, so that list must follow the adapter's current order.
 */
package com.garvonor.geology.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.garvonor.geology.bean.ApplyFriendBean;

import java.util.List;

public class MiddlDecoration extends RecyclerView.ItemDecoration {
    /**
     * 绘制Item的画笔
     */
    private Paint mPaint;

    /**
     * 每个Item
     */
    private Rect mBounds;
    /**
     * item的数据源
     */
    private List<ApplyFriendBean.DataBean.ListBean> mDatas;

    /**
     * Title的高度
     */
    private int mTitleHeight;

    /**
     * 含有HeaderView的数量
     */
    private int mHeaderViewCount = 0;
    private LayoutInflater mInflater;

    public MiddlDecoration(Context context, List<ApplyFriendBean.DataBean.ListBean> datas) {
        this.mDatas = datas;
        mPaint = new Paint();
        mBounds = new Rect();
        // 10dp converted to pixels for the screen density, e.g. 30px at density 3.0.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
                .getDisplayMetrics());
        mPaint.setAntiAlias(true);
        mInflater = LayoutInflater.from(context);
    }

    public int getHeaderViewCount() {
        return mHeaderViewCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);


        int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Header rows shift adapter positions; with the count at 0, the layout position is the
        // data index.
        pos = pos - getHeaderViewCount(); // 减去头的个数，如果有的话
        ApplyFriendBean.DataBean.ListBean current;
        if (mDatas == null || mDatas.isEmpty()) {
            return;
        }
        // Positions outside the list, such as headers or footers, get no gap, and an empty or null
        // list gives none either.
        if (pos <= mDatas.size() - 1 && pos > -1) {
            current = mDatas.get(pos);
        } else {
            return;
        }
        // A gap goes above a row whose non-null status differs from a previous status of "1"; e.g.
        // statuses "1","1","0","2" put gaps above rows 0 and 2 only.
        if (pos == 0) {
            outRect.set(0, this.mTitleHeight, 0, 0);
        } else {

            // 状态从"1"切换到其他状态时留出分组间距
            if (current.getIstatus() != null
                    && !current.getIstatus().equals(mDatas.get(pos - 1).getIstatus())
                    && "1".equals(mDatas.get(pos - 1).getIstatus()) ) {
                outRect.set(0, this.mTitleHeight, 0, 0);
            }
        }
    }


}
