package com.garvonor.geology.bean;

/**
 * Reply of one tribe's details.
 */
public class SquarelistBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The tribe of {@link SquareBean} with its background and notice.
     */
    public static class DataBean extends SquareBean.DataBean.ListBean {
        /**
         * Parsed only from the detail reply; the square's list rows have no such field.
         */
        private String bgImage;
        private String notice; // 公告
        /**
         * Server-formatted text, not a timestamp.
         */
        private String noticeUpdated;

        public String getBgImage() {
            return bgImage;
        }

        public String getNotice() {
            return notice;
        }

        public String getNoticeUpdated() {
            return noticeUpdated;
        }
    }
}
