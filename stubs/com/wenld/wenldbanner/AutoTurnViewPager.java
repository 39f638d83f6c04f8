// Stands in for the wenldbanner library's AutoTurnViewPager; written from its callers.
package com.wenld.wenldbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wenld.wenldbanner.helper.Holder;
import com.wenld.wenldbanner.helper.ViewHolder;

import java.util.List;

/**
 * A banner: one page per data item, made and filled by the Holder; turns to the next page (the
 * last one back to the first) on a timer while canTurn, except while touched. A page click reports
 * its data index.
 */
public class AutoTurnViewPager extends ViewPager {
    private Holder mHolder;
    private List<?> mDatas;
    private boolean canTurn;
    private int autoTurnTime = 3000;
    private OnPageClickListener mOnPageClickListener;

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mHolder == null || mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ViewHolder viewHolder = mHolder.createView(getContext(), container, position, mHolder.getViewType(position));
            mHolder.UpdateUI(getContext(), viewHolder, position, mDatas.get(position));
            View view = viewHolder.getItemView();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // 数据刷新时重建所有页面
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next < count) {
                    setCurrentItem(next, true);
                } else {
                    setCurrentItem(0, false);
                }
            }
            postDelayed(this, autoTurnTime);
        }
    };

    public AutoTurnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(mAdapter);
    }

    public AutoTurnViewPager setPages(Holder holder) {
        mHolder = holder;
        mAdapter.notifyDataSetChanged();
        return this;
    }

    public AutoTurnViewPager setCanTurn(boolean canTurn) {
        this.canTurn = canTurn;
        restartTurning();
        return this;
    }

    public AutoTurnViewPager setAutoTurnTime(int autoTurnTime) {
        this.autoTurnTime = autoTurnTime;
        restartTurning();
        return this;
    }

    public AutoTurnViewPager setPageTransformer(PageTransformer transformer) {
        setPageTransformer(true, transformer);
        return this;
    }

    public void setOnItemClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    // 设置（或刷新）数据，尽量保持当前页
    public void setData(List<?> datas) {
        mDatas = datas;
        mAdapter.notifyDataSetChanged();
    }

    private void restartTurning() {
        removeCallbacks(mTurnTask);
        if (canTurn) {
            postDelayed(mTurnTask, autoTurnTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mTurnTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }
}
