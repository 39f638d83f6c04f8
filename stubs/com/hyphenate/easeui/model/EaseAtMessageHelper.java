// Stands in for the chat UI kit's (EaseUI) @-mention helper; written from its callers.
package com.hyphenate.easeui.model;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The users picked with "@" go with the next sent message as its "em_at_list" attribute.
 */
public class EaseAtMessageHelper {
    private static final String AT_LIST = "em_at_list";
    private static EaseAtMessageHelper instance;

    private final List<String> toAtUserList = new ArrayList<>();

    public synchronized static EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    public void addAtUser(String username) {
        if (!toAtUserList.contains(username)) {
            toAtUserList.add(username);
        }
    }

    /**
     * Puts the picked users on the message and starts a new pick.
     */
    public void setAtUsers(EMMessage message) {
        if (!toAtUserList.isEmpty()) {
            message.setAttribute(AT_LIST, TextUtils.join(",", toAtUserList));
            toAtUserList.clear();
        }
    }

    public boolean isAtMeMsg(EMMessage message) {
        try {
            String atList = message.getStringAttribute(AT_LIST);
            return atList != null && Arrays.asList(atList.split(",")).contains(EMClient.getInstance().getCurrentUser());
        } catch (HyphenateException e) {
            return false;
        }
    }

    /**
     * The stand-in keeps no list of groups that mentioned the user, so there is nothing to remove.
     */
    public void removeAtMeGroup(String groupId) {
    }
}
