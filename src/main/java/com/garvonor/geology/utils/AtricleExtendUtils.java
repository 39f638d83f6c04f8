/*
 * Groups the share, comment and like actions of a detail screen, each one run only when
 * VariableValue's isVerification check on the held context passes. The share and reply/comment
 * entry points open a CustomShapeDialog or CommentDialog configured through Bundle arguments. The
 * submit entry points build a parameter map and pass it to the Presenter with the stored
 * authorization. The constructor used decides which fields are set: the comment maps read
 * mArticleId and mUserId, and every Presenter call needs mPresenter, so the one-argument
 * constructor suits only the dialog-opening methods.
 */
package com.garvonor.geology.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.garvonor.geology.dialog.CommentDialog;
import com.garvonor.geology.dialog.CustomShapeDialog;
import com.garvonor.geology.interf.Presenter;

import java.util.HashMap;
import java.util.Map;

public class AtricleExtendUtils {
    /**
     * Both stay null unless the four-argument constructor is used; the article maps then send them
     * as articleId/targetId and targetUserId.
     */
    private String mArticleId,mUserId;
    private Context mContext;
    private Presenter mPresenter;
    /**
     * Holds the dialog most recently opened by toItemComment or toComment; each call replaces it.
     */
    private CommentDialog commentDialog;

    public AtricleExtendUtils(Context context) {
        this.mContext = context;
    }

    public AtricleExtendUtils(Context context, String mArticleId, String mUserId, Presenter mPresenter) {
        this.mContext = context;
        this.mArticleId = mArticleId;
        this.mUserId = mUserId;
        this.mPresenter = mPresenter;
    }

    public AtricleExtendUtils(Context context, Presenter mPresenter) {
        this.mContext = context;
        this.mPresenter = mPresenter;
    }

    /**
     * 分享
     */
    public void toShape(String content, String id, String trnasType, String cutContent, String imageUrl, FragmentManager fragmentManager) {
        //监测用户是否登录
        if (VariableValue.getInstance().isVerification(mContext)) {
            Bundle bundle;
            bundle = new Bundle();
            CustomShapeDialog shareDialogFragment = new CustomShapeDialog();
            bundle.putString(ConstantValue.CONTENTKEY, content);
            bundle.putString(ConstantValue.IDKEY, id);
            bundle.putString(ConstantValue.TRANSTYPEKEY, trnasType);
            // The name and image keys are added only for non-empty strings, so the dialog finds
            // them absent rather than empty.
            if (cutContent != null && cutContent.length() > 0) {
                bundle.putString(ConstantValue.NameKEY, cutContent);
            }
            if (imageUrl != null && imageUrl.length() > 0) {
                bundle.putString("image", imageUrl);
            }
            shareDialogFragment.setArguments(bundle);
            shareDialogFragment.show(fragmentManager, "CustomShapeDialog");

        }
    }

    /**
     * 评论item进来的
     */
    public void toCommentItem(int commitComment, String cContent, String commentId, String targetId, String userId) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            // Submits a reply to a comment item with the four-argument map, which uses type "4"
            // and grade "2".
            mPresenter.commitComment(commitComment, VariableValue.getInstance().getAuthorization(), commentParams(cContent, commentId, targetId, userId));
        }
    }

    /**
     * 评论文章
     */
    private Map<String, String> commentParams(String cContent) {
        // Article-level map: commentId is empty, and the article id is used as both articleId and
        // targetId.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("articleId", mArticleId);
        parameter.put("commentId", "");
        parameter.put("type", "1");
        parameter.put("grade", "1");
        parameter.put("targetId", mArticleId);
        parameter.put("targetUserId", mUserId);
        parameter.put("content", cContent);
        return parameter;
    }

    /**
     * 评论文章
     */
    private Map<String, String> commentParam(String cContent) {
        // Same as commentParams(String) except for type "2"; only toItemCommen uses it.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("articleId", mArticleId);
        parameter.put("commentId", "");
        parameter.put("type", "2");
        parameter.put("grade", "1");
        parameter.put("targetId", mArticleId);
        parameter.put("targetUserId", mUserId);
        parameter.put("content", cContent);
        return parameter;
    }

    /**
     * 评论item
     */
    private Map<String, String> commentParams(String cContent, String commentId, String id, String userId) {
        // Unlike the article maps, commentId, targetId and targetUserId come from the caller;
        // articleId is still the stored field and is null when the two-argument constructor was
        // used.
        Map<String, String> parameter = new HashMap<>();
        parameter.put("articleId", mArticleId);
        parameter.put("commentId", commentId);
        parameter.put("type", "4");
        parameter.put("grade", "2");
        parameter.put("targetId", id);
        parameter.put("targetUserId", userId);
        parameter.put("content", cContent);
        return parameter;
    }

    /**
     * 回复评论item
     */
    public void toItemComment(FragmentManager fragmentManager, String commentId, String targetId, String userId, String nickname) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            commentDialog = new CommentDialog();
            Bundle cBundle = new Bundle();
            // The nickname is carried under CONTENTKEY, and TYPEKEY is "2", while toComment sends
            // only TYPEKEY "1".
            cBundle.putString(ConstantValue.CONTENTKEY, nickname);
            cBundle.putString("commentId", commentId);
            cBundle.putString(ConstantValue.IDKEY, targetId);
            cBundle.putString("userId", userId);
            cBundle.putString(ConstantValue.TYPEKEY, "2");
            commentDialog.setArguments(cBundle);
            commentDialog.show(fragmentManager, "comment");
        }

    }


    /**
     * 评论item进来的
     */
    public void toItemComment(int commitComment, String cContent) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            // An overload that differs from the dialog-opening toItemComment only in its
            // parameters; this one submits an article comment with type "1".
            mPresenter.commitComment(commitComment, VariableValue.getInstance().getAuthorization(), commentParams(cContent));
        }
    }

    /**
     * 资料里面进来的
     */
    public void toItemCommen(int commitComment, String cContent) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            mPresenter.commitComment(commitComment, VariableValue.getInstance().getAuthorization(), commentParam(cContent));
        }
    }

    /**
     * 评论
     */
    public void toComment(FragmentManager fragmentManager) {
        //监测用户是否登录
        if (VariableValue.getInstance().isVerification(mContext)) {
            // Only TYPEKEY is set, so this dialog gets no target id, comment id or nickname.
            commentDialog = new CommentDialog();
            Bundle cBundle = new Bundle();
            cBundle.putString(ConstantValue.TYPEKEY, "1");
            commentDialog.setArguments(cBundle);
            commentDialog.show(fragmentManager, "comment");
        }

    }

    public void toPraise(int praiseType, String targetId, String praise) {
        //监测用户是否登录
        if (VariableValue.getInstance().isVerification(mContext)) {
            // "1" calls praise and "0" calls nonParise, both with "2" as the last argument; any
            // other string does nothing, and a null praise throws NullPointerException.
            if (praise.equals("1")) {
                mPresenter.praise(praiseType, VariableValue.getInstance().getAuthorization(), targetId, "2");
            } else if (praise.equals("0")) {
                mPresenter.nonParise(praiseType, VariableValue.getInstance().getAuthorization(), targetId, "2");
            }
        }
    }

    public void toPraise(boolean isPraie, int praiseType, int type, String targetId) {
        //监测用户是否登录
        if (VariableValue.getInstance().isVerification(mContext)) {
            // false calls praise with praiseType and true calls nonParise with type, so the two
            // int arguments feed different calls; both pass "1" where the String overload passes
            // "2".
            if (isPraie != true) {
                mPresenter.praise(praiseType, VariableValue.getInstance().getAuthorization(), targetId, "1");
            } else {
                mPresenter.nonParise(type, VariableValue.getInstance().getAuthorization(), targetId, "1");
            }

        }
    }


}
