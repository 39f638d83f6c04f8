package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of a tribe's pinned (置顶) notes: a plain list of notes.
 */
public class TiabaTopBean {
    private int code;
    /**
     * No paging: every pinned note comes in one bare list.
     */
    private List<TiebaAllBean.DataBean.ListBean> data;

    public int getCode() {
        return code;
    }

    public List<TiebaAllBean.DataBean.ListBean> getData() {
        return data;
    }
}
