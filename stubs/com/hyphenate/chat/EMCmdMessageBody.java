// Stands in for the Hyphenate IM SDK's command message body; written from its callers.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    /**
     * Holds the action: the receiver looks for it in this text.
     */
    @Override
    public String toString() {
        return "cmd:" + action;
    }
}
