// Stands in for the chat UI kit's (EaseUI) message row base; written from its subclass
// EaseChatRowTranspond. The subclass inflates the layout; this base finds its views by id name.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.DateUtil;

import java.util.Date;

/**
 * The constructor inflates, binds and sets up the row: onInflateView, then bubble, progress_bar
 * and msg_status, onFindViewById, the time and sender, onSetUpView and onViewUpdate.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected Context context;
    protected EMMessage message;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        inflater = LayoutInflater.from(context);
        onInflateView();
        bubbleLayout = findViewById(id("bubble"));
        progressBar = findViewById(id("progress_bar"));
        statusView = findViewById(id("msg_status"));
        onFindViewById();
        setUpBaseView();
        onSetUpView();
        onViewUpdate(message);
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * The time, the sender's name and avatar; no read or delivery receipts.
     */
    private void setUpBaseView() {
        TextView timestamp = findViewById(id("timestamp"));
        // Every row shows its time here; EaseUI shows it on the first row and hides it when the
        // message is close in time to the previous one.
        if (timestamp != null) {
            timestamp.setText(DateUtil.getTimestampString(new Date(message.getMsgTime())));
        }
        EaseUser user = EaseUI.getInstance().getUser(message.getFrom());
        TextView userNick = findViewById(id("tv_userid"));
        if (userNick != null) {
            userNick.setText(user.getNick());
        }
        ImageView avatar = findViewById(id("iv_userhead"));
        if (avatar != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(context).load(user.getAvatar()).into(avatar);
        }
        View ack = findViewById(id("tv_ack"));
        if (ack != null) {
            ack.setVisibility(GONE);
        }
        View delivered = findViewById(id("tv_delivered"));
        if (delivered != null) {
            delivered.setVisibility(GONE);
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onViewUpdate(EMMessage msg);
}
