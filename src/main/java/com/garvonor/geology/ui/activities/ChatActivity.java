/*
 * Hosts one ChatFragment in the fl_chat container and gives it the launching intent's extras
 * unchanged as its arguments; the activity keeps no state of its own.
 */
package com.garvonor.geology.ui.activities;

import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.ui.fragments.ChatFragment;

/**
 * 聊天页：承载 ChatFragment。启动方把 "userId"（单聊为对方账号，群聊为环信群 id）和
 * "chatType"（1 单聊，2 群聊，3 聊天室；不传为单聊）直接放在 intent 里，原样作为会话参数。
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_chat, null);
    }

    @Override
    protected void initContentView() {
        // 会话页有自己的标题栏
        hideActionBar();
        ChatFragment chatFragment = new ChatFragment();
        // Because the whole extras bundle is passed on, any extra the caller adds reaches the
        // fragment too, such as the "type" that GroupsActivity sets.
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_chat, chatFragment).commit();
    }
}
