package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the notes to manage (a user's own, or a tribe's for its admin), one page.
 */
public class PostmananementBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One page of notes; pages is the page count the server reports for this query.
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
         * The note row of {@link TiebaAllBean} with its tribe's name; isSelf "1" lets it be deleted.
         */
        public static class ListBean extends TiebaAllBean.DataBean.ListBean {
            /**
             * The note's tribe name, since a user's own notes may come from several tribes.
             */
            private String tribalsitesname;
            /**
             * A String flag, so compare with equals("1"); only "1" marks a note that may be
             * deleted.
             */
            private String isSelf;

            public String getTribalsitesname() {
                return tribalsitesname;
            }

            public String getIsSelf() {
                return isSelf;
            }
        }
    }
}
