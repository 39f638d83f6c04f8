/*
 * Lists location choices from ContactBean items and marks at most one row as selected. The
 * selected index is kept in check, which starts at -1 for none. A row tap reports its position to
 * the OnItemClickListener, then moves the mark there and rebinds every row so the old mark clears.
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
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.interf.CustomInterface;

import java.util.List;

public class SelectLocationAdapter extends RecyclerView.Adapter<SelectLocationAdapter.ViewHolder> {
    protected List<ContactBean> mDatas;
    protected Context mContext;
    private CustomInterface.OnItemClickListener mOnItemClick;

    /**
     * Position of the marked row, or -1 when none is marked.
     */
    private int check = -1;

    public SelectLocationAdapter(List<ContactBean> data, Context mContext, CustomInterface.OnItemClickListener onItemClick) {
        this.mDatas = data;
        this.mContext = mContext;
        this.mOnItemClick = onItemClick;
    }

    /**
     * Swaps the list without notifying and without resetting check, so the mark stays on the same
     * index in the new list; returns this for chaining.
     */
    public SelectLocationAdapter setDatas(List<ContactBean> data) {
        this.mDatas = data;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_location, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ContactBean cityBean = mDatas.get(position);
        if (check == position) {
            holder.ivCheck.setImageResource(R.mipmap.xuan2);
        } else {
            holder.ivCheck.setImageResource(R.mipmap.xuan1);
        }
        holder.tvCity.setText(cityBean.getContact());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection changes only when a listener was given, so with a null listener
                // taps do nothing. The callback runs before check is updated.
                if (mOnItemClick != null) {
                    mOnItemClick.onCusItemClick(position);
                    check = position;
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCheck;
        TextView tvCity;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            tvCity = itemView.findViewById(R.id.tv_location);
        }
    }
}
