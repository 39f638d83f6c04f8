package com.garvonor.geology.bean;

import java.util.List;

/**
 * Reply of one received comment: a list holding the comment, its replies in childComments.
 */
public class CommentOneBean {
    private int code;
    /**
     * A list here, unlike the object in CommentBean. The comment is its first row, and an empty
     * list has none to read.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Same shape as a row of {@link CommentBean}; ChildCommentsBean is inherited from it.
     */
    public static class DataBean extends CommentBean.DataBean.ListBean {
    }
}
