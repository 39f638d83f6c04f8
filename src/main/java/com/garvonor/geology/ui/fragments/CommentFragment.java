/*
 * Shows a paged list of the current user's comments, either sent ("1") or received ("2") as chosen
 * by the "type" argument from getInstance. initContentView builds the list and fires the first
 * query. Pull-to-refresh goes back to page 1, reaching the end of the list calls loadMoreData for
 * the next page, and every response lands in onReceiveDataFromNetSuccess, told apart by the
 * request-code fields. Deleting or replying sends a request and, on success, clears the list and
 * reloads it from page 1. Replies are written in CommentDialog, whose result returns through
 * onActivityResult. The shared ConstantValue.isDel flag makes the received list reload after a
 * delete.
 */
package com.garvonor.geology.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.CommentAdapter;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.SendMsgBean;
import com.garvonor.geology.dialog.CommentDialog;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseFragment;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.CustomeLinearLayoutManager;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.MyScrolledListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表界面
 */

public class CommentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, MyScrolledListener.LoadDataListener, CustomInterface.OnCommentManagerListener {

    private SwipeRefreshLayout refresh;
    private RecyclerView comments;
    private String type;

    /**
     * The type string decides which query requestNetwork issues: "1" for sent comments and "2" for
     * received ones. Any other value issues no query.
     */
    public static CommentFragment getInstance(String type) {
        CommentFragment commentFragment = new CommentFragment();
        Bundle b = new Bundle();
        b.putString("type", type);
        commentFragment.setArguments(b);
        return commentFragment;
    }

    private CustomeLinearLayoutManager llm;
    private Presenter presenter;
    private CommentAdapter commentAdapter;
    private List<SendMsgBean.DataBean.ListBean> commentData;
    /**
     * These codes tag each presenter call so that onReceiveDataFromNetSuccess can tell responses
     * apart. requestCode links the CommentDialog target to onActivityResult.
     */
    private int sendMsg = 1;
    private int receviceMSg = 2;
    private int delMsg = 3;
    private int replyMsg = 4;
    private int requestCode = 10;
    /**
     * pageIndex starts at 1. totalPage is overwritten from the server's "pages" value on each list
     * response and caps loadMoreData.
     */
    private int pageIndex = 1;
    private int totalPage = 1;
    private CommentDialog commentDialog;
    private String articleId;
    /**
     * isRefresh is true while a pull refresh is in flight, and the list's touch listener consumes
     * touches during that time. isLoadingMore marks a page-append request so that a failure can
     * roll pageIndex back.
     */
    private boolean isRefresh = false;
    private boolean isLoadingMore = false;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.fragment_cooment, null);
    }

    @Override
    protected void initContentView(View view) {
        // type must be read before the adapter is built, because the adapter receives it and
        // requestNetwork branches on it.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getString("type");
        }
        presenter = new PresenterImp(this);
        refresh = view.findViewById(R.id.refresh);
        comments = view.findViewById(R.id.comments);
        refresh.setOnRefreshListener(this);
        comments.setLayoutManager(llm = new CustomeLinearLayoutManager(mContext));
        comments.addOnScrollListener(new MyScrolledListener(llm, this));
        commentData = new ArrayList<>();
        commentAdapter = new CommentAdapter(mContext, commentData, type, this);
        comments.setAdapter(commentAdapter);
        // The first page loads with the progress indicator shown.
        requestNetwork(true);
        comments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list cannot be scrolled while a
                // refresh is running.
                return isRefresh;
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the received tab ("2") becomes visible after a delete has set ConstantValue.isDel,
        // it reloads from page 1. It then clears the flag so the reload happens once per delete.
        if (type != null) {
            if (type.equals("2")) {
                if (isVisibleToUser) {
                    if (ConstantValue.isDel) {
                        commentAdapter.setTempStatus(1);
                        pageIndex = 1;
                        ConstantValue.isDel = false;
                        requestNetwork(true);
                    }
                }
            }
        }
    }

    private void requestNetwork(boolean isShowProgress) {
        if (isShowProgress) {
            showProgress(true);
        }
        if (type.equals("2")) {
            presenter.queryReceiveComment(receviceMSg, VariableValue.getInstance().getAuthorization(), pageIndex, ConstantValue.pageSize);
        } else if (type.equals("1")) {
            presenter.querySendComment(sendMsg, VariableValue.getInstance().getAuthorization(), pageIndex, ConstantValue.pageSize);
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        // The loading state is reset before branching on the request code, so any successful
        // response ends the spinners and flags.
        refresh.setRefreshing(false);
        isRefresh = false;
        isLoadingMore = false;
        showProgress(false);
        if (type == sendMsg || type == receviceMSg) {
            SendMsgBean sendMsgBean = GsonUtils.getGsonBean(receiveContent, SendMsgBean.class);
            if (sendMsgBean.getCode() == ConstantValue.success_code) {
                totalPage = sendMsgBean.getData().getPages();
                // An empty page is handed on too: it empties a replaced list (the last comment
                // deleted) and adds nothing to an appended one.
                commentAdapter.setTemData(sendMsgBean.getData().getList());
                commentAdapter.notifyAdapter();
            }
        } else if (type == delMsg || type == replyMsg) {
            if (type == delMsg) {
                // The delete flag is set as soon as a delete response arrives, before its success
                // code is checked.
                ConstantValue.isDel = true;
            }
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            if (commonBean.getCode() == ConstantValue.success_code) {
                // After a successful delete or reply the list is cleared and reloaded from the
                // first page.
                commentData.clear();
                pageIndex = 1;
                requestNetwork(true);
            }
        }
    }


    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        refresh.setRefreshing(false);
        showProgress(false);
        isRefresh = false;
        // A page that did not come is asked for again by the next load.
        if (isLoadingMore) {
            // For example, if loading page 3 fails, pageIndex drops back to 2, so the next
            // loadMoreData asks for page 3 again.
            pageIndex--;
            isLoadingMore = false;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        commentAdapter.setTempStatus(1);
        pageIndex = 1;
        requestNetwork(false);
    }

    @Override
    public void loadMoreData() {
        // With totalPage 3 and pageIndex 2, page 3 is requested in append mode (temp status 2).
        // Once the last page is reached, changeMoreStatus(0, true) is called only when the list
        // size is an exact multiple of the page size, for example 20 items with pages of 10.
        if (pageIndex < totalPage) {
            pageIndex++;
            isLoadingMore = true;
            commentAdapter.setTempStatus(2);
            requestNetwork(false);
        } else if (commentData.size() % ConstantValue.pageSize == 0) {
            commentAdapter.changeMoreStatus(0, true);
        }
    }

    @Override
    public void onItemDelMsg(final String id) {
        // The confirm dialog appears only when VariableValue's isVerification check passes. The
        // negative button, labelled confirm, sends the delete, and the neutral button cancels.
        if (VariableValue.getInstance().isVerification(mContext)) {
            new AlertDialog.Builder(mContext).setMessage("您确认要删除评论?").
                    setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.delComment(delMsg, VariableValue.getInstance().getAuthorization(), id);
                            // Temp status 1 is set here so that the reload triggered by a
                            // successful delete replaces the list rather than appending to it.
                            commentAdapter.setTempStatus(1);
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * The reply is sent with the replyMsg code, so its response follows the same clear-and-reload
     * path as a delete.
     */
    public void toCommentItem(String content, String commentId, String id, String userId) {
        presenter.commitComment(replyMsg, VariableValue.getInstance().getAuthorization(), commentParams(content, commentId, id, userId));
    }

    /**
     * type "4" and grade "2" are fixed for every reply. articleId comes from the comment last
     * opened in onReplyMsg, so that method must run before this map is built.
     */
    private Map<String, String> commentParams(String content, String commentId, String id, String userId) {
        Map<String, String> commentParams = new HashMap<>();
        commentParams.put("articleId", articleId);
        commentParams.put("commentId", commentId);
        commentParams.put("type", "4");
        commentParams.put("grade", "2");
        commentParams.put("targetId", id);
        commentParams.put("targetUserId", userId);
        commentParams.put("content", content);
        return commentParams;
    }

    @Override
    public void onReplyMsg(int position) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            // commentId and id are both set to the tapped comment's id, and the nickname goes in
            // as "content". The dialog's target is this fragment with requestCode, so its answer
            // returns to onActivityResult below.
            SendMsgBean.DataBean.ListBean coment = commentData.get(position);
            articleId = coment.getArticleId();
            commentDialog = new CommentDialog();
            Bundle b = new Bundle();
            b.putString("content", coment.getUserNickname());
            b.putString("commentId", coment.getId());
            b.putString("id", coment.getId());
            b.putString("userId", coment.getUserId());
            b.putString("type", "2");
            commentDialog.setTargetFragment(this, requestCode);
            commentDialog.setArguments(b);
            commentDialog.show(getFragmentManager(), "comment");
            commentAdapter.setTempStatus(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for this fragment's requestCode with RESULT_OK are handled. Their four
        // extras are passed unchanged to toCommentItem.
        if (this.requestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String content = data.getStringExtra("content");
                String commentId = data.getStringExtra("commentId");
                String id = data.getStringExtra("id");
                String userId = data.getStringExtra("userId");
                toCommentItem(content, commentId, id, userId);
            }
        }
    }

    private int lastOffset;
    private int lastPosition;

    /**
     * Records the adapter position and top pixel offset of the first visible row. scrollToPosition
     * restores them later through scrollToPositionWithOffset. If no row is visible, the previous
     * values stay.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) comments.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    private void scrollToPosition() {
        if (comments.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) comments.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
}
