package com.garvonor.geology.bean;

/**
 * Reply of creating a group chat; the new group's chat id is in data.data.groupid.
 */
public class CreateGroupBean {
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
         * Doubly nested, so the id is at getData().getData().getGroupid(). Either level may be
         * null.
         */
        private GroupBean data;

        public GroupBean getData() {
            return data;
        }

        public static class GroupBean {
            private String groupid; // 环信群id

            public String getGroupid() {
                return groupid;
            }
        }
    }
}
