/*
 * Holds one page of bought documents: a code, a page count, and entries that pair an entry id and
 * scored flag with a nested document's id, title and score.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the bought documents (one page). scored "0" means the buyer has not scored it yet.
 */
public class BoughtDocumentBean {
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

        public static class ListBean {
            /**
             * This entry's own id; the document's id is the separate DocumentBean.id.
             */
            private String id;
            private String scored;
            private DocumentBean document;

            public String getId() {
                return id;
            }

            public String getScored() {
                return scored;
            }

            public DocumentBean getDocument() {
                return document;
            }

            public static class DocumentBean {
                private String id;
                private String title;
                /**
                 * Kept as a String like scored, so parse it before doing any arithmetic.
                 */
                private String score;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getScore() {
                    return score;
                }
            }
        }
    }
}
