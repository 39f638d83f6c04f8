// Stands in for the Hyphenate IM SDK's group manager; written from its callers (the app makes its
// groups through its own server, not through the SDK).
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /**
     * The stand-in holds no group data of its own, so there is nothing to load.
     */
    public void loadAllGroups() {
    }
}
