/*
 * Holds the library document search result: a status code and data with the rows. Each row has a
 * document's id, title, summary, relative time text, uploader nickname and avatar, and preview
 * picture URLs. Price, score and file list are absent here; they appear only in DetailLibraryBean.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the library document search.
 */
public class LibraryBean {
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
         * No page count is held, unlike CommentBean, so this reply alone cannot tell whether more
         * results exist.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String summary;
            private String distanceTimeByNow;
            private UserBean user;
            /**
             * Preview image URL strings, returned as held.
             */
            private List<String> picList;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSummary() {
                return summary;
            }

            public String getDistanceTimeByNow() {
                return distanceTimeByNow;
            }

            public UserBean getUser() {
                return user;
            }

            public List<String> getPicList() {
                return picList;
            }

            /**
             * Only nickname and avatar, with no id; it is a different class from
             * DetailLibraryBean's UserBean despite the shared name.
             */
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
