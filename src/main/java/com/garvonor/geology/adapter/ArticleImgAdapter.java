/*
 * Shows each URL string from the list as one image row, loading it with Glide into an inflated
 * item_article_img view.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;

import java.util.List;

/**
 * 文章/资料详情里的图片列表，一行一张
 */
public class ArticleImgAdapter extends RecyclerView.Adapter<ArticleImgAdapter.ViewHolder> {

    private List<String> imgs;
    private Context mContext;

    public ArticleImgAdapter(List<String> imgs, Context mContext) {
        this.imgs = imgs;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_article_img, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Built on each bind so every row gets the same morentu image while loading and when
        // loading fails, and a recycled row shows that placeholder until its new image arrives.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.morentu)
                .error(R.mipmap.morentu);
        Glide.with(mContext).load(imgs.get(position))
                .apply(requestOptions)
                .into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, which is kept by reference, so
        // a caller that changes that list must notify the adapter itself.
        return imgs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }
}
