// Stands in for the chat UI kit's (EaseUI) video call screen; written from its callers. No call is
// connected: it shows who calls and a button that ends it.
package com.hyphenate.easeui.ui;

/**
 * Extras: "username" (the caller) and "isComingCall".
 */
public class VideoCallActivity extends VoiceCallActivity {
    @Override
    protected String callKind() {
        return "视频通话";
    }
}
