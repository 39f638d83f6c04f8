// Stands in for the Hyphenate IM SDK's chat manager; written from its callers. Conversations live in memory.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new ArrayList<>();

    EMChatManager() {
    }

    /**
     * Conversations are kept in memory only, so what is there stays as it is.
     */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    /**
     * Marks the message sent and stores it in its conversation; cmd messages are not stored.
     */
    public void sendMessage(EMMessage message) {
        // Status is SUCCESS at once here; the SDK sends in the background, moving the status from
        // INPROGRESS to SUCCESS or FAIL.
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.getType() == EMMessage.Type.CMD) {
            return;
        }
        store(message);
    }

    /**
     * The service's delivery of an incoming message (a test plays the service): a normal message
     * is stored in its conversation before the listeners hear of it; a cmd message is only handed on.
     */
    public void deliverMessage(EMMessage message) {
        List<EMMessage> messages = Collections.singletonList(message);
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        if (!cmd) {
            store(message);
        }
        for (EMMessageListener listener : new ArrayList<>(messageListeners)) {
            if (cmd) {
                listener.onCmdMessageReceived(messages);
            } else {
                listener.onMessageReceived(messages);
            }
        }
    }

    private void store(EMMessage message) {
        String id = message.conversationId();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        conversation.getAllMessages().add(message);
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return conversations.remove(id) != null;
    }

    /**
     * Never null: an id with no conversation yet gets an empty one (kept once a message is sent).
     */
    public EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        return conversation != null ? conversation : new EMConversation(id);
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * The listeners the app added; there is no server, so a test hands them incoming messages.
     */
    public List<EMMessageListener> getMessageListeners() {
        return messageListeners;
    }
}
