package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the home feeds (recommend / discovery / attention), one page of notes.
 */
public class MainArticleBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Setters let data and its list be swapped after parsing.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Total page count. It stays 0 if the reply leaves it out.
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
         * Replaces the list reference, not the contents of the old list.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The note row of {@link TiebaAllBean} with its cover; also the row of {@link SeachContentBean}.
         */
        public static class ListBean extends TiebaAllBean.DataBean.ListBean {
            private String image; // 封面
            private String created; // yyyy-MM-dd HH:mm:ss

            public String getImage() {
                return image;
            }

            public String getCreated() {
                return created;
            }
        }
    }
}
