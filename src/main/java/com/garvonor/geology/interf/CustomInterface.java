/*
 * Nested callback interfaces for user actions on list items, images, comments, friend requests and
 * groups. Each method only receives values and returns nothing.
 */
package com.garvonor.geology.interf;

import com.garvonor.geology.adapter.FileContentAdapter;
import com.garvonor.geology.bean.ApplyFriendBean;
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.bean.FileBean;

import java.util.List;

public interface CustomInterface {

    public interface OnItemClickListener{
        void onCusItemClick(int position);
    }

    public interface OnContactItemClick{
        void onItemClick(int position);
        void onResult(List<ContactBean> beanList);
    }

    public interface OnHotLabelItemClick{
        void onHotItemClick(int position);
    }

    public interface OnHomeContentItemClick{
        void onItemClick(int position);
        /**
         * Passes the row position, a boolean praise flag and the article id together, so one
         * callback serves both praising and un-praising.
         */
        void onPraise(int position,boolean isPraise,String atricleId);
        void onShape(int position);
    }

    public interface OnItemClick{
        void onItemClick(int position);
    }

    public interface OnBoardImgClick{
        //添加
        void addImg();
        //删除
        void delImg(int position);
        //放大
        void magnifyImg(int position);
    }

    public interface OnItemCommentListener{
        /**
         * Identifies the comment being replied to by comment id, target id, target user id and
         * that user's nickname.
         */
        void toItemComment(String commentId,String targetId,String targetUserId,String nickname);
        /**
         * isPraise arrives as a String, not a boolean, unlike onPraise.
         */
        void onCommentPraise(String commentId,String isPraise);
    }

    public interface OnDeleteItemclick{
        void onDelete(int position);
    }

    public interface OnFileItemClick{
        /**
         * Hands over both the row's bean and its FileContentAdapter ViewHolder, which ties
         * implementers to that adapter's holder type.
         */
        void toFileDetail(FileBean.DataBean.ListBean bean, FileContentAdapter.ViewHolder holder);
    }
    //好友申请点击
    public interface OnFriendStateClick{
        void onItemClick(int position);
        void onRefuse(String id);
        void onConsent(String id);
        void onDel(String id);
        /**
         * Unlike the id-based methods above, this receives the whole request bean.
         */
        void onDelItem(ApplyFriendBean.DataBean.ListBean data);
    }

    public interface OnGroupClickListener{
        void onAddMember();
        void onDelMember();
        void onMemberClick(String userId);
    }

    public interface OnCommentManagerListener{
        void onItemDelMsg(String commentId);
        void onReplyMsg(int position);
    }



}
