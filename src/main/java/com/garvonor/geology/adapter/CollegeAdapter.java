/*
 * Single-choice list in which each row shows a name and a check icon. Items may be
 * SchoolGradeBean.DataBean or its ListBean, and instanceof decides which one each item is. Tapping
 * a row's check icon reports the position to the OnItemClickListener, records it in check and
 * redraws all rows, so only that row shows the selected icon. When no listener is set, taps change
 * nothing.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.SchoolGradeBean;
import com.garvonor.geology.interf.CustomInterface;

import java.util.List;

/**
 * ***Description: 单个 学校里面的学院
 */
public class CollegeAdapter<T> extends RecyclerView.Adapter {
    /**
     * Items are untyped. Only the two SchoolGradeBean types get their name and check icon set in
     * onBindViewHolder.
     */
    private List<T> datas;
    private Context mContext;
    private CustomInterface.OnItemClickListener mOntemClick;
    /**
     * Position of the selected row. -1 matches no position, so every row shows the unselected icon
     * until the first tap.
     */
    private int check = -1;

    public CollegeAdapter(List<T> datas, Context context,
                          CustomInterface.OnItemClickListener onItemClick) {
        this.datas = datas;
        this.mContext = context;
        this.mOntemClick = onItemClick;
    }

    @Override
    public CollegeAdapter<T>.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_college, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Both branches apply the same icon rule and differ only in the cast used to read the
        // name.
        if (datas.get(position) instanceof SchoolGradeBean.DataBean) {
            if (position == check) {
                ((ViewHolder) holder).ivCheck.setImageResource(R.mipmap.xuan2);
            } else {
                ((ViewHolder) holder).ivCheck.setImageResource(R.mipmap.xuan1);
            }
            SchoolGradeBean.DataBean parentData = (SchoolGradeBean.DataBean) datas.get(position);
            ((ViewHolder) holder).tvContent.setText(parentData.getName());
        } else if (datas.get(position) instanceof SchoolGradeBean.DataBean.ListBean) {
            if (position == check) {
                ((ViewHolder) holder).ivCheck.setImageResource(R.mipmap.xuan2);
            } else {
                ((ViewHolder) holder).ivCheck.setImageResource(R.mipmap.xuan1);
            }
            SchoolGradeBean.DataBean.ListBean childdata = (SchoolGradeBean.DataBean.ListBean) datas.get(position);
            ((ViewHolder) holder).tvContent.setText(childdata.getName());

        }
        ((ViewHolder) holder).ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then check moves to this position. Rebinding every
                // row clears the icon on the previously selected row.
                if (null != mOntemClick) {
                    mOntemClick.onCusItemClick(position);
                    check = position;
                    CollegeAdapter.this.notifyDataSetChanged();
                }
            }
        });

    }




    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;
        ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_college);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
