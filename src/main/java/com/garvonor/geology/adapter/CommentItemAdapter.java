/*
 * Shows the replies under one comment as single text rows, and hands a tap on a row to
 * OnItemCommentListener so the caller can reply to that reply.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.bean.CommentBean;
import com.garvonor.geology.interf.CustomInterface;

import java.util.List;

/**
 * ***Description: 评论下面的回复列表
 */
public class CommentItemAdapter extends RecyclerView.Adapter<CommentItemAdapter.ViewHolder> {
    private Context mContext;
    private List<CommentBean.DataBean.ListBean.ChildCommentsBean> childComments;
    private CustomInterface.OnItemCommentListener mOnItemCommentListener;

    public CommentItemAdapter(Context context, List<CommentBean.DataBean.ListBean.ChildCommentsBean> childComments,
                              CustomInterface.OnItemCommentListener onItemCommentListener) {
        this.mContext = context;
        this.childComments = childComments;
        this.mOnItemCommentListener = onItemCommentListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_comment_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes childComments directly; this list has no header or footer row.
        final CommentBean.DataBean.ListBean.ChildCommentsBean childComment = childComments.get(position);
        // 张三 回复 李四：内容
        String name = childComment.getUserNickname();
        // With a target nickname the text reads, for example, "A\t回复\tB：hello", with tabs around
        // the word. With an empty or null target it is just "A：hello".
        if (!TextUtils.isEmpty(childComment.getTargetUserNickname())) {
            name = name + "\t回复\t" + childComment.getTargetUserNickname();
        }
        holder.tvContent.setText(name + "：" + childComment.getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (mOnItemCommentListener != null) {
                    // 回复这条回复：所属一级评论id、被回复的回复id、被回复人id、被回复人昵称
                    mOnItemCommentListener.toItemComment(childComment.getCommentId(), childComment.getId(),
                            childComment.getUserId(), childComment.getUserNickname());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given to the constructor, which is kept by
        // reference, so the caller notifies after changing it.
        return childComments.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
