/*
 * Lists users found by a search in the shared contact-row layout. Each bind hides the row's check
 * and admin views, loads the avatar through Glide, fills in name and signature, and positions the
 * name according to whether a signature exists. A tap reports the row position to the
 * OnItemClickListener.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.FriendBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

/**
 * ***Description: 按关键字搜到的用户
 */
public class SeachFriendAdapter extends RecyclerView.Adapter<SeachFriendAdapter.ViewHolder> {
    /**
     * The caller's result list; the adapter only reads it.
     */
    private List<FriendBean.DataBean> friends;
    private Context mContext;
    private CustomInterface.OnItemClickListener mOnItemClickListener;

    public SeachFriendAdapter(List<FriendBean.DataBean> friends, Context context,
                              CustomInterface.OnItemClickListener onItemClickListener) {
        this.friends = friends;
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_contact_group, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        FriendBean.DataBean friend = friends.get(position);
        // 共用的item_contact_group里选择框和群身份在这里用不到
        holder.ivCheck.setVisibility(View.GONE);
        holder.tvAdmin.setVisibility(View.GONE);
        // The default avatar is both the placeholder while loading and the fallback on failure,
        // and the image passes through CircleRoundTransform.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 3));
        // into() on the same ImageView replaces the holder's earlier request, so a recycled row
        // does not later show a previous user's avatar.
        Glide.with(mContext).load(friend.getAvatar())
                .apply(requestOptions)
                .into(holder.ivHead);
        holder.tvName.setText(friend.getNickname());
        holder.tvSign.setText(friend.getSign());
        // Example: sign "hi" gives Gravity.TOP, while null or "" gives CENTER_VERTICAL; it is set
        // on every bind so a recycled row does not keep the other gravity.
        holder.tvName.setGravity(friend.getSign() != null && friend.getSign().length() > 0
                ? Gravity.TOP : Gravity.CENTER_VERTICAL);
        // The tap reports the bind-time position; a null listener makes it a no-op.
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
        return friends.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCheck;
        private ImageView ivHead;
        private TextView tvName, tvAdmin, tvSign;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAdmin = itemView.findViewById(R.id.tv_admin);
            tvSign = itemView.findViewById(R.id.tv_sigture);
        }
    }
}
