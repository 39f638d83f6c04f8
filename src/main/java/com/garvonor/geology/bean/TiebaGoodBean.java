package com.garvonor.geology.bean;

/**
 * Reply of a tribe's latest selected (精品) note; data is null when there is none.
 */
public class TiebaGoodBean {
    private int code;
    /**
     * A single note, or null when the tribe has none; check before use.
     */
    private TiebaAllBean.DataBean.ListBean data;

    public int getCode() {
        return code;
    }

    public TiebaAllBean.DataBean.ListBean getData() {
        return data;
    }
}
