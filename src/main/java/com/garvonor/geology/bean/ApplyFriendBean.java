/*
 * Holds the friend-request reply: data wraps a list of requests, each with the request id, the
 * sender's id, name and avatar, a message and a status string. Unlike the other replies, no status
 * code field is declared.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the friend requests; istatus "1" is still waiting for an answer.
 */
public class ApplyFriendBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * This is not the sender's id; that one is userId.
             */
            private String id; // 申请id
            private String userId;
            private String userNickname;
            private String avatar;
            private String message;
            /**
             * A String, so compare it as text, for example "1".equals(getIstatus()).
             */
            private String istatus;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getMessage() {
                return message;
            }

            public String getIstatus() {
                return istatus;
            }
        }
    }
}
