/*
 * Lists comment records with one extra footer row at the end that shows the pull-up-to-load state.
 * Callers stage a page with setTemData and setTempStatus, and notifyAdapter then either replaces
 * the shown list with it or appends it. getItemCount recomputes the footer state from the list
 * size on every call, and onBindViewHolder reads that state for the footer text. Each comment row
 * opens DetailArticleActivity for its article, and depending on type it offers a reply (by
 * position) or a delete (by comment id) through the listener.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.SendMsgBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.ui.activities.DetailArticleActivity;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * ***Description: 我发出的（type "1"，可删除）/收到的（type "2"，可回复）评论列表
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The shown list; notifyAdapter clears and refills this same list object, so the caller's
     * reference sees every change.
     */
    private List<SendMsgBean.DataBean.ListBean> comments;
    private String type;
    private CustomInterface.OnCommentManagerListener mOnCommentManagerListener;

    //上拉加载更多状态-默认为0
    private int load_more_status = LOADING_END;
    /**
     * View type codes chosen in getItemViewType: 1 for the footer row, 0 for a comment row.
     */
    private int footview = 1;
    private int contentview = 0;
    public final int LOADING_MORE = 2; //加载中
    public static final int PULLUP_LOAD_MORE = 1; //上拉加载更多
    public static final int LOADING_END = 0; //没有加载更多
    /**
     * When true, getItemCount never shows the pull-up footer, even for a full page; it is set
     * through changeMoreStatus.
     */
    private boolean isHideFootView = false;
    /**
     * Tells notifyAdapter what to do with the staged page; it starts as PULLUP_LOAD_MORE, so the
     * first notifyAdapter replaces the list.
     */
    private int temStatus = PULLUP_LOAD_MORE;
    /**
     * The staged page, held here until notifyAdapter copies its items into comments.
     */
    private List<SendMsgBean.DataBean.ListBean> mTepComments = new ArrayList<>();

    public CommentAdapter(Context context, List<SendMsgBean.DataBean.ListBean> comments, String type,
                          CustomInterface.OnCommentManagerListener onCommentManagerListener) {
        this.mContext = context;
        this.comments = comments;
        this.type = type;
        this.mOnCommentManagerListener = onCommentManagerListener;
    }

    public void setTempStatus(int status) {
        this.temStatus = status;
    }

    public void setTemData(List<SendMsgBean.DataBean.ListBean> data) {
        mTepComments = data;
    }

    /**
     * 下拉刷新完成就替换原数据，上拉加载完成就追加
     */
    public void notifyAdapter() {
        // Any other status, such as the LOADING_END left by a previous call, leaves the list
        // unchanged but still redraws it.
        if (temStatus == PULLUP_LOAD_MORE) {
            comments.clear();
            comments.addAll(mTepComments);
        } else if (temStatus == LOADING_MORE) {
            comments.addAll(mTepComments);
        }
        notifyDataSetChanged();
        // Reset so that a second notifyAdapter without a new setTempStatus does not add the same
        // page again.
        temStatus = LOADING_END;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh stays null for any view type other than the two codes, but getItemViewType only ever
        // returns those two.
        RecyclerView.ViewHolder vh = null;
        if (viewType == footview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.footer_view, parent, false);
            vh = new FootViewHolder(v);
        } else if (viewType == contentview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FootViewHolder) {
            // load_more_status is rewritten by getItemCount on each call, so the footer text
            // follows the page-size rule there.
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
        } else if (holder instanceof ViewHolder) {
            // position is always below comments.size() here, because only the last position gets
            // the footer view type.
            final SendMsgBean.DataBean.ListBean comment = comments.get(position);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar)
                    .transform(new CircleRoundTransform(mContext, 3));
            // Avatar drawn through CircleRoundTransform with 3 as its argument; the default avatar
            // covers both loading and failure.
            Glide.with(mContext).load(comment.getAvatar())
                    .apply(requestOptions)
                    .into(((ViewHolder) holder).ivAvatar);
            ((ViewHolder) holder).tvNickname.setText(comment.getUserNickname());
            ((ViewHolder) holder).tvTime.setText(comment.getDistanceTimeByNow());
            ((ViewHolder) holder).tvContent.setText(comment.getContent());
            ((ViewHolder) holder).tvTitle.setText(comment.getTitle());
            // 点开这条评论所在的整串：DetailArticleActivity 读 "type" 为 "comment" 和 "commentid"
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id", comment.getArticleId());
                    b.putString("type", "comment");
                    b.putString("commentid", comment.getId());
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
            // Any type other than "2", including null, gets the delete action.
            if ("2".equals(type)) {
                ((ViewHolder) holder).tvAction.setText("回复");
                ((ViewHolder) holder).tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCommentManagerListener != null) {
                            // Passes the position captured at bind time, which indexes comments
                            // directly because the footer comes last.
                            mOnCommentManagerListener.onReplyMsg(position);
                        }
                    }
                });
            } else {
                ((ViewHolder) holder).tvAction.setText("删除");
                ((ViewHolder) holder).tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCommentManagerListener != null) {
                            // Delete is keyed by the comment id, not by the row position.
                            mOnCommentManagerListener.onItemDelMsg(comment.getId());
                        }
                    }
                });
            }
        }
    }

    /**
     * Position comments.size() is the footer: with 3 comments, positions 0 to 2 are comments and 3
     * is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //判断是否应该显示上拉加载更多布局
        return position == (comments.size()) ? footview : contentview;
    }

    /**
     * 更新上拉加载更多状态
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        // getItemCount overwrites load_more_status on each call, so after this it is
        // isHideFootView that decides whether the footer can show.
        this.load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 20 comments with the footer not hidden give PULLUP_LOAD_MORE. Fifteen comments,
        // or 20 with isHideFootView true, give LOADING_END and hide the footer, and an empty list
        // also hides it.
        if (comments.size() > 0) {
            //每页10条：整页时才显示上拉加载更多
            if (comments.size() % 10 == 0 && !isHideFootView) {
                load_more_status = PULLUP_LOAD_MORE;
            } else {
                load_more_status = LOADING_END;
            }
        } else {
            load_more_status = LOADING_END;
        }
        // One more than the list for the footer row, so an empty list still has one row, and that
        // row is hidden.
        return comments.size() + 1;
    }

    /**
     * Footer row: foot_view is the container that LOADING_END hides, and foot_view_item_tv holds
     * its status text.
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

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNickname;
        TextView tvTime;
        TextView tvAction;
        TextView tvContent;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvAction = itemView.findViewById(R.id.tv_action);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
