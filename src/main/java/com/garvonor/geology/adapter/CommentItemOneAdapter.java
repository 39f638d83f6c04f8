/*
 * Reuses the reply rows and the click handling of CommentItemAdapter unchanged for the replies of
 * a single comment, taking its reply list from CommentOneBean.
 */
package com.garvonor.geology.adapter;

import android.content.Context;

import com.garvonor.geology.bean.CommentOneBean;
import com.garvonor.geology.interf.CustomInterface;

import java.util.List;

/**
 * ***Description: 单条评论下面的回复列表（CommentOneBean的回复与CommentBean的是同一个类）
 */
public class CommentItemOneAdapter extends CommentItemAdapter {

    public CommentItemOneAdapter(Context context, List<CommentOneBean.DataBean.ChildCommentsBean> childComments,
                                 CustomInterface.OnItemCommentListener onItemCommentListener) {
        super(context, childComments, onItemCommentListener);
    }
}
