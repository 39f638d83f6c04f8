package com.garvonor.geology.bean;

/**
 * Reply of the unread check at start; only the code is read.
 */
public class FindunreadBean {
    /**
     * The only field. Nothing else from the reply is kept.
     */
    private int code;

    public int getCode() {
        return code;
    }
}
