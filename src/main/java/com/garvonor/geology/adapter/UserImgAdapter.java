/*
 * Shows a list of image URLs as tiles. Each bind loads one URL through Glide into the tile, with
 * the default image as placeholder and error fallback and rounding by CircleRoundTransform. A tap
 * sends the tile's position to the OnItemClickListener.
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
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

/**
 * ***Description: 个人资料里部落（帖子）的图片
 */
public class UserImgAdapter extends RecyclerView.Adapter<UserImgAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Strings go straight to Glide's load, and tile order follows this list.
     */
    private List<String> imgs;
    private CustomInterface.OnItemClickListener mOnItemClickListener;

    public UserImgAdapter(Context context, List<String> imgs, CustomInterface.OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.imgs = imgs;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_user_img, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Options are rebuilt on every bind, and the same image covers both the loading state and
        // any failed load.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.morentu)
                .error(R.mipmap.morentu)
                .transform(new CircleRoundTransform(mContext, 3));
        // into() cancels whatever request the recycled ImageView had, so a fast scroll does not
        // show an older image in this tile.
        Glide.with(mContext).load(imgs.get(position))
                .apply(requestOptions)
                .into(holder.ivImg);
        // The click handler is replaced on each bind so it carries this tile's current position.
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
