package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the comments a user sent or received, one page.
 */
public class SendMsgBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One page of comments; pages is the server's page count for the whole query.
     */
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
         * A comment row of {@link CommentBean} with the note it belongs to.
         */
        public static class ListBean extends CommentBean.DataBean.ListBean {
            /**
             * Ties the comment to its note; the inherited fields describe the comment itself.
             */
            private String articleId;
            private String title; // 文章标题

            public String getArticleId() {
                return articleId;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
