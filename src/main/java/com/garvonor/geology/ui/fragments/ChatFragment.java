/*
 * Extends the EaseUI chat screen and registers itself as its helper, so the base fragment's
 * avatar, bubble, menu and row callbacks come back to the methods here. In group chats, typing "@"
 * opens a member picker, and the name it returns is inserted into the input through
 * onActivityResult. The title bar's right side opens user info for single chats and group details
 * for any other type. Avatar taps look the user up in the local database before opening user info,
 * and long presses on text or image bubbles open copy dialogs. onResume clears the shared unread
 * counter and the launcher badge.
 */
package com.garvonor.geology.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.BaseAdapter;

import com.garvonor.geology.bean.HxEntity;
import com.garvonor.geology.db.DBManager;
import com.garvonor.geology.dialog.CopyImageDialog;
import com.garvonor.geology.dialog.CopyTextDialog;
import com.garvonor.geology.ui.activities.DetailGroupActivity;
import com.garvonor.geology.ui.activities.PickAtActivity;
import com.garvonor.geology.ui.activities.UserInfoActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowTranspond;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 会话聊天界面
 */

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {
    /**
     * Pairs the PickAtActivity launch in the text watcher with the result branch in
     * onActivityResult; both must use the same value.
     */
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;

    @Override
    public void onResume() {
        // Each time the chat comes to the front, the shared unread count is zeroed and the
        // launcher icon badge is removed, before the base fragment resumes.
        ConstantValue.NUMBER = 0;
        ShortcutBadger.removeCount(getContext());
        super.onResume();
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        // Without this registration the base fragment would not call onAvatarClick,
        // onMessageBubbleLongClick, onSetCustomChatRowProvider or the other helper methods below.
        setChatFragmentHelper(this);
        // Only group chats get the "@" picker; the title bar click below handles single chats
        // separately and sends every other type to the group details.
        if (chatType == ConstantValue.CHATTYPE_GROUP) {
            // set text change listener: typing "@" in a group chat opens the member picker
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // count == 1 means exactly one character was inserted at start, so only a
                    // typed "@" triggers the picker; for example typing "hi @" inserts "@" at
                    // start 3 with count 1. Deleting text or pasting several characters at once
                    // does not open it.
                    if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {
                        startActivityForResult(
                                new Intent(getActivity(), PickAtActivity.class).putExtra("groupId", toChatUsername),
                                REQUEST_CODE_SELECT_AT_USER);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatType == ConstantValue.CHATTYPE_SINGLE) {
                    Bundle b = new Bundle();
                    // The user id is wrapped in a Bundle stored under the extra key
                    // "UserInfoActivity", the same shape onAvatarClick builds.
                    b.putString("id", toChatUsername);
                    Intent in = new Intent(getContext(), UserInfoActivity.class);
                    in.putExtra("UserInfoActivity", b);
                    startActivity(in);
                } else {
                    toGroupDetails();
                }
            }
        });
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    @Override
    public void onEnterToChatDetails() {
        getActivity().startActivity(new Intent(getContext(), DetailGroupActivity.class).putExtra("id", toChatUsername));
    }

    @Override
    public void onAvatarClick(String username) {
    // When the local record exists and has a non-null hx_id, its userId is passed to the profile
    // screen; otherwise the chat username itself is used as the id.
    HxEntity hxEntity = DBManager.getInstance(getContext()).query(username);
    Bundle b = new Bundle();
    if (hxEntity != null && hxEntity.getHx_id() != null) {
        b.putString("id", hxEntity.getUserId());
    } else {
        b.putString("id", username);
    }
    Intent in = new Intent(getContext(), UserInfoActivity.class);
    in.putExtra("UserInfoActivity", b);
    startActivity(in);
 }

    @Override
    public void onAvatarLongClick(String username) {
        // A long press on an avatar inserts that user's name into the input as an @ mention.
        inputAtUsername(username);
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Returning false leaves bubble clicks to the base fragment's default handling.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK picker result that carries data inserts a name; a cancelled picker
        // leaves the input unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_AT_USER:
                    if (data != null) {
                        String username = data.getStringExtra("username");
                        inputAtUsername(username, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // Text bubbles open the copy dialog only when neither the forwarded "type" flag nor
        // "em_is_big_expression" is set. Image bubbles pass their local file path to the image
        // dialog, and every other message type is ignored. Comparing ordinals gives the same
        // result as comparing the enum values.
        if (message.getType().ordinal() == EMMessage.Type.TXT.ordinal() && !message.getBooleanAttribute("type", false)
                && !message.getBooleanAttribute("em_is_big_expression",false)) {//文本信息
            Bundle b = new Bundle();
            b.putString("content", ((EMTextMessageBody) message.getBody()).getMessage());
            CopyTextDialog copyTextDialog = new CopyTextDialog();
            copyTextDialog.setArguments(b);
            copyTextDialog.show(getFragmentManager(), "CopyTextDialog");
        }else if(message.getType().ordinal() == EMMessage.Type.IMAGE.ordinal()) {
            Bundle b = new Bundle();
            b.putString("content", ((EMImageMessageBody) message.getBody()).getLocalUrl());
            CopyImageDialog copyImageDialog=new CopyImageDialog();
            copyImageDialog.setArguments(b);
            copyImageDialog.show(getFragmentManager(), "CopyImageDialog");
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Returning false leaves extend-menu clicks to the base fragment.
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        // Forwarded messages (TranspondDialog sets the boolean "type") get EaseChatRowTranspond;
        // null for the others leaves the base fragment's default chat rows in place.
        return new EaseCustomChatRowProvider() {
            @Override
            public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
                return message.getBooleanAttribute("type", false) ? new EaseChatRowTranspond(getContext(), message, position, adapter) : null;
            }
        };
    }
}
