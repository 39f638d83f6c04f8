/*
 * Holds the detail of one group chat: the server id, the chat-service group id, name, image,
 * announcement and its modification time, plus the viewer's top and do-not-disturb flags.
 */
package com.garvonor.geology.bean;

/**
 * Reply of one group chat's details; top and notDisturb are "0"/"1".
 */
public class GroupInfoBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id and groupidEasemob are different keys for the same group and are not interchangeable.
         */
        private String id;
        private String groupidEasemob; // 环信群id
        private String groupname;
        private String image;
        private String notice; // 群公告
        /**
         * Modification time as the server's text; it is not parsed here.
         */
        private String noticeModifyTime;
        /**
         * The "0"/"1" flags are strings, so they are compared as text rather than parsed.
         */
        private String top;
        private String notDisturb;

        public String getId() {
            return id;
        }

        public String getGroupidEasemob() {
            return groupidEasemob;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getImage() {
            return image;
        }

        public String getNotice() {
            return notice;
        }

        public String getNoticeModifyTime() {
            return noticeModifyTime;
        }

        public String getTop() {
            return top;
        }

        public String getNotDisturb() {
            return notDisturb;
        }
    }
}
