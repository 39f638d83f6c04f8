/*
 * Holds the detail of one library document: its text, price and rating, whether the current user
 * has bought it, the uploader, preview picture URLs and the attached files. There are no setters,
 * so every value is read-only after the object is built.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of one library document; money is in hundredths (fen), bargain "1" allows contacting the uploader.
 */
public class DetailLibraryBean {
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

    public static class DataBean {
        private String title;
        private String summary; // html
        private String distanceTimeByNow;
        /**
         * Kept as a String, not a number, so it must be parsed before any arithmetic.
         */
        private String score;
        /**
         * In fen, so dividing by 100 gives yuan, e.g. 1250 becomes 12.50.
         */
        private int money;
        /**
         * Size text for the whole document, separate from the per-file fileSize in
         * DocumentFileListBean.
         */
        private String fileSize;
        private String bargain; // 是否可洽谈
        /**
         * Its getter is isIsbuy, because the boolean prefix is added to the field name isbuy.
         */
        private boolean isbuy;
        private UserBean user;
        private List<String> picList;
        private List<DocumentFileListBean> documentFileList;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getDistanceTimeByNow() {
            return distanceTimeByNow;
        }

        public String getScore() {
            return score;
        }

        public int getMoney() {
            return money;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getBargain() {
            return bargain;
        }

        public boolean isIsbuy() {
            return isbuy;
        }

        public UserBean getUser() {
            return user;
        }

        public List<String> getPicList() {
            return picList;
        }

        public List<DocumentFileListBean> getDocumentFileList() {
            return documentFileList;
        }

        /**
         * Uploader of the document, with id and accountNum kept as separate fields.
         */
        public static class UserBean {
            private String id;
            private String accountNum;
            private String nickname;
            private String avatar;

            public String getId() {
                return id;
            }

            public String getAccountNum() {
                return accountNum;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        /**
         * One attached file, carrying only its name, size text and an icon URL; unlike
         * FileBean.ListBean it has no fileUrl.
         */
        public static class DocumentFileListBean {
            private String fileName;
            private String fileSize;
            private String typeImageUrl;

            public String getFileName() {
                return fileName;
            }

            public String getFileSize() {
                return fileSize;
            }

            public String getTypeImageUrl() {
                return typeImageUrl;
            }
        }
    }
}
