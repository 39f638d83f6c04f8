/*
 * Lists the current user's chat groups and opens a group chat when a row is tapped.
 * initContentView sets up the list and sends one groups request with tag 1 for page 1 and page
 * size ConstantValue.pageMaxNum. The success callback replaces the contents of mDatas and
 * refreshes the adapter. The inner adapter reads that same list for every row, and toChat builds
 * the ChatActivity extras from the tapped row's getGroupidEasemob value.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.bean.GroupsBean;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CircleRoundTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的群聊（发现页和联系人页都打开这里）；点一行进入该群的群聊。
 */
public class GroupsActivity extends BaseActivity {
    /**
     * Request tag passed to the presenter and checked in onReceiveDataFromNetSuccess to pick out
     * this response.
     */
    private int groups = 1;
    private Presenter presenter;
    private RecyclerView rvGroups;
    /**
     * Backing list owned by the activity and read directly by GroupsAdapter, so every change to it
     * is followed by notifyDataSetChanged.
     */
    private List<GroupsBean.DataBean.ListBean> mDatas;
    private GroupsAdapter groupsAdapter;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_groups, null);
    }

    @Override
    protected void initContentView() {
        setTitle("群聊");
        presenter = new PresenterImp(this);
        rvGroups = findViewById(R.id.rv_groups);
        mDatas = new ArrayList<>();
        groupsAdapter = new GroupsAdapter();
        rvGroups.setLayoutManager(new LinearLayoutManager(mContext));
        rvGroups.setAdapter(groupsAdapter);
        showProgress(true);
        // 一次取全部群
        presenter.queryGroups(groups, VariableValue.getInstance().getAuthorization(), 1, ConstantValue.pageMaxNum);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // Responses with any other tag are left to the base class call above.
        if (type == groups) {
            showProgress(false);
            GroupsBean groupsBean = GsonUtils.getGsonBean(receiveContent, GroupsBean.class);
            // On a non-success code the earlier rows stay unchanged; the progress indicator has
            // already been hidden.
            if (groupsBean.getCode() == ConstantValue.success_code) {
                // Clearing before adding replaces the rows instead of appending, so a repeated
                // load does not duplicate groups; a null list leaves the view empty.
                mDatas.clear();
                if (groupsBean.getData().getList() != null) {
                    mDatas.addAll(groupsBean.getData().getList());
                }
                groupsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    /**
     * 群聊用环信群 id 打开，chatType 2
     */
    private void toChat(int position) {
        Bundle b = new Bundle();
        b.putInt("chatType", 2);
        // ChatActivity hands these extras straight to ChatFragment, where chatType 2 together with
        // this id selects the group conversation.
        b.putString("userId", mDatas.get(position).getGroupidEasemob());
        b.putString("type", "group");
        Intent in = new Intent(mContext, ChatActivity.class);
        in.putExtras(b);
        startActivity(in);
    }

    private class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_contact_group, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // When getGroupChat returns null, the name and image are not set for this row, but the
            // row still responds to a tap.
            GroupsBean.DataBean.ListBean.GroupChatBean group = mDatas.get(position).getGroupChat();
            RequestOptions requestOptions = new RequestOptions();
            // The default group icon serves as both placeholder and error image, and
            // CircleRoundTransform, built with argument 3, is applied to the avatar.
            requestOptions.placeholder(R.drawable.ease_group_icon)
                    .error(R.drawable.ease_group_icon)
                    .transform(new CircleRoundTransform(mContext, 3));
            if (group != null) {
                holder.tvName.setText(group.getGroupname());
                Glide.with(mContext).load(group.getImage()).apply(requestOptions).into(holder.ivHead);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to look the row up in mDatas.
                    toChat(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivHead;
            private TextView tvName;

            ViewHolder(View itemView) {
                super(itemView);
                // 复用联系人行，不要勾选框
                itemView.findViewById(R.id.iv_check).setVisibility(View.GONE);
                ivHead = itemView.findViewById(R.id.iv_head);
                tvName = itemView.findViewById(R.id.tv_name);
            }
        }
    }
}
