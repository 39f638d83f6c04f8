/*
 * Lays out at most MAX_CELLS cells: member cells first, then a "+" cell, then a "－" cell for an
 * owner or admin. memberCount decides how many members fit by reserving one or two action cells.
 * Both onBindViewHolder and getItemCount use memberCount, so the action cells always follow the
 * last member shown. Member taps report the user id, and action taps call onAddMember or
 * onDelMember.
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

/**
 * ***Description: 群详情里的成员格子，后面跟"+"（加成员），群主/管理员还有"－"（删成员）。
 * 最多显示4行，全部成员在"查看全部成员"里
 */
public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {
    /**
     * The total number of cells, action cells included; members beyond the limit are not shown in
     * this grid.
     */
    private static final int MAX_CELLS = 20;
    private List<GroupMemberBean.DataBean.ListBean> members;
    private Context mContext;
    private CustomInterface.OnGroupClickListener mOnGroupClickListener;
    /**
     * Defaults to "3", an ordinary member, so only "+" is shown until setIdentity changes it.
     */
    private String identity = "3";

    public GroupMemberAdapter(List<GroupMemberBean.DataBean.ListBean> members, Context context,
                              CustomInterface.OnGroupClickListener onGroupClickListener) {
        this.members = members;
        this.mContext = context;
        this.mOnGroupClickListener = onGroupClickListener;
    }

    /**
     * 自己在群里的身份："1"群主 "2"管理员 "3"成员
     */
    public void setIdentity(String identity) {
        // Only stores the value; the caller must notify the adapter for the action cells to be
        // laid out again.
        this.identity = identity;
    }

    private boolean canDel() {
        return "1".equals(identity) || "2".equals(identity);
    }

    /**
     * Reserves room for the action cells: an admin with 30 members gets min(30, 18) = 18 member
     * cells, and a plain member with 5 members gets min(5, 19) = 5.
     */
    private int memberCount() {
        return Math.min(members.size(), MAX_CELLS - (canDel() ? 2 : 1));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_group_member, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions below memberCount are members; the cell at memberCount is "+" and the one
        // after it is "－".
        if (position < memberCount()) {
            final GroupMemberBean.DataBean.ListBean member = members.get(position);
            holder.ivAvatar.setVisibility(View.VISIBLE);
            holder.tvAction.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar)
                    .transform(new CircleRoundTransform(mContext, 3));
            Glide.with(mContext).load(member.getUserAvatar())
                    .apply(requestOptions)
                    .into(holder.ivAvatar);
            // 有备注显示备注
            if (member.getRemark() != null && member.getRemark().length() > 0) {
                // An empty remark is treated like a null one and falls back to the nickname.
                holder.tvName.setText(member.getRemark());
            } else {
                holder.tvName.setText(member.getUserNickname());
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnGroupClickListener != null) {
                        mOnGroupClickListener.onMemberClick(member.getUserId());
                    }
                }
            });
        } else {
            // Example: for an admin viewing 5 members, position 5 is "+" and position 6 is "－".
            final boolean isAdd = position == memberCount();
            holder.ivAvatar.setVisibility(View.GONE);
            holder.tvAction.setVisibility(View.VISIBLE);
            holder.tvAction.setText(isAdd ? "+" : "－");
            // Cleared because a recycled member cell may still carry a name.
            holder.tvName.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnGroupClickListener != null) {
                        if (isAdd) {
                            mOnGroupClickListener.onAddMember();
                        } else {
                            mOnGroupClickListener.onDelMember();
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Continuing the examples, an admin with 30 members gets 18 + 2 = 20 items and a member
        // with 5 gets 5 + 1 = 6; with no members only the action cells remain.
        return memberCount() + (canDel() ? 2 : 1);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivAvatar;
        private TextView tvAction;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvAction = itemView.findViewById(R.id.tv_action);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
