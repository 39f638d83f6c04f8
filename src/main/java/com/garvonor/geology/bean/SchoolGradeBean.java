/*
 * Holds the college tree in two levels: data lists the colleges, and each college's list holds its
 * specialties, every entry carrying an id and a display name.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the colleges, each with its specialties (专业).
 */
public class SchoolGradeBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The specialty's own id, a separate field from the parent college's id in DataBean.
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
