/*
 * Plain data holder for one chat contact row. DBManager copies each table column into these fields
 * when it reads, and copies them back into SQL when it writes. The three-argument constructor sets
 * only the chat id, name and picture, so the other strings stay null and id stays 0.
 */
package com.garvonor.geology.bean;

public class HxEntity {
    /**
     * Filled only from the stored id column by DBManager queries; objects built in code keep 0.
     */
    private int id;
    private String userId;
    private String hx_id;
    private String hx_name;
    private String hx_picUrl;
    private String hx_remark; // 备注名
    private String hx_disturb; // 消息免扰
    private String topMsg; //是否置顶

    public HxEntity(String hx_id, String hx_name, String hx_picUrl) {
        this.hx_id = hx_id;
        this.hx_name = hx_name;
        this.hx_picUrl = hx_picUrl;
    }

    public HxEntity() {
    }

    @Override
    public String toString() {
        return "HxEntity{" +
                "id=" + id +
                ", hx_id='" + hx_id + '\'' +
                ", hx_name='" + hx_name + '\'' +
                ", hx_picUrl='" + hx_picUrl + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getHx_name() {
        return hx_name;
    }

    public void setHx_name(String hx_name) {
        this.hx_name = hx_name;
    }

    public String getHx_picUrl() {
        // String concatenation means this never returns null. An unset picture comes back as the
        // four-letter text null, and that text is what add and update will store.
        return "" + hx_picUrl;
    }

    public void setHx_picUrl(String hx_picUrl) {
        this.hx_picUrl = hx_picUrl;
    }

    public String getHx_remark() {
        return hx_remark;
    }

    public void setHx_remark(String hx_remark) {
        this.hx_remark = hx_remark;
    }

    public String getHx_disturb() {
        return hx_disturb;
    }

    public void setHx_disturb(String hx_disturb) {
        this.hx_disturb = hx_disturb;
    }

    public String getTopMsg() {
        return topMsg;
    }

    public void setTopMsg(String topMsg) {
        this.topMsg = topMsg;
    }
}
