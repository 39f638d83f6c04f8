/*
 * Shows a list of library comments in a RecyclerView, with one extra footer row after them that
 * reports load-more state. getItemCount adds the footer and works out the footer status from the
 * list size. getItemViewType marks the position just past the last comment as the footer.
 * onBindViewHolder then fills either a comment row or the footer from that status. The adapter
 * reads the list it was given on every call, so callers change that list and then call
 * changeMoreStatus or a notify method; tapping an avatar opens the commenter's user page.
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
import com.garvonor.geology.bean.LibraryCommentBean;
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

public class LibraryCommentsAdapter extends RecyclerView.Adapter {
    public static final int LOADING_END = 0; //加载结束，隐藏底部视图
    public static final int PULLUP_LOAD_MORE = 1;//上拉的时候提示上提加载更多
    public final int LOADING_MORE = 2;//正在的时候加载更多

    /**
     * Footer state read when the footer binds; every getItemCount call overwrites it, and
     * changeMoreStatus sets it directly.
     */
    private int load_more_status = LOADING_END;
    private Context mContext;
    private List<LibraryCommentBean.DataBean.ListBean> libraryComments;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder, so the two
     * values must differ.
     */
    private int footview = 1;
    private int contentview = 0;
    /**
     * While true, getItemCount never picks PULLUP_LOAD_MORE, so the footer hides even when the
     * size is a multiple of ten.
     */
    private boolean isHideFootView = false;

    public LibraryCommentsAdapter(Context mContext, List<LibraryCommentBean.DataBean.ListBean> libraryComments) {
        this.mContext = mContext;
        this.libraryComments = libraryComments;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Only these two view types get a holder; any other value returns null.
        if (viewType == contentview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_library_comment, parent, false);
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
            // Here the position is always below the list size, because getItemViewType gives the
            // footer type only at the position equal to the size.
            final LibraryCommentBean.DataBean.ListBean comment = libraryComments.get(position);
            final LibraryCommentBean.DataBean.ListBean.UserBean user = libraryComments.get(position).getUser();
            // An empty appraisal leaves a blank row, and a comment with no user a blank name and
            // avatar, so a recycled row keeps nothing of another comment. A null appraisal throws
            // here.
            if (!comment.getAppraise().equals("")) {
                //为空即还没任何评论 出现空白view
                if (user != null) {
                    ((ViewHolder) holder).tvName.setText(user.getNickname());
                    // The avatar gets a rounded transform and shows the default avatar both while
                    // loading and when the load fails.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.ease_default_avatar)
                            .error(R.drawable.ease_default_avatar)
                            .transform(new CircleRoundTransform(mContext, 3));
                    Glide.with(mContext).load(user.getAvatar()).apply(requestOptions).into(((ViewHolder) holder).ivAvatar);
                    ((ViewHolder) holder).ivAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle b = new Bundle();
                            b.putString("id", comment.getUserId());
                            Intent in = new Intent(mContext, UserInfoActivity.class);
                            in.putExtra("UserInfoActivity", b);
                            mContext.startActivity(in);
                        }
                    });
                } else {
                    ((ViewHolder) holder).tvName.setText("");
                    // Clearing cancels any pending load into this recycled view, so another
                    // comment's avatar cannot arrive here later.
                    Glide.with(mContext).clear(((ViewHolder) holder).ivAvatar);
                    ((ViewHolder) holder).ivAvatar.setOnClickListener(null);
                }
                ((ViewHolder) holder).tvContnet.setText(comment.getAppraise());
                ((ViewHolder) holder).tvDate.setText(comment.getDistanceTimeByNow());
            } else {
                ((ViewHolder) holder).tvName.setText("");
                Glide.with(mContext).clear(((ViewHolder) holder).ivAvatar);
                ((ViewHolder) holder).ivAvatar.setOnClickListener(null);
                ((ViewHolder) holder).tvContnet.setText("");
                ((ViewHolder) holder).tvDate.setText("");
            }
        } else if (holder instanceof FootViewHolder) {
            // LOADING_MORE shows a loading message, PULLUP_LOAD_MORE shows a pull-up hint and
            // LOADING_END hides the footer. Any other value leaves the footer as it was last
            // bound.
            switch (load_more_status) {
                case LOADING_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                case PULLUP_LOAD_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_END:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last comment: with 10 comments, positions 0 to 9 are
        // comments and position 10 is the footer.
        return position == libraryComments.size() ? footview : contentview;
    }

    @Override
    public int getItemCount() {
        // The footer offers more only when the size is a non-zero multiple of ten and the footer
        // is not hidden. For example, 20 comments give PULLUP_LOAD_MORE, while 23 or 0 give
        // LOADING_END. Because this runs on every call, a status set through changeMoreStatus
        // lasts only until the next call here.
        if (libraryComments.size() <= 0) {
            load_more_status = LOADING_END;
        } else {
            if (libraryComments.size() % 10 == 0 && !isHideFootView) {
                load_more_status = PULLUP_LOAD_MORE;
            } else {
                load_more_status = LOADING_END;
            }
        }
        // Always one more than the list to make room for the footer, so an empty list still yields
        // one row.
        return libraryComments.size() + 1;
    }

    /**
     * Stores the status and hide flag, then rebinds all rows. The next getItemCount recomputes the
     * status, and only the hide flag keeps its effect.
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvContnet, tvDate;
        ImageView ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_nickname);
            tvDate = itemView.findViewById(R.id.tv_time);
            tvContnet = itemView.findViewById(R.id.tv_content);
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
