/*
 * Holds the result of a user keyword search: a status code and a plain list of matching users,
 * each with id, nickname, avatar and signature. Unlike the paged replies, data is the list itself,
 * with no page count.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the user search by keyword: a plain list of users.
 */
public class FriendBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nickname;
        private String avatar;
        private String sign;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSign() {
            return sign;
        }
    }
}
