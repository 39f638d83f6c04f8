/*
 * Binds ContactBean rows for contact and group-member lists, choosing layout and click behaviour
 * by the string set with setType and, for type "6", also by the value set with setIndenty. setType
 * must be called before the first bind, since onBindViewHolder calls equals on it. An avatar tap
 * always opens UserInfoActivity with the contact id. A row tap either opens that same screen, or
 * flips the contact's check flag and reports the position to the OnContactItemClick callback, or
 * does nothing. The check icon is drawn last from the contact's check flag.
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

public class TribeGroupAdapter extends RecyclerView.Adapter <TribeGroupAdapter.ViewHolder>{

    private List<ContactBean> mDatas;
    private Context mContext;
    private String type;
    /**
     * Defaults to "3", which matches neither role branch of type "6". Such rows get only gravity
     * and signature until setIndenty supplies "1" or "2".
     */
    private String indenty = "3";
    /**
     * May be null. Every toggle handler then ignores taps, leaving the check flag unchanged.
     */
    private CustomInterface.OnContactItemClick mOnItemClick;

    public TribeGroupAdapter(List<ContactBean> mDatas, Context context, CustomInterface.OnContactItemClick onItemClick) {
        this.mDatas = mDatas;
        mContext = context;
        mOnItemClick = onItemClick;
    }

    public void setIndenty(String indenty) {
        this.indenty = indenty;
    }

    /**
     * Takes effect only on the next bind, because this setter does not call notifyDataSetChanged.
     */
    public void setType(String type) {
        this.type = type;

    }

    /**
     * Swaps in the new list reference and redraws every row. The old list is no longer read.
     */
    public void setDatas(List<ContactBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_contact_group, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Final so the click listeners below act on the contact from this bind.
        final ContactBean contact = mDatas.get(position);
        holder.tvName.setText(contact.getContact());
//      联系人头像加载
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 3));
        Glide.with(mContext)
                .load(contact.getAvatar())
                .apply(requestOptions)
                .into(holder.ivHead);
        holder.tvName.setText(contact.getContact());
        // The contact id travels inside a Bundle stored under the extra key "UserInfoActivity",
        // not as a top-level extra.
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("id",contact.getId());
                Intent in = new Intent(mContext, UserInfoActivity.class);
                in.putExtra("UserInfoActivity",b);
                mContext.startActivity(in);
            }
        });
        // Type "8" also matches the "3"/"8" branch below, which sets no row listener, so this
        // user-info listener is the one that stays.
        if (type.equals("8")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("id",contact.getId());
                    Intent in = new Intent(mContext, UserInfoActivity.class);
                    in.putExtra("UserInfoActivity",b);
                    mContext.startActivity(in);
                }
            });
        }
        // Plain selection list: the role label is hidden, and every row toggles its check flag on
        // tap.
        if (type.equals("5")) {
            holder.tvName.setGravity(Gravity.TOP);
            holder.tvAdmin.setVisibility(View.GONE);
            holder.tvSigutre.setText(contact.getSigture());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        // The flag flips before the callback runs, so the callback sees the new
                        // state. The icon changes only when this row is bound again.
                        contact.setCheck(!contact.isCheck());
                        mOnItemClick.onItemClick(position);
                    }
                }
            });
        } else if (type.equals("6")) {
            holder.tvName.setGravity(Gravity.TOP);
            holder.tvSigutre.setText(contact.getSigture());
            // When indenty is "1", rows of contact type "2" can be selected and show the checkbox.
            // When indenty is "2", the same rows hide the checkbox.
            if (indenty.equals("1")){
                // Contact type "1" is labelled 群主 and its click handler is cleared, so that row
                // cannot be selected.
                if (contact.getType().equals("1")) {
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.tvAdmin.setVisibility(View.VISIBLE);
                    holder.tvAdmin.setText("群主");
                    holder.itemView.setOnClickListener(null);
                } else if (contact.getType().equals("2")) {
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    holder.tvAdmin.setVisibility(View.VISIBLE);
                    holder.tvAdmin.setText("管理员");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClick != null) {
                                contact.setCheck(!contact.isCheck());
                                mOnItemClick.onItemClick(position);
                            }
                        }
                    });
                }else{
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    holder.tvAdmin.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClick != null) {
                                contact.setCheck(!contact.isCheck());
                                mOnItemClick.onItemClick(position);
                            }
                        }
                    });
                }
            }else if(indenty.equals("2")){
                // The owner row is handled the same way as under indenty "1": label shown,
                // checkbox hidden, no tap handler.
                if (contact.getType().equals("1")) {
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.tvAdmin.setVisibility(View.VISIBLE);
                    holder.tvAdmin.setText("群主");
                    holder.itemView.setOnClickListener(null);
                } else if (contact.getType().equals("2")) {
                    // Manager rows hide the checkbox here but still toggle their check flag on
                    // tap.
                    holder.ivCheck.setVisibility(View.GONE);
                    holder.tvAdmin.setVisibility(View.VISIBLE);
                    holder.tvAdmin.setText("管理员");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClick != null) {
                                contact.setCheck(!contact.isCheck());
                                mOnItemClick.onItemClick(position);
                            }
                        }
                    });
                }else{
                    holder.ivCheck.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClick != null) {
                                contact.setCheck(!contact.isCheck());
                                mOnItemClick.onItemClick(position);
                            }
                        }
                    });
                    holder.tvAdmin.setVisibility(View.GONE);
                }
            }
        }else if(type.equals("7")) {
            holder.tvAdmin.setVisibility(View.GONE);
            holder.tvName.setGravity(Gravity.CENTER);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        contact.setCheck(!contact.isCheck());
                        mOnItemClick.onItemClick(position);
                    }
                }
            });
        } else if (type.equals("3") || type.equals("8")) {
            holder.ivCheck.setVisibility(View.GONE);
            holder.tvName.setGravity(Gravity.TOP);
            if (contact.getType().equals("1")) {
                holder.tvAdmin.setVisibility(View.VISIBLE);
                holder.tvAdmin.setText("群主");
            } else if (contact.getType().equals("2")) {
                holder.tvAdmin.setVisibility(View.VISIBLE);
                holder.tvAdmin.setText("管理员");
            } else {
                holder.tvAdmin.setVisibility(View.GONE);

            }
            holder.tvSigutre.setText(contact.getSigture());
        } else if (type.equals("4")) {
            holder.ivCheck.setVisibility(View.VISIBLE);
            holder.tvName.setGravity(Gravity.CENTER);
            holder.tvAdmin.setVisibility(View.GONE);
            holder.tvSigutre.setText(contact.getSigture());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        contact.setCheck(!contact.isCheck());
                        mOnItemClick.onItemClick(position);
                    }
                }
            });
        }
//        选择框
        if (mDatas.get(position).isCheck()) {
            holder.ivCheck.setImageResource(R.mipmap.xuan2);
        } else {
            holder.ivCheck.setImageResource(R.mipmap.xuan1);
        }
    }

    @Override
    public int getItemCount() {
        // There is no footer row here, so the count equals the list size.
        return mDatas.size();
    }

    /**
     * Caches the views of item_contact_group, and onBindViewHolder reaches its fields directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCheck;
        private ImageView ivHead;
        private TextView tvName;
        private TextView tvAdmin;
        private TextView tvSigutre;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCheck = itemView.findViewById(R.id.iv_check);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAdmin = itemView.findViewById(R.id.tv_admin);
            tvSigutre = itemView.findViewById(R.id.tv_sigture);
        }
    }
}
