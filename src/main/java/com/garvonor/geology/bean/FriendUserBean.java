/*
 * Holds another user's profile: identity and display fields, school details, friendship state and,
 * for friends, the relationship settings. All values are read through getters. The flags are
 * strings, not booleans, so callers compare them against their text codes.
 */
package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of another user's profile. isFriend "1" not a friend, "2" a friend, "3" oneself.
 */
public class FriendUserBean {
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
        private String id;
        /**
         * This is the id to use with the chat service, not id.
         */
        private String accountNum; // 环信id
        private String nickname;
        private String avatar;
        private String infoBgImage;
        private String gender; // "1" 男
        private String sign;
        private String areaId;
        private String collegeName;
        private String professionName;
        /**
         * Holds three string values, not a boolean, so a check must tell "3" (one's own profile)
         * apart from the two friendship states.
         */
        private String isFriend;
        /**
         * A profile-level flag, separate from openTribal inside userRelationship; that one can
         * only be read after a null check, because the object is null for non-friends.
         */
        private String isOpenTribal;
        /**
         * Image URL strings, returned as held.
         */
        private List<String> tribalImages;
        private UserRelationshipBean userRelationship; // 非好友时为null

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

        public String getInfoBgImage() {
            return infoBgImage;
        }

        public String getGender() {
            return gender;
        }

        public String getSign() {
            return sign;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getCollegeName() {
            return collegeName;
        }

        public String getProfessionName() {
            return professionName;
        }

        public String getIsFriend() {
            return isFriend;
        }

        public String getIsOpenTribal() {
            return isOpenTribal;
        }

        public List<String> getTribalImages() {
            return tribalImages;
        }

        public UserRelationshipBean getUserRelationship() {
            return userRelationship;
        }

        /**
         * The viewer's settings for this friend. Every field is a string, and remark is kept apart
         * from the profile's nickname.
         */
        public static class UserRelationshipBean {
            private String remark;
            private String notDisturb;
            private String top;
            private String openTribal;

            public String getRemark() {
                return remark;
            }

            public String getNotDisturb() {
                return notDisturb;
            }

            public String getTop() {
                return top;
            }

            public String getOpenTribal() {
                return openTribal;
            }
        }
    }
}
