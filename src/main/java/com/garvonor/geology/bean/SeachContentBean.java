package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the note search.
 */
public class SeachContentBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * No pages field here: the whole search result comes in one list.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Same shape as a row of {@link MainArticleBean}.
         */
        public static class ListBean extends MainArticleBean.DataBean.ListBean {
        }
    }
}
