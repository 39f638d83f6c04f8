// Stands in for the Hyphenate IM SDK's conversation; written from its callers. Messages live in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String id;
    private final List<EMMessage> messages = new ArrayList<>();
    private int readCount;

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
     * Received messages after the last markAllMessagesAsRead.
     */
    public int getUnreadMsgCount() {
        int count = 0;
        for (int i = readCount; i < messages.size(); i++) {
            if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        readCount = messages.size();
    }
}
