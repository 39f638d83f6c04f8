/*
 * Holds one page of an article's comments as the server returns it: a status code, plus data with
 * the page count and the comment rows, and each row carries its nested replies. Every value is
 * read through getters. The exceptions are a row's praise count and praise flag, which have
 * setters, so they are the only values that can change after the object is built.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of an article's comments (one page); replies to a comment are in childComments.
 */
public class CommentBean {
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
         * Total number of pages; compare a requested page number with it to tell whether another
         * page exists.
         */
        private int pages;
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One comment. Also the row of {@link CommentOneBean}.
         */
        public static class ListBean {
            private String id;
            private String userId;
            private String userNickname;
            private String avatar;
            private String content;
            private String distanceTimeByNow;
            /**
             * praiseNum and isPraise are separate fields, and setting one never updates the other.
             * A caller that toggles a like must set both, e.g. going from isPraise "0" with
             * praiseNum 4 to isPraise "1" with praiseNum 5.
             */
            private int praiseNum;
            private String isPraise; // "1" 已赞, "0" 未赞
            /**
             * Returned as held, with no null check; code that iterates it must handle a row
             * without replies.
             */
            private List<ChildCommentsBean> childComments;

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

            public String getContent() {
                return content;
            }

            public String getDistanceTimeByNow() {
                return distanceTimeByNow;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public String getIsPraise() {
                return isPraise;
            }

            public void setIsPraise(String isPraise) {
                this.isPraise = isPraise;
            }

            public List<ChildCommentsBean> getChildComments() {
                return childComments;
            }

            /**
             * A reply under a comment, shown by CommentItemAdapter / CommentItemOneAdapter.
             */
            public static class ChildCommentsBean {
                /**
                 * Id of the reply itself, as opposed to commentId, which points at the parent
                 * comment.
                 */
                private String id;
                private String commentId; // 所属的一级评论id
                private String userId;
                private String userNickname;
                private String targetUserNickname; // 被回复的人
                private String content;

                public String getId() {
                    return id;
                }

                public String getCommentId() {
                    return commentId;
                }

                public String getUserId() {
                    return userId;
                }

                public String getUserNickname() {
                    return userNickname;
                }

                public String getTargetUserNickname() {
                    return targetUserNickname;
                }

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
