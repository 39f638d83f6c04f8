// Stands in for the chat UI kit's (EaseUI) avatar options; written from its callers.
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {
    // 1 圆形，2 圆角矩形
    private int avatarShape;

    public void setAvatarShape(int avatarShape) {
        this.avatarShape = avatarShape;
    }
}
