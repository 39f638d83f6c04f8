/*
 * Holds the friend-list reply: a status code and a list of contacts, each with identifiers,
 * display strings and two flag fields.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the friend list: a plain list of contacts. top and notDisturb are "0"/"1".
 */
public class AllContactBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One contact; every field is a String and only getters are declared, so values are read
     * exactly as received.
     */
    public static class DataBean {
        /**
         * friendId and accountNum are separate identifiers; do not substitute one for the other.
         */
        private String friendId;
        private String accountNum; // 环信id
        private String userNickName;
        private String avatar;
        private String remark;
        private String notDisturb;
        private String top;
        private String userSign;

        public String getFriendId() {
            return friendId;
        }

        public String getAccountNum() {
            return accountNum;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getRemark() {
            return remark;
        }

        public String getNotDisturb() {
            return notDisturb;
        }

        public String getTop() {
            return top;
        }

        public String getUserSign() {
            return userSign;
        }
    }
}
