/*
 * Lists one article's comments on a detail page, with no footer or paging, so every position is a
 * comment row. Each row shows the avatar, which opens the user's profile, plus the nickname, time,
 * text and a praise state read from a string flag. A nested CommentItemOneAdapter shows the child
 * comments. Praise and reply taps go to the OnItemCommentListener. setDatas swaps the whole list
 * and redraws, and changePraise edits items of the held list in place.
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
import com.garvonor.geology.bean.CommentOneBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.garvonor.geology.widget.CustomeRecylerView;

import java.util.ArrayList;
import java.util.List;

/**
 * ***Description:详情页面 单个文章的评论列表
 */
public class ArticleOneCommentAdapter extends RecyclerView.Adapter<ArticleOneCommentAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference. setDatas replaces it and changePraise mutates its items; it must be
     * non-null whenever the list is laid out.
     */
    private List<CommentOneBean.DataBean> dataBeans;
    private CustomInterface.OnItemCommentListener mOnItemCommentListener;
    private LinearLayoutManager llm;
    /**
     * Rebuilt on every bind of a row that has children; only the nested adapter from that bind
     * uses it.
     */
    private List<CommentOneBean.DataBean.ChildCommentsBean> childCommentsBeans;



    public ArticleOneCommentAdapter(List<CommentOneBean.DataBean> datas, Context context,
                                 CustomInterface.OnItemCommentListener mOnItemCommentListener) {
        this.dataBeans = datas;
        this.mContext = context;
        this.mOnItemCommentListener = mOnItemCommentListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // There is a single view type, and it uses the same row layout as the paged comment list.
        View v = LayoutInflater.from(mContext).inflate(R.layout.iten_article_comment, parent, false);
        return new ViewHolder(v);


    }

    /**
     * Stores the caller's list itself without copying it, then redraws every row.
     */
    public void setDatas(List<CommentOneBean.DataBean> datas){
        this.dataBeans = datas;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Final so that the click listeners below read the comment bound at this position.
        final CommentOneBean.DataBean dataBean = dataBeans.get(position);
        RequestOptions requestOptions = new RequestOptions();
        // The avatar is drawn round with CircleRoundTransform(mContext, 3). The default avatar
        // covers loading and load errors.
        requestOptions.placeholder(R.drawable.ease_default_avatar)//加载成功之前占位图
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext,3));
        Glide.with(mContext).load(dataBean.getAvatar())
                .apply(requestOptions)
                .into(holder.ivAvatar);
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile screen receives the user id under "id" in a Bundle, which is passed
                // as the extra named UserInfoActivity.
                Bundle b = new Bundle();
                b.putString("id", dataBean.getUserId());
                Intent in = new Intent(mContext, UserInfoActivity.class);
                in.putExtra("UserInfoActivity", b);
                mContext.startActivity(in);
            }
        });
        holder.tvNickname.setText( dataBean.getUserNickname());
        holder.tvParise.setText("" + dataBean.getPraiseNum());
        holder.tvTime.setText(dataBean.getDistanceTimeByNow());
        holder.tvContent.setText(dataBean.getContent());
        // Flag "1" gives the highlighted praise icon and text color, and anything else gives the
        // plain one. A null flag throws here.
        if(dataBean.getIsPraise().equals("1")){
            Glide.with(mContext).load(R.mipmap.zan2).into(holder.ivParise);
            holder.tvParise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));

        }else{
            Glide.with(mContext).load(R.mipmap.zan1).into(holder.ivParise);
            holder.tvParise.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        // A fresh copy of the children and a new nested adapter on each bind keep recycled rows
        // from showing stale children. Disabling nested scrolling lets the outer list scroll as
        // one.
        if(dataBean.getChildComments()!=null &&dataBean.getChildComments().size()>0){
            holder.rvComment.setVisibility(View.VISIBLE);
            childCommentsBeans=new ArrayList<>();
            childCommentsBeans.addAll(dataBean.getChildComments());
            CommentItemOneAdapter commentItemOneAdapter=new CommentItemOneAdapter(mContext,childCommentsBeans,mOnItemCommentListener);
            holder.rvComment.setLayoutManager(new LinearLayoutManager(mContext));
            holder.rvComment.setHasFixedSize(true);
            holder.rvComment.setNestedScrollingEnabled(false);
            holder.rvComment.setAdapter(commentItemOneAdapter);
        }else{
            holder.rvComment.setVisibility(View.GONE);
        }
        holder.llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle runs first, so the listener receives the new flag. For example,
                // praising a "0" comment reports "1".
                if(mOnItemCommentListener!=null){
                    changePraise(position);
                    mOnItemCommentListener.onCommentPraise(dataBean.getId(),dataBean.getIsPraise());
                }
            }
        });
        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemCommentListener!=null){
                    // The comment id fills both id parameters, followed by the author's user id
                    // and nickname.
                    mOnItemCommentListener.toItemComment(dataBean.getId(),dataBean.getId(),dataBean.getUserId(),dataBean.getUserNickname());
                }
            }
        });
    }

    /**
     * Flips the praise flag and adjusts the count: "0" with 3 praises becomes "1" with 4. Any flag
     * other than "0" becomes "0" with one fewer praise.
     */
    private void changePraise(int position) {
        if(dataBeans.get(position).getIsPraise().equals("0")){
            dataBeans.get(position).setIsPraise("1");
            dataBeans.get(position).setPraiseNum(dataBeans.get(position).getPraiseNum()+1);
        }else{
            dataBeans.get(position).setIsPraise("0");
            dataBeans.get(position).setPraiseNum(dataBeans.get(position).getPraiseNum()-1);
        }
        notifyItemChanged(position);
    }


    @Override
    public int getItemCount() {
            // There is no footer row, so the count equals the list size.
            return dataBeans.size();
    }




    /**
     * Caches the row's views so they are looked up once per holder rather than on every bind.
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
