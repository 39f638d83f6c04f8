package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of a tribe's selected (精品) notes, one page.
 */
public class BoutiqueBean {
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
         * Total page count of the listing. It stays 0 if the reply leaves it out.
         */
        private int pages;
        /**
         * May be null when the reply carries no list, so check before iterating.
         */
        private List<ListBean> list;

        public int getPages() {
            return pages;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The note row of {@link TiebaAllBean}.
         */
        public static class ListBean extends TiebaAllBean.DataBean.ListBean {
        }
    }
}
