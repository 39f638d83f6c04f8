/*
 * Lists hot search words as tappable rows: each row shows one entry's search name, and a tap
 * passes the row position to the OnItemClickListener so the caller can find the word in its own
 * list.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.HotWordBean;
import com.garvonor.geology.interf.CustomInterface;

import java.util.List;

/**
 * ***Description: 热门搜索词
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The caller's list, read on each bind and count; changes to it show only after the caller
     * notifies the adapter.
     */
    private List<HotWordBean.DataBean.ListBean> hotwords;
    private CustomInterface.OnItemClickListener mOnItemClickListener;

    public HotWordAdapter(Context context, List<HotWordBean.DataBean.ListBean> hotwords,
                          CustomInterface.OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.hotwords = hotwords;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_hot_word, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvHotWord.setText(hotwords.get(position).getSearchName());
        // The listener is replaced on every bind so a recycled row reports its current position; a
        // null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onCusItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return hotwords.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvHotWord;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHotWord = itemView.findViewById(R.id.tv_hot_word);
        }
    }
}
