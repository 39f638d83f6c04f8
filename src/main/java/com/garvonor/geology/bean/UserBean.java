/*
 * Holds the logged-in user's profile reply: a code and a DataBean with ids, display fields, linked
 * area and college ids, verification state and linked WeChat details. DataBean implements
 * Parcelable so it can travel between Android components in a Bundle. writeToParcel writes the
 * fifteen string fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.garvonor.geology.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of the logged-in user's profile. istatus is the identity verification state.
 */
public class UserBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The profile; handed to SetActivity in a Bundle under "user".
     */
    public static class DataBean implements Parcelable {
        private String id;
        private String accountNum; // 环信id
        private String nickname;
        private String avatar;
        private String sign;
        /**
         * String codes, not an enum; "1" and "2" are the only values with a stated meaning.
         */
        private String gender; // "1" 男, "2" 女
        private String areaId;
        private String collegeId;
        private String mobileNum;
        private String infoBgImage;
        /**
         * Verification state as a string; this class does not interpret any of its values.
         */
        private String istatus;
        private String payPassword;
        private String openId; // 绑定的微信
        private String wechatImage;
        private String wechatName;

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

        public String getSign() {
            return sign;
        }

        public String getGender() {
            return gender;
        }

        public String getAreaId() {
            return areaId;
        }

        public String getCollegeId() {
            return collegeId;
        }

        public String getMobileNum() {
            return mobileNum;
        }

        public String getInfoBgImage() {
            return infoBgImage;
        }

        public String getIstatus() {
            return istatus;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public String getOpenId() {
            return openId;
        }

        public String getWechatImage() {
            return wechatImage;
        }

        public String getWechatName() {
            return wechatName;
        }

        /**
         * Declared explicitly because adding the Parcel constructor removes Java's implicit
         * no-argument constructor.
         */
        public DataBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. A Parcel stores no field
         * names, so adding, removing or reordering a field on one side only shifts every later
         * value into the wrong field.
         */
        protected DataBean(Parcel in) {
            id = in.readString();
            accountNum = in.readString();
            nickname = in.readString();
            avatar = in.readString();
            sign = in.readString();
            gender = in.readString();
            areaId = in.readString();
            collegeId = in.readString();
            mobileNum = in.readString();
            infoBgImage = in.readString();
            istatus = in.readString();
            payPassword = in.readString();
            openId = in.readString();
            wechatImage = in.readString();
            wechatName = in.readString();
        }

        /**
         * 0 because the parcel holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags goes unused since only strings are written; a null field is written as null and
         * readString gives null back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(accountNum);
            dest.writeString(nickname);
            dest.writeString(avatar);
            dest.writeString(sign);
            dest.writeString(gender);
            dest.writeString(areaId);
            dest.writeString(collegeId);
            dest.writeString(mobileNum);
            dest.writeString(infoBgImage);
            dest.writeString(istatus);
            dest.writeString(payPassword);
            dest.writeString(openId);
            dest.writeString(wechatImage);
            dest.writeString(wechatName);
        }

        /**
         * Required by Parcelable: Android looks up this public static field to rebuild a DataBean
         * from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the platform to fill.
                return new DataBean[size];
            }
        };
    }
}
