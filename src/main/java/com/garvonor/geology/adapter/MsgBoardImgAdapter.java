/*
 * Shows the images picked for a message-board post as tiles. While fewer than six are picked, it
 * appends one more tile that acts as an add button. Taps go to the OnBoardImgClick callback given
 * at construction: the add tile calls addImg, an image tile calls magnifyImg, and an image's
 * delete overlay calls delImg with the tile's position. The caller owns mSelectList and must
 * notify the adapter after changing it.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class MsgBoardImgAdapter extends RecyclerView.Adapter<MsgBoardImgAdapter.ViewHolder> {

    private List<LocalMedia> mSelectList;
    private Context mContext;
    private LayoutInflater mLayout;
    private CustomInterface.OnBoardImgClick mOnBoardImgClick;


    public MsgBoardImgAdapter(List<LocalMedia> mSelectList, Context context,
                              CustomInterface.OnBoardImgClick onBoardImgClick) {
        this.mSelectList = mSelectList;
        mContext = context;
        mLayout = LayoutInflater.from(mContext);
        mOnBoardImgClick = onBoardImgClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayout.inflate(R.layout.item_mb, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position equal to the list size is the add tile, which exists only below six images.
        // With 3 picked, positions 0 to 2 are images and position 3 is the add tile. With 6 picked
        // there are 6 tiles and no add tile.
        if (position == mSelectList.size()) {
            holder.flDel.setVisibility(View.GONE);
            holder.ivImg.setImageResource(R.mipmap.jiatupian1);
        } else {
            holder.flDel.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = RequestOptions.placeholderOf(R.mipmap.xiangce)
                    .error(R.mipmap.xiangce)
                    .transform(new CircleRoundTransform(mContext, 3));
            // A cropped image is shown from its crop path, otherwise from its original path.
            String path = mSelectList.get(position).isCut() ? mSelectList.get(position).getCutPath():mSelectList.get(position).getPath();
            Glide.with(mContext).load(path).apply(requestOptions).into(holder.ivImg);
        }
        // This listener is set on every tile, but on the add tile the overlay is GONE and cannot
        // receive taps.
        holder.flDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so after a deletion the tiles must be
                // rebound for later taps to send the right index.
                if (mOnBoardImgClick != null) {
                    mOnBoardImgClick.delImg(position);
                }
            }
        });
        holder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBoardImgClick != null) {
                    if (position == mSelectList.size()) {
                        mOnBoardImgClick.addImg();
                    } else {
                        mOnBoardImgClick.magnifyImg(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // At most six tiles: for example, 5 images give 6 tiles including the add tile, and 6
        // images give 6 tiles with no add tile.
        return mSelectList.size() < 6 ? mSelectList.size() + 1 : mSelectList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImg;
        private FrameLayout flDel;
        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            flDel = itemView.findViewById(R.id.fl_del);
        }
    }

}
