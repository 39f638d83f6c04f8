/*
 * Holds the hot search words: a status code and data whose list holds one object per word.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the hot search words.
 */
public class HotWordBean {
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

        /**
         * Wraps one word, so the text is read as list.get(i).getSearchName().
         */
        public static class ListBean {
            private String searchName;

            public String getSearchName() {
                return searchName;
            }
        }
    }
}
