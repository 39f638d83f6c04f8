/*
 * Shows search results as home-content rows: an optional thumbnail, the title rendered from HTML,
 * a relative date, and a praise count whose colour and icon follow whether the item is praised.
 * onShape, onPraise and whole-row taps are forwarded with the bound position to an
 * OnHomeContentItemClick, each only when that callback is non-null. The list is held by reference,
 * so the praise state reported on a tap comes from the caller's beans.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.SeachContentBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.utils.DateUtils;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

public class SeachContentAdapter extends RecyclerView.Adapter<SeachContentAdapter.ViewHolder> {
    private CustomInterface.OnHomeContentItemClick mOnHomeItemClick;
    private List<SeachContentBean.DataBean.ListBean> mContent;
    private Context mContext;

    public SeachContentAdapter(Context context, CustomInterface.OnHomeContentItemClick onHomeItemClick,
                               List<SeachContentBean.DataBean.ListBean> content) {
        mOnHomeItemClick = onHomeItemClick;
        mContent = content;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_home_content, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        SeachContentBean.DataBean.ListBean result = mContent.get(position);
        // The image view is hidden when the URL is null or empty and made visible again on every
        // bind that has one, because holders are recycled between rows with and without images.
        if (result.getImage() != null && result.getImage().length() > 0) {
            holder.ivImg.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar)
                    .transform(new CircleRoundTransform(mContext, 3));
            Glide.with(mContext).load(result.getImage())
                    .apply(requestOptions).into(holder.ivImg);
        } else {
            holder.ivImg.setVisibility(View.GONE);
        }
        // The title is parsed as HTML, so any markup in it is rendered as formatting instead of
        // shown as text.
        holder.tvContent.setText(Html.fromHtml(result.getTitle()));
        // The server's relative time string is preferred; only when it is null or empty is the
        // created value formatted by DateUtils.transformMintue.
        holder.tvDate.setText(TextUtils.isEmpty(result.getDistanceTimeByNow()) ?
                DateUtils.transformMintue(result.getCreated()) : result.getDistanceTimeByNow());
        Log.e("result","praiseNum:"+result.getPraiseNum());
        // Concatenating with "" passes a String; if getPraiseNum returns an int, setText(int)
        // would instead look it up as a string resource id.
        holder.tvPraise.setText("" + result.getPraiseNum());
        if (result.isPraised()) {
            holder.tvPraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.zan2);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with the empty default bounds the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvPraise.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.tvPraise.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.zan1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tvPraise.setCompoundDrawables(drawable, null, null, null);
        }
        holder.tvShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHomeItemClick != null) {
                    mOnHomeItemClick.onShape(position);
                }
            }
        });
        // Praise state and id are read from the list at tap time rather than at bind time, so a
        // bean updated before the row is rebound reports its current state.
        holder.tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHomeItemClick != null) {
                    mOnHomeItemClick.onPraise(position,
                            mContent.get(position).isPraised()
                            , mContent.get(position).getId());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHomeItemClick != null)
                    mOnHomeItemClick.onItemClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mContent.size();
    }

    /**
     * Looks up the views of item_home_content; ivImg is the view with id iv_head.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg;
        private TextView tvContent, tvDate, tvShape, tvPraise;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_head);
            tvContent = itemView.findViewById(R.id.tv_title);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvShape = itemView.findViewById(R.id.tv_shape);
            tvPraise = itemView.findViewById(R.id.tv_priase);
        }
    }
}
