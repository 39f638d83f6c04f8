/*
 * Lists group members for picking and reuses the contact-group row layout with its check mark,
 * admin tag and signature hidden. Each row shows a Glide-loaded avatar and the member's remark,
 * falling back to the nickname when the remark is null or empty. A tap passes the bound position
 * to the OnItemClick given to the constructor, which must look the member up in the same list.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.GroupMemberBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

public class PickAtAdapter extends RecyclerView.Adapter<PickAtAdapter.ViewHolder> {
    private List<GroupMemberBean.DataBean.ListBean> mDatas;
    private Context mContext;
    private CustomInterface.OnItemClick onItemClick;

    public PickAtAdapter(List<GroupMemberBean.DataBean.ListBean> mDatas, Context mContext, CustomInterface.OnItemClick onItemClick) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        this.onItemClick = onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_contact_group, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // These views belong to the shared layout and are hidden on every bind, so no row here
        // ever shows them.
        holder.ivCheck.setVisibility(View.GONE);
        holder.tvAdmin.setVisibility(View.GONE);
        holder.tvSigutre.setVisibility(View.GONE);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions
                .placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 3));
        Glide.with(mContext).load(mDatas.get(position).getUserAvatar())
                .apply(requestOptions)
                .into(holder.ivHead);
        // An empty remark counts as absent: a member whose remark is "" is shown by nickname, and
        // only a non-empty remark replaces it.
        if (mDatas.get(position).getRemark() == null || mDatas.get(position).getRemark().equals("")) {
            holder.tvName.setText(mDatas.get(position).getUserNickname());
        } else {
            holder.tvName.setText(mDatas.get(position).getRemark());
        }
        // The callback is called without a null check, so this adapter needs a non-null
        // OnItemClick; the position passed is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per member, with no header or footer.
        return mDatas.size();
    }

    /**
     * Holds the views found in item_contact_group; ivCheck, tvAdmin and tvSigutre are looked up
     * only so they can be hidden.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCheck;
        private ImageView ivHead;
        private TextView tvName, tvAdmin, tvSigutre;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAdmin =itemView.findViewById(R.id.tv_admin);
            tvSigutre = itemView.findViewById(R.id.tv_sigture);
        }
    }
}
