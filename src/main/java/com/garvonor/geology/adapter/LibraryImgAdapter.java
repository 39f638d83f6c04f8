/*
 * Shows a list of image URLs, drawing each into one of two image views in the row. A list of
 * exactly one URL uses one view, and any longer list uses the other. Every image gets a rounded
 * transform and is cached on disk as the transformed resource.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

public class LibraryImgAdapter extends RecyclerView.Adapter<LibraryImgAdapter.ViewHolder> {

    private List<String> imgs ;
    private Context mContext;
    public LibraryImgAdapter(List<String> imgs, Context mContext) {
        this.imgs = imgs;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_library_img, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // DiskCacheStrategy.RESOURCE stores the decoded, transformed image on disk rather than the
        // original downloaded data.
        RequestOptions ro = new RequestOptions()
                .centerCrop()
                .transform(new CircleRoundTransform(mContext,2))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The test is on the whole list size, not the position. With one URL, the row hides ivImg
        // and loads into ivImgOne. With two or more URLs, every row hides ivImgOne and loads into
        // ivImg.
        if (imgs.size() == 1 ) {
            holder.ivImg.setVisibility(View.GONE);
            Glide.with(mContext).load(imgs.get(position)).apply(ro).into(holder.ivImgOne);
        } else {
            holder.ivImgOne.setVisibility(View.GONE);
            Glide.with(mContext).load(imgs.get(position)).apply(ro).into(holder.ivImg);
        }
    }

    @Override
    public int getItemCount() {
        return imgs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg ,ivImgOne;
        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivImgOne = itemView.findViewById(R.id.iv_img_one);
        }
    }
}
