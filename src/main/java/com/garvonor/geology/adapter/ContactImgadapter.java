/*
 * Shows one circular avatar per selected contact, loading each ContactBean's avatar with Glide and
 * using the default avatar as the placeholder and error image.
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
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

/**
 * ***Description: 已选联系人的头像
 */
public class ContactImgadapter extends RecyclerView.Adapter<ContactImgadapter.ViewHolder> {
    private List<ContactBean> mDatas;
    private Context mContext;

    public ContactImgadapter(List<ContactBean> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_contact_img, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Built on each bind so every row gets the same placeholder, error image and
        // CircleRoundTransform with argument 3; a recycled row shows the placeholder until its new
        // avatar loads.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 3));
        Glide.with(mContext).load(mDatas.get(position).getAvatar())
                .apply(requestOptions)
                .into(holder.ivAvatar);
    }

    @Override
    public int getItemCount() {
        // Follows the list given to the constructor by reference; there is no setter, so the
        // caller changes that list and then notifies.
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
