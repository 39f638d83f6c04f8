package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the library search conditions: grades (dictList), specialties (schoolList) and types.
 */
public class LibraryConditionBean {
    /**
     * No code field, unlike the other replies. A null data is the only sign of failure here.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DictListBean> dictList;
        private List<SchoolListBean> schoolList;
        private List<TypeListBean> typeList;

        public List<DictListBean> getDictList() {
            return dictList;
        }

        public List<SchoolListBean> getSchoolList() {
            return schoolList;
        }

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        /**
         * One condition of a filter grid.
         */
        public static class DictListBean {
            /**
             * Both id and name are strings, and either may be null.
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

        // Same shape as DictListBean.
        public static class SchoolListBean extends DictListBean {
        }

        // Same shape as DictListBean.
        public static class TypeListBean extends DictListBean {
        }
    }
}
