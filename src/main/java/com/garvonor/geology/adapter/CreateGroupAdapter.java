/*
 * Renders contacts or group members in item_contact_group and decides for each row whether it
 * shows a check box and what a tap does, based on the list type and the viewer's group role.
 * Checkable rows report their position to OnContactItemClick and show xuan2 or xuan1 from
 * ContactBean.isCheck. In types "3" and "8" a tap opens UserInfoActivity for that user, and other
 * rows that cannot be checked ignore taps. setType, setIndenty and setDatas only store values, so
 * callers notify afterwards.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.List;

/**
 * ***Description: 选择联系人/群成员的列表。type: "3"查看群成员 "4"建群 "5"添加成员 "6"删除成员
 * "7"设置管理员/转发 "8"查看部落成员；indenty是自己在群里的身份："1"群主 "2"管理员 "3"成员。
 * 选中状态由调用方在onItemClick里切换（ContactBean.setCheck）
 */
public class CreateGroupAdapter extends RecyclerView.Adapter<CreateGroupAdapter.ViewHolder> {

    private List<ContactBean> mDatas;
    private Context mContext;
    /**
     * Stays null until setType is called; a null type matches none of the checks below, so every
     * row is checkable.
     */
    private String type;
    /**
     * Defaults to "3", so without setIndenty the viewer cannot select admins in type "6".
     */
    private String indenty = "3";
    private CustomInterface.OnContactItemClick mOnItemClick;

    public CreateGroupAdapter(List<ContactBean> mDatas, Context context, CustomInterface.OnContactItemClick onItemClick) {
        this.mDatas = mDatas;
        mContext = context;
        mOnItemClick = onItemClick;
    }

    public void setIndenty(String indenty) {
        this.indenty = indenty;
    }

    public void setType(String type) {
        this.type = type;
    }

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
        final ContactBean contact = mDatas.get(position);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 3));
        Glide.with(mContext)
                .load(contact.getAvatar())
                .apply(requestOptions)
                .into(holder.ivHead);
        holder.tvName.setText(contact.getContact());
        holder.tvSigture.setText(contact.getSigture());
        holder.tvName.setGravity(contact.getSigture() != null && contact.getSigture().length() > 0
                ? Gravity.TOP : Gravity.CENTER_VERTICAL);

        // 群主、管理员标记只在成员列表里显示
        if (("3".equals(type) || "6".equals(type)) && "1".equals(contact.getType())) {
            // Role labels appear only for types "3" and "6": contact type "1" shows 群主, "2" shows
            // 管理员, and anything else hides the label.
            holder.tvAdmin.setVisibility(View.VISIBLE);
            holder.tvAdmin.setText("群主");
        } else if (("3".equals(type) || "6".equals(type)) && "2".equals(contact.getType())) {
            holder.tvAdmin.setVisibility(View.VISIBLE);
            holder.tvAdmin.setText("管理员");
        } else {
            holder.tvAdmin.setVisibility(View.GONE);
        }

        // Example for type "6": an admin contact viewed with indenty "2" gives false and with
        // indenty "1" gives true. A plain member contact gives true for any viewer, and an owner
        // contact always gives false.
        boolean checkable;
        if ("3".equals(type) || "8".equals(type)) {
            checkable = false;
        } else if ("6".equals(type)) {
            // 群主不能删；管理员只有群主能删
            checkable = !"1".equals(contact.getType())
                    && (!"2".equals(contact.getType()) || "1".equals(indenty));
        } else {
            checkable = true;
        }

        if (checkable) {
            holder.ivCheck.setVisibility(View.VISIBLE);
            // The mark comes from the bean at bind time, so after the caller toggles setCheck it
            // must notify the adapter for the mark to change.
            holder.ivCheck.setImageResource(contact.isCheck() ? R.mipmap.xuan2 : R.mipmap.xuan1);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onItemClick(position);
                    }
                }
            });
        } else {
            holder.ivCheck.setVisibility(View.GONE);
            // Rows that cannot be checked in types "3" and "8" open the profile, passing the
            // contact id under "id" in a Bundle stored as the "UserInfoActivity" extra.
            if ("3".equals(type) || "8".equals(type)) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("id", contact.getId());
                        Intent in = new Intent(mContext, UserInfoActivity.class);
                        in.putExtra("UserInfoActivity", b);
                        mContext.startActivity(in);
                    }
                });
            } else {
                // Clears any listener left from the holder's previous row, so an owner or
                // protected admin row in type "6" ignores taps.
                holder.itemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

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
