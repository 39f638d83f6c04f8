/*
 * Shows account records, each a top-up, earnings, withdrawal or purchase with a signed amount,
 * followed by one footer row that shows the load-more state. New data is staged: setTempStatus and
 * setTemData store a mode and a list, and notifyAdapter then replaces or extends the shown list
 * and refreshes. getItemCount counts the footer and also recomputes load_more_status from the list
 * size. onBindViewHolder reads that status when it binds the footer. changeMoreStatus sets the
 * status and the hide flag, then triggers a full refresh.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.RecordBean;
import com.garvonor.geology.utils.ConstantValue;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<RecordBean.DataBean.ListBean> records;
    /**
     * Footer states read when binding the footer: LOADING_END hides it, and the other two show it,
     * each with its own text.
     */
    public static final int LOADING_END = 0;
    public static final int PULLUP_LOAD_MORE = 1;
    public final int LOADING_MORE = 2;
    private int load_more_status = LOADING_END;
    /**
     * View types returned by getItemViewType: 0 for a record row, 1 for the footer.
     */
    private int footview = 1, contentview = 0;
    private boolean isHideFootView = false;
    /**
     * Staging mode for notifyAdapter: 1 replaces the list, 2 appends, and any other value only
     * refreshes. It starts at 1, so the first notifyAdapter replaces.
     */
    private int temStatus = 1;

    private List<RecordBean.DataBean.ListBean> mTepRecords;

    public RecordAdapter(Context mContext, List<RecordBean.DataBean.ListBean> records) {
        this.mContext = mContext;
        this.records = records;
    }

    public void setTempStatus(int status) {
        temStatus = status;
    }

    public void setTemData(List<RecordBean.DataBean.ListBean> tepRecords) {
        mTepRecords = tepRecords;
    }

    /**
     * setTemData must be called first, because both modes copy from mTepRecords. Example: with 10
     * rows shown and 10 staged, mode 1 leaves 10 rows and mode 2 leaves 20. The mode is then reset
     * to 0, so a later call without setTempStatus only refreshes.
     */
    public void notifyAdapter() {
        if (temStatus == 1) {
            records.clear();
            records.addAll(mTepRecords);
        } else if (temStatus == 2) {
            records.addAll(mTepRecords);
        }
        notifyDataSetChanged();
        temStatus = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the two defined; getItemViewType produces only
        // those two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == contentview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == footview) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_view, parent, false);
            holder = new FootViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            RecordBean.DataBean.ListBean result = records.get(position);
            ((ViewHolder) holder).tvDate.setText(result.getUpdated());
            // Amounts are divided by 100 as floats before ConstantValue.df formats them, so 1250
            // becomes 12.5. Top-up and earnings get "+" and purchases get "-". Only the withdrawal
            // branch shows tvdzmemory, holding the actual amount from getActualLmount beside the
            // negative requested amount; the other branches hide it.
            if (result.getType().equals(ConstantValue.TOPUP)) {
                ((ViewHolder) holder).tvStatus.setText(R.string.topup);
                ((ViewHolder) holder).tvMemory.setText("+" + ConstantValue.df.format(result.getAmounts() / 100F));
                ((ViewHolder) holder).tvdzmemory.setVisibility(View.GONE);
            } else if (result.getType().equals(ConstantValue.EARNINGS)) {
                ((ViewHolder) holder).tvStatus.setText(R.string.earnings);
                ((ViewHolder) holder).tvMemory.setText("+" + ConstantValue.df.format(result.getAmounts() / 100F));
                ((ViewHolder) holder).tvdzmemory.setVisibility(View.GONE);
            } else if (result.getType().equals(ConstantValue.WITHDRAW)) {
                ((ViewHolder) holder).tvStatus.setText(R.string.withdraw);
                ((ViewHolder) holder).tvMemory.setText("提现金额 -" + ConstantValue.df.format(result.getAmounts() / 100F));
                ((ViewHolder) holder).tvdzmemory.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvdzmemory.setText("实到金额 +" + ConstantValue.df.format(result.getActualLmount() / 100F));
            } else if (result.getType().equals(ConstantValue.BUY)) {
                ((ViewHolder) holder).tvStatus.setText(R.string.buy);
                ((ViewHolder) holder).tvMemory.setText("-" + ConstantValue.df.format(result.getAmounts() / 100F));
                ((ViewHolder) holder).tvdzmemory.setVisibility(View.GONE);
            }

        } else if (holder instanceof FootViewHolder) {
            switch (load_more_status) {
                case LOADING_END:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.GONE);
                    break;
                case PULLUP_LOAD_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("正在加载更多数据...");
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index records.size(), one past the last record: with 20 records,
        // positions 0 to 19 are records and 20 is the footer.
        return position == records.size() ? footview : contentview;
    }

    @Override
    public int getItemCount() {
        // An empty list yields a single row, the hidden footer. The footer offers more only when
        // the size is a non-zero multiple of 10 and not hidden: 20 records give PULLUP_LOAD_MORE,
        // and 15 give LOADING_END.
        if (records.size() <= 0) {
            load_more_status = LOADING_END;
        } else if (records.size() % 10 == 0 && !isHideFootView) {
            //显示上拉加载更多
            load_more_status = PULLUP_LOAD_MORE;
        } else {

            //隐藏加载更多
            load_more_status = LOADING_END;
        }
        // Always one more than the record count, for the footer.
        return records.size() + 1;

    }

    /**
     * isHideFootView also feeds getItemCount, where true keeps the footer at LOADING_END even when
     * the size is a multiple of 10.
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStatus, tvMemory, tvDate, tvdzmemory;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvMemory = itemView.findViewById(R.id.tv_memory);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvdzmemory = itemView.findViewById(R.id.tv_dz_memory);
        }
    }


    /**
     * Binds the footer_view layout; foot_view is the container whose visibility follows
     * load_more_status.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        private LinearLayout foot_view;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = view.findViewById(R.id.foot_view_item_tv);
            foot_view = view.findViewById(R.id.ll_footview);
        }
    }
}
