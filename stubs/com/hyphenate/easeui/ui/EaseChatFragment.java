// Stands in for the chat UI kit's (EaseUI) chat screen; written from its subclass ChatFragment.
// Built in code: a title bar, the conversation's messages and an input line that sends text.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.utils.DateUtil;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Arguments: "userId" (the peer or group id) and "chatType" (1 single, 2 group, 3 chat room).
 */
public class EaseChatFragment extends Fragment {
    protected int chatType;
    protected String toChatUsername;
    protected EaseTitleBar titleBar;
    protected EaseChatInputMenu inputMenu;

    private ListView listView;
    private MessageAdapter messageAdapter;
    private EaseChatFragmentHelper chatFragmentHelper;
    private EaseCustomChatRowProvider customChatRowProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        chatType = args.getInt("chatType", 1);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new EaseTitleBar(context);
        listView = new ListView(context);
        inputMenu = new EaseChatInputMenu(context);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpView();
        // 子类在 setUpView 里设置 helper，之后才能取自定义消息行
        if (chatFragmentHelper != null) {
            customChatRowProvider = chatFragmentHelper.onSetCustomChatRowProvider();
        }
        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * Messages that arrive for this conversation while it is shown go straight into the list.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (toChatUsername.equals(message.conversationId())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshList();
                        }
                    });
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    protected void setUpView() {
        // This stub always shows the nick from the profile provider. In a group chat the kit
        // titles the screen with the group's name and opens the group details from the title bar's
        // right button. Here, toGroupDetails runs only when a subclass calls it.
        titleBar.setTitle(EaseUI.getInstance().getUser(toChatUsername).getNick());
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // This stub can only send text from this button. The kit's extend menu (camera, pictures,
        // location) and its call to onExtendMenuItemClick are not built, so that callback never
        // runs.
        inputMenu.getPrimaryMenu().getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();
            }
        });
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    protected void toGroupDetails() {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onEnterToChatDetails();
        }
    }

    protected void inputAtUsername(String username) {
        inputAtUsername(username, true);
    }

    /**
     * In a group chat, puts the user's name at the cursor ("@name " or "name ") and remembers
     * the user for the next message; not for oneself.
     */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (chatType != 2 || username.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        EaseAtMessageHelper.get().addAtUser(username);
        String nick = EaseUI.getInstance().getUser(username).getNick();
        EditText editText = inputMenu.getPrimaryMenu().getEditText();
        editText.getText().insert(Math.max(editText.getSelectionStart(), 0), (autoAddAtSymbol ? "@" : "") + nick + " ");
    }

    private void sendTextMessage() {
        EditText editText = inputMenu.getPrimaryMenu().getEditText();
        String content = editText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
            EaseAtMessageHelper.get().setAtUsers(message);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        editText.setText("");
        refreshList();
    }

    private void refreshList() {
        if (messageAdapter == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        conversation.markAllMessagesAsRead();
        // This stub puts the whole conversation in the list on every refresh; the kit loads
        // messages in pages and fetches older ones on pull-to-refresh.
        messageAdapter.messages = new ArrayList<>(conversation.getAllMessages());
        messageAdapter.notifyDataSetChanged();
        listView.setSelection(messageAdapter.getCount() - 1);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * A plain row: sender and time above the text or the image; sent rows on the right.
     */
    private View createRow(EMMessage message) {
        Context context = getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        row.setPadding(dp(10), dp(6), dp(10), dp(6));
        TextView header = new TextView(context);
        header.setTextSize(12);
        header.setText(EaseUI.getInstance().getUser(message.getFrom()).getNick() + "  "
                + DateUtil.getTimestampString(new Date(message.getMsgTime())));
        setAvatarClicks(header, message.getFrom());
        row.addView(header);
        if (message.getType() == EMMessage.Type.IMAGE) {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(((EMImageMessageBody) message.getBody()).getLocalUrl()).into(image);
            row.addView(image, new LinearLayout.LayoutParams(dp(120), dp(120)));
        } else {
            TextView content = new TextView(context);
            content.setTextSize(16);
            content.setPadding(dp(8), dp(6), dp(8), dp(6));
            content.setBackgroundColor(message.direct() == EMMessage.Direct.SEND ? 0xFFD6ECFF : 0xFFEEEEEE);
            content.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)),
                    TextView.BufferType.SPANNABLE);
            row.addView(content);
        }
        return row;
    }

    private void setAvatarClicks(View avatar, final String username) {
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
                return true;
            }
        });
    }

    private class MessageAdapter extends BaseAdapter {
        private List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The custom provider's row where it gives one, else a plain row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = getItem(position);
            View row = null;
            if (customChatRowProvider != null) {
                row = customChatRowProvider.getCustomChatRow(message, position, this);
            }
            if (row == null) {
                row = createRow(message);
            } else {
                View avatar = row.findViewById(getResources().getIdentifier("iv_userhead", "id", getContext().getPackageName()));
                if (avatar != null) {
                    setAvatarClicks(avatar, message.getFrom());
                }
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatFragmentHelper != null) {
                        // The returned boolean is dropped; in the kit, a false answer lets the
                        // row's own click handling go ahead.
                        chatFragmentHelper.onMessageBubbleClick(message);
                    }
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (chatFragmentHelper != null) {
                        chatFragmentHelper.onMessageBubbleLongClick(message);
                    }
                    return true;
                }
            });
            return row;
        }
    }

    public interface EaseChatFragmentHelper {
        /**
         * Called before each message is sent.
         */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /**
         * True when handled; the stand-in has no default handling either way.
         */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        /**
         * Null keeps the default rows.
         */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
