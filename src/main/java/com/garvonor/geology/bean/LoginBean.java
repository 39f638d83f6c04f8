package com.garvonor.geology.bean;

/**
 * Reply of the login. istatus "0" means the identity is not yet verified.
 */
public class LoginBean {
    private int code;
    private String message;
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
        private String accountNum; // 环信id
        private String authorization; // token
        /**
         * Compared as a string. Only "0" is singled out, and other values are not told apart here.
         */
        private String istatus; // 身份认证状态

        public String getAccountNum() {
            return accountNum;
        }

        public String getAuthorization() {
            return authorization;
        }

        public String getIstatus() {
            return istatus;
        }
    }
}
