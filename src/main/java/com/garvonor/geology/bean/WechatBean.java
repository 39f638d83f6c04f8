package com.garvonor.geology.bean;

/**
 * Reply to removing the WeChat link.
 */
public class WechatBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
