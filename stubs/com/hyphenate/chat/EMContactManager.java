// Stands in for the Hyphenate IM SDK's contact manager; written from its callers.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {
    private EMContactListener contactListener;

    EMContactManager() {
    }

    public void setContactListener(EMContactListener listener) {
        // The listener is only stored and never called here, unlike the SDK, which calls it when
        // contacts change.
        contactListener = listener;
    }
}
