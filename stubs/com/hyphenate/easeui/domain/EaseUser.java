// Stands in for the chat UI kit's (EaseUI) user; written from its callers.
package com.hyphenate.easeui.domain;

public class EaseUser {
    // 显示名：应用传入的就是备注、昵称或环信ID
    private final String username;
    private String avatar;
    private String disturb;
    private String topMsg;
    private String initialLetter;

    public EaseUser(String username) {
        this.username = username;
    }

    /**
     * The app passes the name to show as the username, so the nick is the username.
     */
    public String getNick() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setDisturb(String disturb) {
        this.disturb = disturb;
    }

    public void setTopMsg(String topMsg) {
        this.topMsg = topMsg;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
