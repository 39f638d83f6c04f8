/*
 * Holds a group chat's member list: a status code and data with the rows. Each row carries the
 * membership id, user id, chat account id, nickname, avatar, signature, remark and role type.
 * Unlike CommentBean, data has no page count.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of a group chat's members. type "1" is the owner, "2" an admin, else a member.
 */
public class GroupMemberBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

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
             * The row's id is a separate field from userId; the two are not interchangeable.
             */
            private String id;
            private String userId;
            private String userAccountEasemob; // 环信id
            private String userNickname;
            private String userAvatar;
            private String userSign;
            /**
             * Held beside userNickname; neither value replaces the other in this class.
             */
            private String remark;
            /**
             * A string role code. Anything other than "1" or "2", including null, counts as a
             * plain member, so it is compared as text.
             */
            private String type;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserAccountEasemob() {
                return userAccountEasemob;
            }

            public String getUserNickname() {
                return userNickname;
            }

            public String getUserAvatar() {
                return userAvatar;
            }

            public String getUserSign() {
                return userSign;
            }

            public String getRemark() {
                return remark;
            }

            public String getType() {
                return type;
            }
        }
    }
}
