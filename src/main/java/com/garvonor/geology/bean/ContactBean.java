/*
 * A parcelable contact row that feeds an index-bar library. getTarget hands the library the
 * display name to index, and isNeedToPinyin tells it whether to compute a pinyin tag. Rows marked
 * with setTop answer false there, so the tag they carry is whatever was set on the base class. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, including
 * the inherited tag and pinyin.
 */
package com.garvonor.geology.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * A row of the indexed contact lists (friends, group or tribe members, groups, areas), built by
 * hand. It is indexed by the pinyin of its name; pinned rows (setTop) keep their own tag.
 */
public class ContactBean extends BaseIndexPinyinBean implements Parcelable {
    private String id;
    private String hxId; // 环信id
    private String contact; // 显示的名称
    private String avatar;
    private String type;
    private String sigture; // 签名
    /**
     * Selection state for multi-select lists; it crosses a Parcel as one byte.
     */
    private boolean check; // 是否选中
    private boolean isTop; // 是否置顶（群主、管理员）

    public ContactBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSigture() {
        return sigture;
    }

    public void setSigture(String sigture) {
        this.sigture = sigture;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Returns this so it can be chained right after construction, e.g. new
     * ContactBean().setTop(true); this is the only setter that returns the bean.
     */
    public ContactBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    @Override
    public String getTarget() {
        // The text the index library converts to pinyin; a null contact is passed on unchanged.
        return contact;
    }

    @Override
    public boolean isNeedToPinyin() {
        // Inverted flag: a pinned row (isTop true) returns false, so no pinyin is computed for it.
        return !isTop;
    }

    /**
     * The read order is six strings, two bytes, then tag and pinyin. Every field is read
     * positionally, so reordering either side shifts all later values into the wrong fields.
     */
    protected ContactBean(Parcel in) {
        id = in.readString();
        hxId = in.readString();
        contact = in.readString();
        avatar = in.readString();
        type = in.readString();
        sigture = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        check = in.readByte() != 0;
        isTop = in.readByte() != 0;
        // Restored through the base-class setters, so the tag and pinyin held before parceling are
        // carried across.
        setBaseIndexTag(in.readString());
        setBaseIndexPinyin(in.readString());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(hxId);
        dest.writeString(contact);
        dest.writeString(avatar);
        dest.writeString(type);
        dest.writeString(sigture);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeString(getBaseIndexTag());
        dest.writeString(getBaseIndexPinyin());
    }

    /**
     * Required by Parcelable; newArray returns an array of the given size with every element null.
     */
    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };
}
