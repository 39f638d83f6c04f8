package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of the home banners. type "1" opens url, "2" opens the article jumpId, else content is shown.
 */
public class BannerBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        /**
         * Compared as the text "1" or "2", and any other value shows content.
         */
        private String type;
        private String url;
        /**
         * jumpId matters only when type is "2", and url only when it is "1".
         */
        private String jumpId;
        private String content; // 富文本

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getJumpId() {
            return jumpId;
        }

        public String getContent() {
            return content;
        }
    }
}
