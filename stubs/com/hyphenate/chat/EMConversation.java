// Stands in for the Hyphenate IM SDK's conversation; written from its callers. Messages live in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String id;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id) {
        this.id = id;
    }

    public String conversationId() {
        return id;
    }

    /**
     * The conversation's own list, oldest first.
     */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /**
     * The stand-in keeps no unread counts, so there is nothing to mark.
     */
    public void markAllMessagesAsRead() {
    }
}
