/*
 * Lists contacts with avatar, name and signature in the shared item_contact_group layout, hides
 * that layout's check box and admin label, and reports the position of a tapped row through
 * OnContactItemClick. setDatas swaps the backing list without redrawing, so the caller must call a
 * notify method afterwards.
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
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

/**
 * ***Description: 联系人列表（头像、名称、签名），点击交给OnContactItemClick
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {
    private Context mContext;
    private List<ContactBean> mDatas;
    private CustomInterface.OnContactItemClick mOnItemClick;

    public ContactAdapter(Context context, List<ContactBean> datas, CustomInterface.OnContactItemClick onItemClick) {
        mContext = context;
        mDatas = datas;
        mOnItemClick = onItemClick;
    }

    /**
     * Only replaces the reference; nothing is redrawn until the caller notifies the adapter.
     */
    public void setDatas(List<ContactBean> datas) {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_contact_group, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ContactBean contact = mDatas.get(position);
        // 共用的item_contact_group里选择框和群身份在这里用不到
        holder.ivCheck.setVisibility(View.GONE);
        holder.tvAdmin.setVisibility(View.GONE);
        // Circular avatar through CircleRoundTransform with 3 as its argument, with the default
        // avatar while loading and on error.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 3));
        Glide.with(mContext).load(contact.getAvatar())
                .apply(requestOptions)
                .into(holder.ivHead);
        holder.tvName.setText(contact.getContact());
        // Any signature text puts the name at the top so it sits above the signature, and a null
        // or empty one centres it.
        holder.tvSigture.setText(contact.getSigture());
        // 没有签名时名称居中
        holder.tvName.setGravity(contact.getSigture() != null && contact.getSigture().length() > 0
                ? Gravity.TOP : Gravity.CENTER_VERTICAL);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    // Reports the position captured at bind time, which is an index into mDatas.
                    mOnItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size of whatever list was last given through the constructor or setDatas.
        return mDatas.size();
    }

    /**
     * Holder for item_contact_group; ivCheck and tvAdmin are looked up here only so that binding
     * can hide them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivCheck;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvAdmin;
        private TextView tvSigture;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAdmin = itemView.findViewById(R.id.tv_admin);
            tvSigture = itemView.findViewById(R.id.tv_sigture);
        }
    }
}
