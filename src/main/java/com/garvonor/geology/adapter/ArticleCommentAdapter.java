/*
 * Shows one article's top-level comments in a RecyclerView, followed by a footer row whose
 * visibility and label reflect the load-more state. Callers stage a new batch with setTemData and
 * setTempStatus, then call notifyAdapter, which either replaces the list or appends to it before
 * redrawing. Each comment row shows the avatar, nickname, praise count and time, and nests a
 * CommentItemAdapter for child comments. Praise and reply taps go to the OnItemCommentListener.
 * getItemCount always reports one extra row for the footer, and on each call it recomputes
 * load_more_status from the list size.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.garvonor.geology.bean.CommentBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.garvonor.geology.widget.CustomeRecylerView;

import java.util.ArrayList;
import java.util.List;

/**
 * ***Description: 单个文章的评论列表
 */
public class ArticleCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Backing list held by reference. notifyAdapter clears and appends to it, and changePraise
     * edits its items in place.
     */
    private List<CommentBean.DataBean.ListBean> commentBeans;
    private CustomInterface.OnItemCommentListener mOnItemCommentListener;
    private LinearLayoutManager llm;
    /**
     * Rebuilt on every bind of a row that has children; only the nested adapter created in that
     * bind keeps using it.
     */
    private List<CommentBean.DataBean.ListBean.ChildCommentsBean> childCommentsBeans;

    //上拉加载更多状态-默认为0
    private int load_more_status = LOADING_END;
    /**
     * View-type ids: 1 marks the footer row and 0 a comment row; getItemViewType chooses between
     * them.
     */
    private int footview = 1;
    private int contentview = 0;
    public final int LOADING_MORE = 2; //加载中
    public static final int PULLUP_LOAD_MORE = 1; //上拉加载更多
    public static final int LOADING_END = 0; //没有加载更多
    /**
     * When true, getItemCount forces LOADING_END, so the footer stays hidden even when the list
     * size is a multiple of 10.
     */
    private boolean isHideFootView = false;
    /**
     * Mode for the next notifyAdapter call. It starts as PULLUP_LOAD_MORE, so the first staged
     * batch replaces the list rather than appending to it.
     */
    private int temStatus = PULLUP_LOAD_MORE;
    /**
     * Staged batch that notifyAdapter copies into commentBeans. It must be non-null before
     * notifyAdapter runs with PULLUP_LOAD_MORE or LOADING_MORE, because addAll throws on null.
     */
    private List<CommentBean.DataBean.ListBean> mTepComments;

    public void setTempStatus(int status) {
        this.temStatus = status;
    }

    public void setTemData(List<CommentBean.DataBean.ListBean> data) {
        mTepComments = data;
    }

    /**
     * PULLUP_LOAD_MORE clears the list and refills it from the staged batch, and LOADING_MORE
     * appends to it. Any other status leaves the list unchanged but still redraws. temStatus is
     * reset to LOADING_END afterwards, so a repeat call without a new setTempStatus only redraws.
     */
    public void notifyAdapter() {
        if (temStatus == PULLUP_LOAD_MORE) {
            commentBeans.clear();
            commentBeans.addAll(mTepComments);
        } else if (temStatus == LOADING_MORE) {
            commentBeans.addAll(mTepComments);
        }
        notifyDataSetChanged();
        temStatus = LOADING_END;
    }


    public ArticleCommentAdapter(List<CommentBean.DataBean.ListBean> commentBeans, Context context,
                                 CustomInterface.OnItemCommentListener mOnItemCommentListener) {
        this.commentBeans = commentBeans;
        this.mContext = context;
        this.mOnItemCommentListener = mOnItemCommentListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType only yields 0 or 1, so one of the two branches below assigns vh.
        RecyclerView.ViewHolder vh = null;

        if (viewType == footview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.footer_view, parent, false);
            vh = new FootViewHolder(v);
        } else if (viewType == contentview) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.iten_article_comment, parent, false);
            vh = new ViewHolder(v);
        }

        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer's label and visibility follow load_more_status. changeMoreStatus sets that
        // field, and getItemCount recomputes it from the list size.
        if (holder instanceof FootViewHolder) {
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.VISIBLE);
                    ((FootViewHolder) holder).foot_view_item_tv.setText("正在加载更多数据...");
                    break;
                // LOADING_END sets the footer's inner layout to GONE. The footer row still exists
                // but shows no content.
                case LOADING_END:
                    ((FootViewHolder) holder).foot_view.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof ViewHolder) {
            // Here position is below commentBeans.size(), because only the index equal to the size
            // maps to the footer.
            final CommentBean.DataBean.ListBean commentBean = commentBeans.get(position);
            RequestOptions requestOptions = new RequestOptions();
            // The avatar is drawn round through CircleRoundTransform with argument 3. The default
            // avatar shows while the image loads and if loading fails.
            requestOptions.placeholder(R.drawable.ease_default_avatar)//加载成功之前占位图
                    .error(R.drawable.ease_default_avatar)
                    .transform(new CircleRoundTransform(mContext,3));
            Glide.with(mContext).load(commentBean.getAvatar())
                    .apply(requestOptions)
                    .into(((ViewHolder) holder).ivAvatar);
            ((ViewHolder) holder).ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the commenter's profile. The user id is put under "id" in a Bundle,
                    // which travels as the extra named UserInfoActivity.
                    Bundle b = new Bundle();
                    b.putString("id", commentBean.getUserId());
                    Intent in = new Intent(mContext, UserInfoActivity.class);
                    in.putExtra("UserInfoActivity", b);
                    mContext.startActivity(in);
                }
            });
            ((ViewHolder) holder).tvNickname.setText( commentBean.getUserNickname());
            ((ViewHolder) holder).tvParise.setText("" + commentBean.getPraiseNum());
            ((ViewHolder) holder).tvTime.setText(commentBean.getDistanceTimeByNow());
            ((ViewHolder) holder).tvContent.setText(commentBean.getContent());
            // isPraise is a string flag: "1" means praised and gives the highlighted icon and text
            // color. A null flag would throw here.
            if(commentBean.getIsPraise().equals("1")){
                Glide.with(mContext).load(R.mipmap.zan2).into(((ViewHolder) holder).ivParise);
                ((ViewHolder) holder).tvParise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));

            }else{
                Glide.with(mContext).load(R.mipmap.zan1).into(((ViewHolder) holder).ivParise);
                ((ViewHolder) holder).tvParise.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }
            // Child comments are copied into a fresh list, and each bind sets a new nested adapter
            // and layout manager. This stops a recycled row from showing another comment's
            // children. Nested scrolling is disabled so the outer list scrolls as one.
            if(commentBean.getChildComments()!=null &&commentBean.getChildComments().size()>0){
                ((ViewHolder) holder).rvComment.setVisibility(View.VISIBLE);
                childCommentsBeans=new ArrayList<>();
                childCommentsBeans.addAll(commentBean.getChildComments());
                CommentItemAdapter commentItemAdapter=new CommentItemAdapter(mContext,childCommentsBeans,mOnItemCommentListener);
                ((ViewHolder) holder).rvComment.setLayoutManager(new LinearLayoutManager(mContext));
                ((ViewHolder) holder).rvComment.setHasFixedSize(true);
                ((ViewHolder) holder).rvComment.setNestedScrollingEnabled(false);
                ((ViewHolder) holder).rvComment.setAdapter(commentItemAdapter);
            }else{
                ((ViewHolder) holder).rvComment.setVisibility(View.GONE);
            }
            ((ViewHolder) holder).llPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // changePraise runs before the listener, so the listener gets the flag after
                    // the toggle. For example, tapping a comment flagged "0" reports "1".
                    if(mOnItemCommentListener!=null){
                        changePraise(position);
                        mOnItemCommentListener.onCommentPraise(commentBean.getId(),commentBean.getIsPraise());
                    }
                }
            });
            ((ViewHolder) holder).tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemCommentListener!=null){
                        // The comment id is passed twice, as both ids of the reply target,
                        // together with the author's user id and nickname.
                        mOnItemCommentListener.toItemComment(commentBean.getId(),commentBean.getId(),commentBean.getUserId(),commentBean.getUserNickname());
                    }
                }
            });

        }

    }

    /**
     * Optimistic toggle: flag "0" becomes "1" and the count rises by one, so "0" with 5 praises
     * becomes "1" with 6. Any other flag becomes "0" and the count drops by one. Only the changed
     * row is redrawn.
     */
    private void changePraise(int position) {
        if(commentBeans.get(position).getIsPraise().equals("0")){
            commentBeans.get(position).setIsPraise("1");
            commentBeans.get(position).setPraiseNum(commentBeans.get(position).getPraiseNum()+1);
        }else{
            commentBeans.get(position).setIsPraise("0");
            commentBeans.get(position).setPraiseNum(commentBeans.get(position).getPraiseNum()-1);
        }
        notifyItemChanged(position);
    }

    /**
     * The index equal to the list size is the footer. With 10 comments, positions 0 to 9 are
     * comment rows and position 10 is the footer.
     */
    @Override
    public int getItemViewType(int position) {

        //判断是否应该显示上拉加载更多布局
        return position == (commentBeans.size()) ? footview : contentview;
    }

    /**
     * 更新上拉加载更多状态
     */
    public void changeMoreStatus(int status, boolean isHideFootView) {
        // Stores the status and the hide flag, then redraws every row. getItemCount rewrites
        // load_more_status from the list size and isHideFootView each time it runs.
        this.load_more_status = status;
        this.isHideFootView = isHideFootView;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A non-empty list whose size is a multiple of 10 counts as a full page and shows the
        // pull-up footer unless it is hidden. For example, 20 comments give PULLUP_LOAD_MORE and
        // 23 give LOADING_END. An empty list always gives LOADING_END.
        if (commentBeans.size() > 0) {
            //判断是否应该显示上拉加载更多布局
            if (commentBeans.size() % 10 == 0 && !isHideFootView) {
                load_more_status = PULLUP_LOAD_MORE;
            } else {
                load_more_status = LOADING_END;
            }
        } else {
            load_more_status = LOADING_END;
        }
        // The extra 1 is the footer row, so an empty list still reports one item.
        return commentBeans.size() + 1;
    }

    /**
     * Holds the footer's label and the inner layout whose visibility toggles with the load-more
     * state.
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

    /**
     * Views of one comment row. rvComment hosts the nested child-comment list, and llPraise is the
     * area that takes praise taps.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvNickname;
        TextView tvTime;
        TextView tvParise;
        ImageView ivParise;
        TextView tvContent;
        CustomeRecylerView rvComment;
        LinearLayout llPraise;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvParise = itemView.findViewById(R.id.tv_parise);
            ivParise = itemView.findViewById(R.id.iv_parse);
            tvContent = itemView.findViewById(R.id.tv_content);
            rvComment = itemView.findViewById(R.id.rv_comment);
            llPraise = itemView.findViewById(R.id.ll_praise);

        }
    }

}
