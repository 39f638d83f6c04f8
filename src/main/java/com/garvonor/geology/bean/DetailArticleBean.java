package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of one article (note). type "1" is a user post; other types show photo and sysNmae.
 */
public class DetailArticleBean {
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
     * The note row of {@link TiebaAllBean} with the detail's extras.
     */
    public static class DataBean extends TiebaAllBean.DataBean.ListBean {
        private String isGood; // 精华
        private String isTop; // 置顶
        /**
         * A real boolean here, while isGood and isTop are string flags.
         */
        private boolean modifyStatus;
        private String photo;
        private String sysNmae;
        /**
         * May be null or empty for a note without pictures.
         */
        private List<String> imageList;

        public String getIsGood() {
            return isGood;
        }

        public String getIsTop() {
            return isTop;
        }

        public boolean isModifyStatus() {
            return modifyStatus;
        }

        public String getPhoto() {
            return photo;
        }

        public String getSysNmae() {
            return sysNmae;
        }

        public List<String> getImageList() {
            return imageList;
        }
    }
}
