/*
 * Lists chat conversations from the chat client, newest first, with an unread count per row, and
 * opens the chat screen when a row is tapped. refresh rebuilds the conversations list on every
 * onResume, and the adapter reads that same list when binding rows. Each row's time, text and chat
 * type come from the conversation's last message, which is why conversations with no messages are
 * left out. The right-hand title icon opens the add menu dialog.
 */
package com.garvonor.geology.ui.fragments;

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
import com.garvonor.geology.dialog.CustomAddDialog;
import com.garvonor.geology.ui.activities.ChatActivity;
import com.garvonor.geology.ui.base.BaseFragment;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.DateUtil;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 消息tab：会话列表，最新的在前，带未读数；点一行进入该会话。
 */
public class TabMsgFragment extends BaseFragment {
    private RecyclerView rvMsg;
    private List<EMConversation> conversations;
    private ConversationAdapter conversationAdapter;

    /**
     * Each call returns a new fragment; nothing is cached.
     */
    public static TabMsgFragment getInstance() {
        return new TabMsgFragment();
    }

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.fragment_msg_tab, null);
    }

    @Override
    protected void initContentView(View view) {
        TextView tvTitle = view.findViewById(R.id.title);
        // The title is the second entry of the tab name array.
        tvTitle.setText(getResources().getStringArray(R.array.tab_names)[1]);
        // 作为tab显示，不要返回键
        view.findViewById(R.id.fl_back).setVisibility(View.GONE);
        // 右上角"+"：发起群聊、添加好友（CustomAddDialog 默认 type "1"）
        ((ImageView) view.findViewById(R.id.iv_right)).setImageResource(R.mipmap.gengduo);
        view.findViewById(R.id.fl_iv_right).setVisibility(View.VISIBLE);
        view.findViewById(R.id.fl_iv_right).setOnClickListener(this);
        rvMsg = view.findViewById(R.id.rv_msg);
        conversations = new ArrayList<>();
        conversationAdapter = new ConversationAdapter();
        rvMsg.setLayoutManager(new LinearLayoutManager(mContext));
        rvMsg.setAdapter(conversationAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the tab returns to the foreground, so unread counts and order follow
        // messages received in the meantime.
        refresh();
    }

    /**
     * 刷新会话：重新取全部会话，按最后一条消息的时间从新到旧排
     */
    public void refresh() {
        // 视图还没建好时什么都不做，onResume 会再刷新
        if (conversationAdapter == null) {
            return;
        }
        // The list is rebuilt from scratch. The adapter holds this same list, so it is told with
        // notifyDataSetChanged afterwards.
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Empty conversations are skipped because lastMessage indexes the final message, which
            // an empty list does not have.
            if (conversation.getAllMessages().size() > 0) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                long t1 = lastMessage(c1).getMsgTime();
                long t2 = lastMessage(c2).getMsgTime();
                // Sorts newest first: with t1 = 100 and t2 = 200, the result 1 puts c1 after c2.
                // Equal times keep their relative order, since the sort is stable.
                return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
            }
        });
        conversationAdapter.notifyDataSetChanged();
    }

    /**
     * Callers must pass a conversation with at least one message; refresh keeps only those.
     */
    private EMMessage lastMessage(EMConversation conversation) {
        List<EMMessage> messages = conversation.getAllMessages();
        return messages.get(messages.size() - 1);
    }

    /**
     * chatType 与通知栏进入时相同：1 单聊，2 群聊，3 聊天室
     */
    private void toChat(EMConversation conversation) {
        // The chat type comes from the last message. Any type other than single or group chat
        // opens as a chat room.
        EMMessage.ChatType chatType = lastMessage(conversation).getChatType();
        Intent intent = new Intent(mContext, ChatActivity.class);
        // The conversation id is passed as userId for both users and groups.
        intent.putExtra("userId", conversation.conversationId());
        if (chatType == EMMessage.ChatType.Chat) {
            intent.putExtra("chatType", ConstantValue.CHATTYPE_SINGLE);
        } else if (chatType == EMMessage.ChatType.GroupChat) {
            intent.putExtra("chatType", ConstantValue.CHATTYPE_GROUP);
        } else {
            intent.putExtra("chatType", ConstantValue.CHATTYPE_CHATROOM);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_iv_right) {
            CustomAddDialog customAddDialog = new CustomAddDialog();
            customAddDialog.setArguments(new Bundle());
            // Uses the fragment's own FragmentManager; the empty Bundle leaves the dialog at its
            // default type.
            customAddDialog.show(getFragmentManager(), "CustomAddDialog");
        }
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final EMConversation conversation = conversations.get(position);
            EMMessage message = lastMessage(conversation);
            // Nickname and avatar are looked up by conversation id through EaseUI.
            EaseUser user = EaseUI.getInstance().getUser(conversation.conversationId());
            // Single chats fall back to the default user avatar and other types to the group icon,
            // both while loading and on error.
            int avatar = message.getChatType() == EMMessage.ChatType.Chat ? R.drawable.ease_default_avatar : R.drawable.ease_group_icon;
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(avatar)
                    .error(avatar)
                    .transform(new CircleRoundTransform(mContext, 3));
            Glide.with(mContext).load(user.getAvatar()).apply(requestOptions).into(holder.ivAvatar);
            holder.tvName.setText(user.getNick());
            // The message digest has its emoji codes turned into images and is set as spannable
            // text.
            holder.tvMsg.setText(EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(message, mContext)),
                    TextView.BufferType.SPANNABLE);
            holder.tvTime.setText(DateUtil.getTimestampString(new Date(message.getMsgTime())));
            int unread = conversation.getUnreadMsgCount();
            // The unread badge is hidden at zero so a recycled row does not keep an old count.
            if (unread > 0) {
                holder.tvUnread.setText(String.valueOf(unread));
                holder.tvUnread.setVisibility(View.VISIBLE);
            } else {
                holder.tvUnread.setVisibility(View.GONE);
            }
            // The listener is set on every bind so a recycled row opens the conversation it now
            // shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toChat(conversation);
                }
            });
        }

        @Override
        public int getItemCount() {
            return conversations.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView ivAvatar;
            private TextView tvName, tvMsg, tvTime, tvUnread;

            ViewHolder(View itemView) {
                super(itemView);
                ivAvatar = itemView.findViewById(R.id.iv_avatar);
                tvName = itemView.findViewById(R.id.tv_name);
                tvMsg = itemView.findViewById(R.id.tv_msg);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvUnread = itemView.findViewById(R.id.tv_unread);
            }
        }
    }
}
