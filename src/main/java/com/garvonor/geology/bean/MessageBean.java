/*
 * Holds the reply for a single system message: a numeric code and one DataBean with the message's
 * title, HTML body, relative-time text, sender name and avatar, and an optional image.
 */
package com.garvonor.geology.bean;

/**
 * Reply of one system message; content is HTML, image is "" when there is none.
 */
public class MessageBean {
    /**
     * Reply status code; like every field here it has only a getter and no setter.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content; // html
        /**
         * Already a ready-made text, not a timestamp; no date handling happens in this class.
         */
        private String distanceTimeByNow;
        private String sysNmae; // 发送方名称
        private String photo; // 发送方头像
        private String image;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDistanceTimeByNow() {
            return distanceTimeByNow;
        }

        public String getSysNmae() {
            return sysNmae;
        }

        public String getPhoto() {
            return photo;
        }

        public String getImage() {
            return image;
        }
    }
}
