/*
 * Holds a tribe's members as a flat list with no paging: each entry pairs the member's userId with
 * a nested user holding account number, nickname, avatar and signature.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of a tribe's members: a plain list.
 */
public class TribeMemberBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        /**
         * The profile part of the member; the outer userId sits beside it, not inside it.
         */
        private UserBean user;

        public String getUserId() {
            return userId;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            /**
             * An account id distinct from the userId on the outer entry; the two are not
             * interchangeable.
             */
            private String accountNum; // 环信id
            private String nickname;
            private String avatar;
            private String sign;

            public String getAccountNum() {
                return accountNum;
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
}
