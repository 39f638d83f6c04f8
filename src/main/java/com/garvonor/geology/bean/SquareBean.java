/*
 * Holds one page of tribes: the reply code, the total page count, and a list of tribe rows. Each
 * row carries id, name, head image, HTML summary, follower and note counts, the current user's
 * role, and whether the user follows it. SquarelistBean.DataBean extends the row type, so a field
 * added here also appears in the tribe detail reply.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the tribes (部落) square, one page. Its ListBean is the tribe that SquarelistBean extends.
 */
public class SquareBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One tribe. roleType "1" is its owner (吧主), "2" an admin.
         */
        public static class ListBean {
            private String id;
            private String name;
            private String headImage;
            private String summary; // html
            /**
             * An int count, so it stays 0 when never set, as noteNum does.
             */
            private int userNum; // 关注人数
            private int noteNum; // 帖子数
            /**
             * Kept as a string, so checks compare against "1" and "2"; any other value, or null,
             * matches neither role.
             */
            private String roleType;
            /**
             * An unset primitive boolean stays false, so a row without this value reads as not
             * followed.
             */
            private boolean attentionStatus; // 是否已关注

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getHeadImage() {
                return headImage;
            }

            public String getSummary() {
                return summary;
            }

            public int getUserNum() {
                return userNum;
            }

            public int getNoteNum() {
                return noteNum;
            }

            public String getRoleType() {
                return roleType;
            }

            public boolean isAttentionStatus() {
                return attentionStatus;
            }
        }
    }
}
