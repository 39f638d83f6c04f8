/*
 * Shows one article with its HTML body, images, praise state and a paged comment list, and lets
 * the user praise, comment, share, pin or mark it as essence. initContentView reads the article id
 * from the launching bundle. Offline, it shows the cached article and comments; online, it asks
 * the presenter for the detail. Every presenter reply arrives in onReceiveDataFromNetSuccess and
 * is routed by the integer request codes held in the fields. loadArticleData sets articleId and
 * atricleExtendUtils, which the comment, share and praise actions need, and it requests the first
 * comment page. Scrolling to the bottom pages in more comments, and onBackPressed returns praise
 * and reply counts when a list position was supplied.
 */
package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.adapter.ArticleCommentAdapter;
import com.garvonor.geology.adapter.ArticleImgAdapter;
import com.garvonor.geology.adapter.ArticleOneCommentAdapter;
import com.garvonor.geology.bean.CommentBean;
import com.garvonor.geology.bean.CommentOneBean;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.DetailArticleBean;
import com.garvonor.geology.cache.ACache;
import com.garvonor.geology.dialog.TopmsgessenceDialog;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.AtricleExtendUtils;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.NetWorkUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.garvonor.geology.widget.CustomeRecylerView;
import com.garvonor.geology.widget.MyScrolledListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;

/**
 * 文章详情
 */
public class DetailArticleActivity extends BaseActivity implements CustomInterface.OnItemCommentListener, MyScrolledListener.LoadDataListener {

    private CustomeRecylerView rvImg, rvComment;
    private LinearLayout line1;
    private ImageView ivHead, ivPraise;
    private TextView tvcomment, shuaxin, tvPraise, tvNick, tvDate, tvTitle, tvContent,tvBoss;
    private WebView wvContent;
    private View line;
    private SwipeRefreshLayout refresh;
    private NestedScrollView scrollview;
    private AtricleExtendUtils atricleExtendUtils;
    private Presenter presenter;
    //文章详情
    private int articleDetail = 1;
    //点赞
    private int praise = 2;
    //取消点赞
    private int nonPraise = 3;
    //查询评论
    private int queryComment = 4;
    //提交评论
    private int commitComment = 5;
    //查询二级评论
    private int comment = 8;
    /**
     * Article id taken from the launching bundle, used for detail, praise and share requests;
     * articleId below comes from the loaded article and is used for comment, pin and essence
     * requests.
     */
    private String id;
    private String articleId;
    private String userId;
    private boolean isPraise;
    private String isGood;
    private String isTop;
    private DetailArticleBean detailArticleBean;
    /**
     * When the bundle carries a comment id, a second-level comment query is sent with the request
     * code held in comment.
     */
    private String commentid;
    private List<String> imgs;
    private ArticleImgAdapter articleImgAdapter;
    private ArticleCommentAdapter articleCommentAdapter;
    //置顶
    private int topMsg = 6;
    //精华
    private int essence = 7;
    private LinearLayout llTitle;

    private LinearLayoutManager llm;
    /**
     * List shared with ArticleCommentAdapter; loadMoreData checks its size to decide whether to
     * show the end-of-list status.
     */
    private List<CommentBean.DataBean.ListBean> commentBeans;
    private JSONArray commentArray, getCommentArray;

    /**
     * Praise and reply counts kept here so onBackPressed can hand them back to the calling list.
     */
    private int praiseNum = 0;
    private int replNum = 0;
    /**
     * Set after the first successful article response is cached, so later re-fetches (after
     * pinning, for example) don't rewrite the cache.
     */
    private boolean isCacheArticle = false;
    private boolean isCacheComments = false;
    private ACache aCache;
    private String type;
    /**
     * Overwritten from the bundle in initContentView: null means the normal paged comment list,
     * "comment" switches the list to the single-comment adapter and turns off bottom paging.
     */
    private String typecomment = "123";
    private ArticleOneCommentAdapter articleOneCommentAdapter;
    private List<CommentOneBean.DataBean> dataBeans;
    private String avatar;
    private String avatars;
    private int position;
    private Handler handler = new Handler();
    /**
     * One-based comment page to request next; totalPage is replaced by the page count from each
     * comment response.
     */
    private Integer pageIndex = 1;
    private Integer totalPage = 1;
    private int num = 0;
    /**
     * Returned by the comment list's touch listener, so while true the list consumes touches;
     * loadCommentsData sets it back to false.
     */
    private boolean isRefresh = false;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_article_detail, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.topic));
        scrollview = findViewById(R.id.scroll_view);
        refresh = findViewById(R.id.refresh);
        line1 = findViewById(R.id.line1);
        tvNick = findViewById(R.id.tv_nick);
        tvDate = findViewById(R.id.tv_date);
        ivHead = findViewById(R.id.iv_head);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        wvContent = findViewById(R.id.wv_content);
        wvContent.setVerticalScrollBarEnabled(false);
        wvContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        ivPraise = findViewById(R.id.iv_praise);
        tvPraise = findViewById(R.id.tv_praise);
        rvImg = findViewById(R.id.rv_img);
        rvComment = findViewById(R.id.rv_comment);
        tvcomment = findViewById(R.id.tv_comment);
        line = findViewById(R.id.line);
        shuaxin = findViewById(R.id.shuaxin);
        tvBoss = findViewById(R.id.tv_boss);


        llTitle = findViewById(R.id.ll_title);
        aCache = ACache.get(mContext, "geology_cache_key");
        // Pull-to-refresh is disabled; the layout only has its refreshing indicator cleared in
        // loadCommentsData.
        refresh.setEnabled(false);
        // The extras are read from a bundle stored under this class's simple name; if a caller
        // omits it, b is null and the next line throws.
        Bundle b = getIntent().getBundleExtra(DetailArticleActivity.class.getSimpleName());
        id = b.getString("id");
        // -1 means no caller position, so onBackPressed returns no result.
        position = b.getInt("position", -1);
        typecomment = b.getString("type");
        commentid = b.getString("commentid");

        imgs = new ArrayList<>();
        rvComment.setLayoutManager(llm = new LinearLayoutManager(mContext));
        llm.setSmoothScrollbarEnabled(true);
        llm.setAutoMeasureEnabled(true);
        rvComment.setHasFixedSize(true);
        // With nested scrolling off, the outer NestedScrollView scrolls the whole page, and the
        // bottom-of-scroll listener below drives paging.
        rvComment.setNestedScrollingEnabled(false);
        commentArray = new JSONArray();
        getCommentArray = new JSONArray();
        commentBeans = new ArrayList<>();
        dataBeans = new ArrayList<>();
        articleImgAdapter = new ArticleImgAdapter(imgs, mContext);
        rvImg.setLayoutManager(new LinearLayoutManager(mContext));
        rvImg.setHasFixedSize(true);
        rvImg.setNestedScrollingEnabled(false);
        rvImg.setAdapter(articleImgAdapter);
        presenter = new PresenterImp(this);
        // Returning true consumes the event, so touches on comments are blocked while isRefresh is
        // set.
        rvComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isRefresh;
            }
        });
        // Built even in single-comment mode, because loadCommentsData, loadMoreData and the commit
        // reply all call this adapter.
        articleCommentAdapter = new ArticleCommentAdapter(commentBeans, mContext, this);
        showProgress(true);
        // Offline: fall back to the article and comments last stored in the cache; nothing is
        // requested.
        if (!NetWorkUtils.checkConnectionOk(mContext)) {
            String articleData = aCache.getAsString("cache_atricle");
            String commentsData = aCache.getAsString("cache_comments");
            // 只存了最后看的一篇：是这篇时才显示
            if (articleData != null && GsonUtils.getGsonBean(articleData, DetailArticleBean.class).getData().getId().equals(id))
                loadArticleData(articleData);
            if (commentsData != null)
                loadCommentsData(commentsData);
        } else {
            // Online: comments can't be requested yet because articleId is only known once the
            // detail reply reaches loadArticleData.
            presenter.articleDetail(articleDetail, VariableValue.getInstance().getAuthorization(), id);
            if (commentid != null) presenter.reciveComment(comment,VariableValue.getInstance().getAuthorization(), commentid);
        }

        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滑到底部时加载更多评论
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && typecomment==null) {
                    loadMoreData();
                }
            }


        });
        // A non-null type other than "comment" leaves rvComment without an adapter here.
        if (typecomment!=null){
            if (typecomment.equals("comment")){
                shuaxin.setVisibility(View.VISIBLE);
                articleOneCommentAdapter = new ArticleOneCommentAdapter(dataBeans, mContext, this);
                rvComment.setAdapter(articleOneCommentAdapter);
            }
        }else {
            rvComment.setAdapter(articleCommentAdapter);
        }

        // 点击刷新
        shuaxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuaxin.setVisibility(View.GONE);
                reloadComments();
            }
        });
    }

    private void requestNetwork() {
        // Requests the page held in pageIndex, so callers set pageIndex and the adapter status
        // before calling this.
        presenter.queryComment(queryComment, VariableValue.getInstance().getAuthorization(), articleId, pageIndex, ConstantValue.pageSize);
    }
    /**
     * Sends the comment request, then replaces the adapter with a fresh ArticleCommentAdapter over
     * the shared list, so the reply fills the full list instead of the single-comment view.
     */
    public void reloadComments(){
        requestNetwork();
        articleCommentAdapter = new ArticleCommentAdapter(commentBeans, mContext, this);
        rvComment.setAdapter(articleCommentAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The menu icon opens the pin/essence dialog with the current isGood and isTop flags
            // under keys "1" and "2".
            case R.id.fl_iv_right:
                TopmsgessenceDialog topmsgessenceDialog = new TopmsgessenceDialog();
                Bundle b = new Bundle();
                b.putString("type", "3");
                b.putString("1", isGood);
                b.putString("2", isTop);
                topmsgessenceDialog.setArguments(b);
                topmsgessenceDialog.show(getFragmentManager(), "TopmsgessenceDialog");
                break;
            case R.id.title:
                // Tapping the title jumps to the top: stop any nested scroll, scroll to 0, end a
                // fling with a zero smooth scroll, then send a synthetic ACTION_CANCEL so the
                // refresh layout drops any gesture it was tracking.
                scrollview.stopNestedScroll();
                scrollview.scrollTo(0, 0);
                scrollview.smoothScrollBy(0, 0);
                refresh.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                break;
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (topMsg == type) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            presenter.articleDetail(articleDetail, VariableValue.getInstance().getAuthorization(), id);
        } else if (essence == type) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            presenter.articleDetail(articleDetail, VariableValue.getInstance().getAuthorization(), id);
        } else if (articleDetail == type) {
            loadArticleData(receiveContent);
        } else if (queryComment == type) {
            loadCommentsData(receiveContent);
        } else if (commitComment == type) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            // After a comment is accepted, the header count is set from the server's replyNum,
            // then page 1 is requested again with adapter status 1 so the new comment appears.
            if (commonBean.getCode() == ConstantValue.success_code) {
                if (num < 0) {
                    if (commonBean.getData() != null) {
                        tvcomment.setText(mContext.getResources().getString(R.string.comment) + "（" + commonBean.getData().getReplyNum() + "）");
                    }
                } else {
                    if (commonBean.getData() != null) {
                        tvcomment.setText(mContext.getResources().getString(R.string.comment) + "（" + commonBean.getData().getReplyNum() + "）");
                    }
                }
                pageIndex = 1;
                articleCommentAdapter.setTempStatus(1);
                requestNetwork();
            }
        } else if (praise == type) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
        } else if (nonPraise == type) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
        } else if (comment == type) {
            // Second-level comment reply: the single-comment list is replaced wholesale by the
            // returned items.
            CommentOneBean commentOneBean = GsonUtils.getGsonBean(receiveContent, CommentOneBean.class);
            if (commentOneBean.getCode() == ConstantValue.success_code) {
                dataBeans.clear();
                if (commentOneBean != null) {
                    dataBeans.addAll(commentOneBean.getData());
                    articleOneCommentAdapter.setDatas(dataBeans);
                }
            }
        }
    }

    /**
     * Parses the detail reply. Code 400 closes the screen with the server message. On success it
     * fills the header, body, images and praise state, and creates the helper the action methods
     * need.
     */
    private void loadArticleData(String receiveContent) {
        detailArticleBean = GsonUtils.getGsonBean(receiveContent, DetailArticleBean.class);
        imgs.clear();
        if (detailArticleBean.getCode()==400){
            finish();
            T.t(detailArticleBean.getMessage(),mContext);
        }
        if (detailArticleBean.getCode() == ConstantValue.success_code) {
            if (detailArticleBean.getData().getIsGood() != null) {
                isGood = detailArticleBean.getData().getIsGood();
            }
            if (detailArticleBean.getData().getIsTop() != null) {
                isTop = detailArticleBean.getData().getIsTop();
            }
            // The cache holds one article under one key, so each newly opened article replaces the
            // last; the offline id check in initContentView relies on this.
            if (!isCacheArticle) {
                aCache.put("cache_atricle", receiveContent);
                isCacheArticle = true;
            }
            type = detailArticleBean.getData().getType();
            if (detailArticleBean.getData().isModifyStatus()) {
                setIvRight(R.mipmap.gengduo);
            }
            // Type "1" shows the author badge, the author's avatar and name, and links the avatar
            // to the user profile; other types show the article photo and sysNmae instead.
            if (type.equals("1")) {
                llTitle.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tvBoss.setVisibility(View.VISIBLE);
                tvDate.setText(detailArticleBean.getData().getDistanceTimeByNow());
                if (detailArticleBean.getData().getUser() != null) {
                    // The remark is shown in place of the nickname whenever it is non-empty.
                    if (TextUtils.isEmpty(detailArticleBean.getData().getUser().getRemark())) {
                        tvNick.setText(detailArticleBean.getData().getUser().getNickname());
                    } else {
                        tvNick.setText(detailArticleBean.getData().getUser().getRemark());
                    }
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).transform(new CircleRoundTransform(mContext, 3));
                    avatars = detailArticleBean.getData().getUser().getAvatar();
                    Glide.with(mContext).load(avatars).apply(requestOptions).into(ivHead);
                }
                setTitle(getString(R.string.invitation));
            } else {
                tvBoss.setVisibility(View.GONE);
                llTitle.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tvDate.setText(detailArticleBean.getData().getDistanceTimeByNow());
                if (detailArticleBean.getData().getPhoto() != null) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).transform(new CircleRoundTransform(mContext, 3));
                    Glide.with(mContext).load(detailArticleBean.getData().getPhoto()).apply(requestOptions).into(ivHead);
                }
                if (detailArticleBean.getData().getSysNmae() != null) {
                    tvNick.setText(detailArticleBean.getData().getSysNmae());
                }
                setTitle(getString(R.string.topicparticulars));
            }
            articleId = detailArticleBean.getData().getId();
            userId = detailArticleBean.getData().getUserId();
            // Created only here, which is why toShape, toComment and toPraise return early until
            // an article has loaded.
            atricleExtendUtils = new AtricleExtendUtils(mContext, articleId, userId, presenter);
            // Adds an inline style to every img tag so images shrink to 90% width with their
            // aspect ratio kept, e.g. <img src=a> becomes <img style='max-width:90%;height:auto;'
            // src=a>.
            detailArticleBean.getData().setContent(detailArticleBean.getData().getContent().replace("<img", "<img style='max-width:90%;height:auto;'"));
            //设定网页布局类型：
            //1:LayoutAlgorithm.NARROW_COLUMNS :适应内容大小
            //2:LayoutAlgorithm.SINGLE_COLUMN:适应屏幕内容的大小
            WebSettings webSettings = wvContent.getSettings();
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(false);//正文是用户发的 HTML，不运行其中的脚本
            webSettings.setSupportZoom(false);//不支持缩放
            webSettings.setBuiltInZoomControls(false); //不支持用户操作缩放
            webSettings.setDisplayZoomControls(false); //不支持用户操作缩放
            wvContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webSettings.setDefaultTextEncodingName("UTF-8");//设置页面的默认显示编码

            if (type.equals("1")){

            }
            // Only type "1" content is wrapped in this page with the justified 16px body style;
            // other types are loaded as raw content on the next lines.
            String pageHtml = "<html> \n" +
                    "<head> \n" +
                    "<style type=\"text/css\"> \n" +
                    "body {text-align:justify; margin:0; padding:0;border:0;" +
                    "word-wrap:break-word; font-size:16px; line-height:30px;}\n" +
                    "</style> \n" +
                    "</head> \n" +
                    "<body>" +
                    EncodingUtils.getString(detailArticleBean.getData().getContent().getBytes(), "UTF-8") +
                    "</body> \n" +
                    "</html>";
            String contentHtml = detailArticleBean.getData().getContent();
            wvContent.loadDataWithBaseURL("", type.equals("1") ? pageHtml : contentHtml, "text/html", "utf-8", "");
            tvContent.setVisibility(View.GONE);

            // From Android N the flagged fromHtml overload is used; older versions only have the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvTitle.setText(Html.fromHtml(detailArticleBean.getData().getTitle().toString(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvTitle.setText(Html.fromHtml(detailArticleBean.getData().getTitle()));
            }
            praiseNum = detailArticleBean.getData().getPraiseNum();
            isPraise = detailArticleBean.getData().isPraised();
            replNum = detailArticleBean.getData().getReplyNum();
            // The first image of imageList1 becomes the share thumbnail; without one, avatar keeps
            // its previous value.
            if (detailArticleBean.getData().getImageList1() != null && detailArticleBean.getData().getImageList1().size() > 0) {
                avatar = detailArticleBean.getData().getImageList1().get(0).getImage();
            }
            // When imageList is null or empty the image list keeps whatever visibility it had;
            // only a non-empty list shows it.
            if (detailArticleBean.getData().getImageList() != null) {
                if (detailArticleBean.getData().getImageList().size() > 0) {
                    imgs.addAll(detailArticleBean.getData().getImageList());
                    articleImgAdapter.notifyDataSetChanged();
                    if (imgs.size() <= 0) {
                        rvImg.setVisibility(View.GONE);
                    } else {
                        rvImg.setVisibility(View.VISIBLE);
                    }
                }

            }
            // A praised article shows the count even at 0; an unpraised one drops the count when
            // it is 0.
            if (isPraise) {
                tvPraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
                ivPraise.setImageResource(R.mipmap.zan2);
                tvPraise.setText(mContext.getResources().getString(R.string.praise) + "（" + praiseNum + "）");
            } else {
                ivPraise.setImageResource(R.mipmap.zan1);
                tvPraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                if (praiseNum != 0) {
                    tvPraise.setText(mContext.getResources().getString(R.string.praise) + "（" + praiseNum + "）");
                } else {
                    tvPraise.setText(mContext.getResources().getString(R.string.praise));
                }
            }
            // First comment request, made here because articleId has only just been set.
            presenter.queryComment(queryComment, VariableValue.getInstance().getAuthorization(), articleId, pageIndex, ConstantValue.pageSize);
            if (type.equals("1")) {
                ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile opens only when the user passes the verification check.
                        if (VariableValue.getInstance().isVerification(mContext)) {
                            Bundle b = new Bundle();
                            b.putString("id", userId);
                            Intent in = new Intent(mContext, UserInfoActivity.class);
                            in.putExtra("UserInfoActivity", b);
                            startActivity(in);
                        }
                    }
                });
            }
            tvcomment.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            if (replNum == 0) {
                tvcomment.setText(mContext.getResources().getString(R.string.comment));
            } else {
                tvcomment.setText(mContext.getResources().getString(R.string.comment) + "（" + replNum + "）");
            }
            showProgress(false);
        }
    }

    /**
     * Hands the page to the adapter through setTemData; how the page is merged follows the status
     * set before the request (1 after a new comment, 2 when paging).
     */
    private void loadCommentsData(String receiveContent) {
        CommentBean commentBean = GsonUtils.getGsonBean(receiveContent, CommentBean.class);
        if (commentBean.getCode() == ConstantValue.success_code) {
            showProgress(false);
            totalPage = commentBean.getData().getPages();
            if (commentBean != null) {
                articleCommentAdapter.setTemData(commentBean.getData().getList());
            }
            articleCommentAdapter.notifyAdapter();
        }
        // Runs even when the reply code isn't success, so the refresh indicator and touch block
        // are always cleared.
        refresh.setRefreshing(false);
        isRefresh = false;
    }

    /**
     * Pin and unpin share the topMsg code, and essence and un-essence share the essence code, so
     * each pair gets the same reply handling.
     */
    public void setTopMsg() {
        presenter.setTopAtricle(topMsg, VariableValue.getInstance().getAuthorization(), articleId);
    }

    public void setQxTopMsg() {
        presenter.setQxTopAtricle(topMsg, VariableValue.getInstance().getAuthorization(), articleId);
    }

    public void setEssence() {
        presenter.setEssenceAtricle(essence, VariableValue.getInstance().getAuthorization(), articleId);
    }

    public void setQxEssence() {
        presenter.setQxEssenceAtricle(essence, VariableValue.getInstance().getAuthorization(), articleId);
    }

    /**
     * A failed request only hides the progress indicator; counts and lists stay as they were.
     */
    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);
    }

    @Override
    public void onCommentPraise(String praiseId, String praise) {
        // this.praise is the request code 2, not the praise string passed in.
        atricleExtendUtils.toPraise(this.praise, praiseId, praise);
    }

    @Override
    public void toItemComment(String commentId, String targetId, String targetUserId, String nickname) {
        atricleExtendUtils.toItemComment(getSupportFragmentManager(), commentId, targetId, targetUserId, nickname);
    }

    public void toShape(View v) {
        if (atricleExtendUtils == null) return;//文章还没有载入
        atricleExtendUtils.toShape(tvTitle.getText().toString(), id, type, tvNick.getText().toString(), avatar, getSupportFragmentManager());
    }

    public void toComment(View v) {
        if (atricleExtendUtils == null) return;//文章还没有载入
        atricleExtendUtils.toComment(getSupportFragmentManager());
    }

    public void toPraise(View v) {
        if (atricleExtendUtils == null) return;//文章还没有载入
        // The helper gets isPraise before the local flip. If the user is verified, the count
        // changes at once without waiting for the reply, e.g. 4 unpraised becomes 5 praised.
        atricleExtendUtils.toPraise(isPraise, praise, nonPraise, id);
        if (VariableValue.getInstance().isVerification()) {
            if (!isPraise) {
                praiseNum++;
            } else {
                praiseNum--;
            }
            setPraise(praiseNum);
        }
    }

    /**
     * Flips isPraise on each call, so it must run exactly once per toggle, after praiseNum has
     * been adjusted.
     */
    public void setPraise(int praiseNum) {
        isPraise = !isPraise;
        if (praiseNum > 0) {
            tvPraise.setText(mContext.getResources().getString(R.string.praise) + "（" + praiseNum + "）");
        } else {
            tvPraise.setText(mContext.getResources().getString(R.string.praise));
        }
        if (isPraise) {
            tvPraise.setTextColor(mContext.getResources().getColor(R.color.tab_select_color));
            ivPraise.setImageResource(R.mipmap.zan2);
        } else {
            ivPraise.setImageResource(R.mipmap.zan1);
            tvPraise.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
    }

    public void toComment(String content) {
        // Type "1" articles go through toItemComment and others through toItemCommen; both use
        // commitComment, so the reply takes the commit branch above.
        if (type.equals("1")){
            atricleExtendUtils.toItemComment(commitComment, content);
            shuaxin.setVisibility(View.GONE);
        }else {
            atricleExtendUtils.toItemCommen(commitComment, content);
            shuaxin.setVisibility(View.GONE);
        }

    }

    public void toCommentItem(String content, String commentId, String id, String userId) {
        // Replies to a specific comment, also under commitComment, so success reloads page 1 the
        // same way.
        atricleExtendUtils.toCommentItem(commitComment, content, commentId, id, userId);
    }

    @Override
    public void loadMoreData() {
        if (pageIndex < totalPage) {
            this.pageIndex = this.pageIndex + 1;
            articleCommentAdapter.setTempStatus(2);
            requestNetwork();
        } else {
            if (commentBeans.size() % ConstantValue.pageSize == 0) {
                articleCommentAdapter.changeMoreStatus(LOADING_END, true);
            }
        }
    }

    /**
     * Status value passed to changeMoreStatus to mark that no more comments follow.
     */
    public static final int LOADING_END = 0;


    private int y;

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        if (position >= 0) {
            getIntent().putExtra("position", position);
            getIntent().putExtra("praise", praiseNum);
            getIntent().putExtra("isPraise", isPraise);
            getIntent().putExtra("comment", replNum);
            setResult(RESULT_OK, intent);
            position = -1;
            finish();
        }
        super.onBackPressed();
    }
}
