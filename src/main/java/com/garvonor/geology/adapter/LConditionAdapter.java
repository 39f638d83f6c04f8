/*
 * Shows filter options as a single-choice grid: the row at index check gets the button background
 * and white text, and the rest get the plain background. A tap reports the position to the
 * listener, then marks that row and redraws every row so the old highlight clears. getSeachParam
 * turns the current choice into the id used for a search.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.LibraryConditionBean;
import com.garvonor.geology.interf.CustomInterface;

import java.util.List;

/**
 * ***Description: 资料筛选条件（年级/专业/类型）的单选格子
 */
public class LConditionAdapter extends RecyclerView.Adapter<LConditionAdapter.ViewHolder> {
    private List<? extends LibraryConditionBean.DataBean.DictListBean> conditions;
    private Context mContext;
    private CustomInterface.OnItemClickListener mOnItemClickListener;
    /**
     * 选中的位置，-1为没有选中
     */
    private int check = -1;

    public LConditionAdapter(List<? extends LibraryConditionBean.DataBean.DictListBean> conditions, Context context,
                             CustomInterface.OnItemClickListener onItemClickListener) {
        this.conditions = conditions;
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the index; the grid shows it after the next redraw, and -1 clears the choice.
     */
    public void setCheck(int check) {
        this.check = check;
    }

    /**
     * 选中条件的id，没有选中为""。type：1年级 2专业 3类型
     */
    public String getSeachParam(int type) {
        // An out-of-range index returns "" instead of throwing: check -1 (nothing chosen) and a
        // choice past the end of a shorter list both fall through.
        if (check >= 0 && check < conditions.size()) {
            return conditions.get(check).getId();
        }
        return "";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_l_condition, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvCondition.setText(conditions.get(position).getName());
        // Both branches set background and text colour, so a recycled cell never keeps another
        // cell's highlight.
        if (position == check) {
            holder.tvCondition.setBackgroundResource(R.drawable.button_bg);
            holder.tvCondition.setTextColor(mContext.getResources().getColor(android.R.color.white));
        } else {
            holder.tvCondition.setBackgroundColor(mContext.getResources().getColor(R.color.background_color));
            holder.tvCondition.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCusItemClick(position);
                }
                // The listener runs before check changes, so it can still read the previous choice
                // through getSeachParam.
                check = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return conditions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCondition;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCondition = itemView.findViewById(R.id.tv_condition);
        }
    }
}
