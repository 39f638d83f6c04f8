package com.garvonor.geology.bean;

/**
 * Reply to accepting or refusing a friend request; data is the other user's chat id.
 */
public class AddFriendBean {
    /**
     * This class has only getters, so every value comes from the parsed reply.
     */
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
