/*
 * Holds a library document's ratings: a status code and data with the rows. Each row has the
 * rater's user id, the rating text, relative time text and the rater's nickname and avatar. The
 * class does no filtering itself: rows whose appraise is empty stay in the list as returned.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of a library document's ratings; rows with an empty appraise are not shown.
 */
public class LibraryCommentBean {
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
             * Kept at row level because the nested user holds only nickname and avatar.
             */
            private String userId;
            private String appraise; // 评价
            /**
             * Relative time text ready for display, not a timestamp.
             */
            private String distanceTimeByNow;
            private UserBean user;

            public String getUserId() {
                return userId;
            }

            public String getAppraise() {
                return appraise;
            }

            public String getDistanceTimeByNow() {
                return distanceTimeByNow;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {
                private String nickname;
                private String avatar;

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
