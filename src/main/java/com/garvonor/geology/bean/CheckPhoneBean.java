package com.garvonor.geology.bean;

/**
 * Reply of the phone code request; data holds the code sent to the phone.
 */
public class CheckPhoneBean {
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
        /**
         * Kept as a String, so a code starting with 0 keeps its leading zeros.
         */
        private String phoneCode;

        public String getPhoneCode() {
            return phoneCode;
        }
    }
}
