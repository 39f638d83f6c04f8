/*
 * Binds friend-request rows from a list the caller owns into swipeable items, loads each avatar
 * with Glide, and picks the row's controls from its istatus string. Status "1" offers consent and
 * refuse buttons wired to onConsent and onRefuse. Status "2" shows an added label with a delete
 * button, and any other value shows a refused label with delete. Every tap goes through the
 * OnFriendStateClick given to the constructor, and each listener checks it for null first, so a
 * null callback leaves the rows inert. The list is only read here, so callers must notify the
 * adapter after editing it.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.ApplyFriendBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.garvonor.geology.widget.SwipeMenuLayout;

import java.util.List;

public class NewFriendAdapter extends RecyclerView.Adapter<NewFriendAdapter.ViewHolder> {
    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so changes to it
     * show only after the caller notifies the adapter.
     */
    private List<ApplyFriendBean.DataBean.ListBean> mFriends;
    private Context mContext;
    private CustomInterface.OnFriendStateClick mOnFriendStateClick;

    public NewFriendAdapter(List<ApplyFriendBean.DataBean.ListBean> friends,
                            Context context, CustomInterface.OnFriendStateClick onFriendStateClick) {
        mFriends = friends;
        mContext = context;
        mOnFriendStateClick = onFriendStateClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_new_friend, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each listener below captures this bean and the bind-time position, so a tap reports the
        // row as it was when last bound.
        final ApplyFriendBean.DataBean.ListBean friendBean = mFriends.get(position);
        // Null text clears the label, so a recycled row does not keep the previous row's message
        // or name.
        if (friendBean.getMessage() != null) {
            holder.tvMsg.setText(friendBean.getMessage());
        } else {
            holder.tvMsg.setText("");
        }
        if (friendBean.getUserNickname() != null) {
            holder.tvName.setText(friendBean.getUserNickname());
        } else {
            holder.tvName.setText("");
        }
        // Placeholder and error both use the default avatar, so the row shows it while loading and
        // when the avatar load fails.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 3));
        Glide.with(mContext).load(friendBean.getAvatar())
                .apply(requestOptions).into(holder.ivHead);
        // Compares istatus as a string, so any value other than "1" or "2" falls through to the
        // last branch.
        if (friendBean.getIstatus().equals("1")) {
            holder.flRoot.setEnabled(true);
            holder.tvConsent.setText(R.string.consent);
            holder.tvConsent.setBackgroundResource(R.mipmap.anniu);
            holder.tvConsent.setTextColor(mContext.getResources().getColor(android.R.color.white));
            holder.bnRefuse.setText(R.string.refuse);
            // Consent is clickable only in this branch; the other branches set its listener to
            // null so a recycled holder cannot fire onConsent.
            holder.tvConsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFriendStateClick != null) {
                        mOnFriendStateClick.onConsent(friendBean.getId());
                    }
                }
            });
            // Here the right-hand button refuses and reports only the request id; in the other
            // branches the same button deletes and reports the whole bean.
            holder.bnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFriendStateClick != null) {
                        mOnFriendStateClick.onRefuse(friendBean.getId());
                    }
                }
            });
            holder.flRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFriendStateClick != null) {
                        mOnFriendStateClick.onItemClick(position);
                    }
                }
            });
        } else if (friendBean.getIstatus().equals("2")) {
            // A recycled holder may come from a pending or a refused row: the label takes no tap
            // here and the row is enabled again.
            holder.flRoot.setEnabled(true);
            holder.tvConsent.setOnClickListener(null);
            holder.tvConsent.setText(R.string.added);
            holder.tvConsent.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            holder.tvConsent.setTextColor(mContext.getResources().getColor(R.color.color_afafaf));
            holder.bnRefuse.setText(R.string.del);
            holder.bnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFriendStateClick != null) {
                        // The swipe menu is closed before the delete callback runs, so the holder
                        // is not left swiped open when the caller removes or rebinds the row.
                        holder.swipeMenuLayout.quickClose();
                        mOnFriendStateClick.onDelItem(friendBean);
                    }
                }
            });
            holder.flRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFriendStateClick != null) {
                        mOnFriendStateClick.onItemClick(position);
                    }

                }
            });
        } else {
            // Only this branch disables flRoot; the other branches enable it again.
            holder.flRoot.setEnabled(false);
            holder.tvConsent.setOnClickListener(null);
            holder.tvConsent.setText(R.string.refuse);
            holder.tvConsent.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            holder.tvConsent.setTextColor(mContext.getResources().getColor(R.color.color_afafaf));
            holder.bnRefuse.setText(R.string.del);
            // No row click listener is set here; because the row is disabled, it ignores taps even
            // if a recycled holder still carries a listener from another status.
            holder.bnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFriendStateClick != null) {
                        holder.swipeMenuLayout.quickClose();
                        mOnFriendStateClick.onDelItem(friendBean);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // One row per bean, with no header or footer.
        return mFriends.size();
    }

    /**
     * Caches the views of one inflated item_new_friend layout; swipeMenuLayout is kept so that
     * delete taps can close the menu.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivHead;
        private TextView tvName, tvMsg, tvConsent;
        private Button bnRefuse;
        private FrameLayout flRoot;
        private SwipeMenuLayout swipeMenuLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMsg = itemView.findViewById(R.id.tv_msg);
            tvConsent = itemView.findViewById(R.id.tv_consent);
            bnRefuse = itemView.findViewById(R.id.bn_refuse);
            flRoot = itemView.findViewById(R.id.fl_root);
            swipeMenuLayout = itemView.findViewById(R.id.new_friend_swipe_layout);

        }
    }
}
