// Stands in for the Hyphenate IM SDK's options; written from its callers.
package com.hyphenate.chat;

public class EMOptions {
    // 自动登录：替身从不自动登录
    private boolean autoLogin = true;

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }
}
