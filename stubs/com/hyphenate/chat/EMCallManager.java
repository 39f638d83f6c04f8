// Stands in for the Hyphenate IM SDK's call manager; written from its callers.
package com.hyphenate.chat;

public class EMCallManager {
    /**
     * An incoming call is a broadcast of this action with the extras "from" (caller) and "type"
     * ("video" or anything else for voice).
     */
    private static final String INCOMING_CALL_ACTION = "com.hyphenate.chat.INCOMING_CALL";

    EMCallManager() {
    }

    public String getIncomingCallBroadcastAction() {
        return INCOMING_CALL_ACTION;
    }
}
