package com.garvonor.geology.bean;

/**
 * Reply of an image upload; data holds the image's url.
 */
public class UpdateImgBean {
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
         * The uploaded image's url; UpdataBgBean reads this same field.
         */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
