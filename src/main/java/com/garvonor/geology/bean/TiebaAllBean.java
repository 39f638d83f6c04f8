/*
 * Holds one page of a tribe's notes: the reply code, the total page count, and a list of note
 * rows. The row type ListBean is extended by the managed-note row and reused as is by the pinned
 * and selected note replies, so its fields are shared by all of them. Unlike the other beans, a
 * row has setters for content, praise count, reply count and praised flag, so those four values
 * can be changed in place on a row already held in a list.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of a tribe's notes (one page). Its ListBean is the note row that the other note lists
 * and the note detail extend.
 */
public class TiebaAllBean {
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
         * One note (帖子). type "1" is a user post.
         */
        public static class ListBean {
            private String id;
            private String userId;
            /**
             * String tag; "1" is the only value with a stated meaning here.
             */
            private String type;
            private String title;
            private String content; // html
            private String distanceTimeByNow;
            private int praiseNum;
            private int replyNum;
            private boolean praised; // 当前用户是否已赞
            /**
             * Author details are nested under user, while userId above stays at the row level.
             */
            private UserBean user;
            /**
             * Each entry wraps a single image url for this note.
             */
            private List<ImageList1Bean> imageList1;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            /**
             * Replaces the HTML body held by this row; getContent returns the new value from then
             * on.
             */
            public void setContent(String content) {
                this.content = content;
            }

            public String getDistanceTimeByNow() {
                return distanceTimeByNow;
            }

            public int getPraiseNum() {
                return praiseNum;
            }

            /**
             * Together with setPraised, lets the row show a like without reloading the page, e.g.
             * praised false with praiseNum 4 becomes praised true with praiseNum 5.
             */
            public void setPraiseNum(int praiseNum) {
                this.praiseNum = praiseNum;
            }

            public int getReplyNum() {
                return replyNum;
            }

            /**
             * Lets the reply count on an already loaded row be changed, e.g. raised from 3 to 4
             * after a new reply.
             */
            public void setReplyNum(int replyNum) {
                this.replyNum = replyNum;
            }

            public boolean isPraised() {
                return praised;
            }

            public void setPraised(boolean praised) {
                this.praised = praised;
            }

            public UserBean getUser() {
                return user;
            }

            public List<ImageList1Bean> getImageList1() {
                return imageList1;
            }

            public static class UserBean {
                private String nickname;
                private String avatar;
                /**
                 * Separate from nickname; both come from the reply, and nothing here picks between
                 * them.
                 */
                private String remark; // 备注名

                public String getNickname() {
                    return nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public String getRemark() {
                    return remark;
                }
            }

            public static class ImageList1Bean {
                private String image;

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
