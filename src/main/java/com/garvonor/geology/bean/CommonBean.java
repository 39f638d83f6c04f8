package com.garvonor.geology.bean;

/**
 * The plain reply of write calls; data is null or, after a comment, holds the new replyNum.
 */
public class CommonBean {
    private int code;
    private String message;
    /**
     * Null for most write calls. Only after a comment is there a replyNum to read, so guard before
     * getReplyNum.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The new reply count after a comment. It is 0 if the reply leaves it out.
         */
        private int replyNum;

        public int getReplyNum() {
            return replyNum;
        }
    }
}
