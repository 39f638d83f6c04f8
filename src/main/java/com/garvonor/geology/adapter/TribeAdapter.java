/*
 * Shows a list of squares in a RecyclerView, with one footer row after the last item. New data
 * arrives in three steps: setTemData stashes a batch, setTempStatus picks replace (1) or append
 * (2), and notifyAdapter merges the batch and resets the status to 0. getItemCount recomputes the
 * footer state from the list size, and onBindViewHolder reads that state to show prompt text or
 * hide the footer. Tapping a content row opens TiebadetailsActivity for that square.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.SquareBean;
import com.garvonor.geology.ui.activities.TiebadetailsActivity;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

public class TribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and cleared or appended in place, so the caller's list object changes
     * along with the adapter.
     */
    private List<SquareBean.DataBean.ListBean> squares;
    private Context mContext;
    /**
     * Starts at 1, so the first notifyAdapter replaces the list. After any notifyAdapter it is 0,
     * and a repeat call only redraws.
     */
    private int temStatus = 1;       // 临时刷新状态
    private List<SquareBean.DataBean.ListBean> mTepSquares; // 下拉刷新、上拉加载的时候拿到的数据（暂存）

    public TribeAdapter(Context mContext, List<SquareBean.DataBean.ListBean> squares) {
        this.mContext = mContext;
        this.squares = squares;
    }

    /**
     * 设置刷新状态，主要用来判断时上拉加载还是下拉刷新
     *
     * @param status
     */
    public void setTempStatus(int status) {
        temStatus = status;
    }

    /**
     * Only keeps the reference. With status 1 or 2, notifyAdapter passes it to addAll, where a
     * null list throws NullPointerException.
     */
    public void setTemData(List<SquareBean.DataBean.ListBean> listBeans) {
        mTepSquares = listBeans;
    }

    /**
     * 若是下拉刷新完成，就清空原数据再更新，若是上拉加载完成，就直接更新
     */
    public void notifyAdapter() {
        // Example: with 10 items shown, a batch of 10 leaves 10 rows after a refresh (status 1)
        // but 20 after a load-more (status 2).
        if (temStatus == 1) {
            squares.clear();
            squares.addAll(mTepSquares);
        } else if (temStatus == 2) {
            squares.addAll(mTepSquares);
        }
        notifyDataSetChanged();
        // Reset so that calling again without setTempStatus does not add the same batch twice.
        temStatus = 0;
    }

    public final int LOADING_MORE = 2;
    public static final int LOADING_END = 0; //没有加载更多 隐藏
    public static final int PULLUP_LOAD_MORE = 1;// 上拉加载更多
    private int load_more_status = LOADING_END;
    /**
     * View type ids returned by getItemViewType: 1 for the footer row and 0 for content rows.
     */
    private int footview = 1;
    private int contentview = 0;
    /**
     * Once set true through changeMoreStatus, getItemCount stops choosing PULLUP_LOAD_MORE, so the
     * footer stays hidden whatever the list size.
     */
    private boolean isHideFootView = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == contentview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_tribe, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == footview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.footer_view, parent, false);
            holder = new FootViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final SquareBean.DataBean.ListBean square = squares.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ease_default_avatar)
                    .error(R.mipmap.morentu)
                    .transform(new CircleRoundTransform(mContext, 3));
            Glide.with(mContext)
                    .load(square.getHeadImage())
                    .apply(requestOptions)
                    .into(((ViewHolder) holder).ivportrait);
            ((ViewHolder) holder).tvname.setText(square.getName());
            ((ViewHolder) holder).tvattention.setText(square.getUserNum() + "人关注");
            ((ViewHolder) holder).tvtopic.setText(square.getNoteNum() + "话题");
            ((ViewHolder) holder).tvintro.setText(Html.fromHtml(square.getSummary()));
            ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, TiebadetailsActivity.class);
                    intent.putExtra("tiebaid", square.getId());
                    intent.putExtra("roletype", square.getRoleType());
                    mContext.startActivity(intent);
                }
            });
            // Both branches set visibility because a recycled row keeps the state left by its
            // previous square.
            if (square.isAttentionStatus()) {
                ((ViewHolder) holder).guanzhu.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).guanzhu.setVisibility(View.GONE);
            }
        } else if (holder instanceof FootViewHolder) {
            // There is no default branch, so a status outside the three constants leaves the
            // footer as it was last bound.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case LOADING_END:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 squares put content at positions 0 to 4 and the footer at position 5.
        return position == squares.size() ? footview : contentview;
    }

    @Override
    public int getItemCount() {
        // Runs on every count query and overwrites load_more_status. With 0 items the footer is
        // hidden. With 20 items (a multiple of 10) the pull-up prompt shows unless isHideFootView
        // is set. With 23 items the footer is hidden.
        if (squares.size() <= 0) {
            load_more_status = LOADING_END;
        } else if (squares.size() % 10 == 0 && isHideFootView != true) {
            load_more_status = PULLUP_LOAD_MORE;
        } else {
            load_more_status = LOADING_END;
        }
        // Always one more than the data size, so even an empty list has a footer row, bound with
        // its view hidden.
        return squares.size() + 1;
    }

    /**
     * getItemCount recomputes load_more_status from the list size whenever it is called, so a
     * status stored here can be replaced before the footer is bound, while isHideFootView
     * persists.
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivportrait;
        TextView tvname;
        TextView tvattention;
        TextView tvtopic;
        TextView tvintro;
        FrameLayout guanzhu;

        public ViewHolder(View view) {
            super(view);
            ivportrait = view.findViewById(R.id.iv_portrait);
            tvname = view.findViewById(R.id.tv_name);
            tvattention = view.findViewById(R.id.tv_attention);
            tvtopic = view.findViewById(R.id.tv_topic);
            tvintro = view.findViewById(R.id.tv_intro);
            guanzhu = view.findViewById(R.id.guanzhu);
        }
    }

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
