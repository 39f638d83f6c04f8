/*
 * Shows one tribe's page. It has a header with the tribe's images, name, follower and post counts,
 * notice and summary, then a featured post title, up to two pinned posts, and a paged feed of
 * posts in a RecyclerView inside a NestedScrollView. Every request goes through the Presenter with
 * an int tag, and onReceiveDataFromNetSuccess branches on that tag; header, featured and pinned
 * replies are each stored as the single entry of a list before the matching render method reads
 * index 0. Refresh sets pageIndex back to 1 and asks for everything again, while load-more raises
 * pageIndex toward totalPage and asks only for the feed. An image change runs in steps: an opener
 * sets change, the picker result reaches onActivityResult, uploadImg sends the file to the
 * endpoint that change selects, and the URL in the reply is drawn into the header. Follow and
 * unfollow update the label, background and count at once, without waiting for the server.
 */
package com.garvonor.geology.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.adapter.TiebadetailsAdapter;
import com.garvonor.geology.bean.SquarelistBean;
import com.garvonor.geology.bean.TiabaTopBean;
import com.garvonor.geology.bean.TiebaAllBean;
import com.garvonor.geology.bean.TiebaGoodBean;
import com.garvonor.geology.bean.UpdataBgBean;
import com.garvonor.geology.dialog.BackgroundDialog;
import com.garvonor.geology.dialog.PictuerDialog;
import com.garvonor.geology.dialog.TiebadetailDialog;
import com.garvonor.geology.dialog.TiebadetailsDialog;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.AtricleExtendUtils;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.CustomeLinearLayoutManager;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.PermisstionUtil;
import com.garvonor.geology.utils.PictureSelectorUtil;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.garvonor.geology.widget.MyScrolledListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the feed adapter's item callback (share, praise, click), the SwipeRefreshLayout's
 * listener and the scroll helper's LoadDataListener, and all three lead back into the refresh and
 * paging state kept here.
 */
public class TiebadetailsActivity extends BaseActivity implements CustomInterface.OnHomeContentItemClick, SwipeRefreshLayout.OnRefreshListener, MyScrolledListener.LoadDataListener {


    /**
     * Passed to changeMoreStatus by loadMoreData once no page is left to fetch.
     */
    public static final int LOADING_END = 0;

    private TextView tiebaTitle;
    private RelativeLayout tiebahead;
    private ImageView iv_tieba_head,postbarhead;
    private TextView postbarname, postbarattention, postbarissue;
    private FrameLayout postbarattentiondian;
    private RecyclerView postbarrv;
    private TextView notice, boutique, summary,butattention,stickone,sticktwo;
    /**
     * Backed by the private "att" preferences file; initViewData empties it and writes the current
     * tribe's name, notice, summary and id on each header reply.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private TiebadetailsAdapter tiebadetailsAdapter;
    private CustomeLinearLayoutManager linman;
    /**
     * Cleared before each add, so it holds at most one bean and index 0 is the latest successful
     * reply; the same holds for the next list and for dataBeanList.
     */
    private List<TiebaGoodBean> tiebaGoodBeans;
    private List<TiabaTopBean> tiabaTopBeans;
    /**
     * Handed to the adapter when the adapter is created; after a failed load-more, its size is
     * read as the number of feed rows loaded to decide whether to give the page back.
     */
    private List<TiebaAllBean.DataBean.ListBean> tiebaAllBeans;
    private List<SquarelistBean> dataBeanList;
    private LinearLayout stickoneone,stickonetwo;
    private SwipeRefreshLayout refresh;
    private NestedScrollView scrollview;
    private Presenter presenter;
    /**
     * tiebaid comes from the intent and goes into every request. roletype starts from the intent
     * and is replaced by the server's value in initViewData. Only role "1" may change images, and
     * it is refused unfollowing; roles "1" and "2" get the fuller options dialog.
     */
    private String tiebaid, roletype,noticeTime;
    /**
     * Request tags: each presenter call passes one and its reply is matched on it, so they must
     * differ from each other and from praise and nonPraise below. Replies tagged attention, praise
     * or nonPraise match no success branch.
     */
    private int tiebadetails = 1, tiebagood = 21, tiebatop = 22, attention = 4, updatetiebaBg = 5,updatetiebaTx=7,tiebaall=6;
    /**
     * Remembers which picker was last asked for, so the permission result can reopen the same one.
     */
    private int type = ConstantValue.PICUTER;
    private String[] permistions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    /**
     * Request code shared by the permission request and its result check; it is separate from the
     * activity request code 101 handled in onActivityResult.
     */
    private int requestPermistion = 101;
    private AtricleExtendUtils atricleExtendUtils;
    private String userId, articleId;
    private int praise = 2, nonPraise = 3;
    /**
     * While true, the feed's touch listener consumes every touch; onRefresh and each feed reply
     * set it to false.
     */
    private boolean isRefresh = false;

    /**
     * One-based index of the feed page last asked for. totalPage comes from the feed reply's page
     * count and starts at 1, so load-more does nothing until a reply arrives.
     */
    private Integer pageIndex = 1;
    private Integer totalPage = 1;
    /**
     * Empty until toTradeBJ sets "1" (background) or toTiebaTx sets "2" (avatar); while it is
     * empty, uploadImg sends nothing.
     */
    private String change="";
    /**
     * Copies of the header's notice, summary and name, kept for writing to the preferences.
     */
    private String noticezhi,summaryzhi,namezhi;
    @Override
    protected View getContentView() {
        return View.inflate(mContext, R.layout.activity_tiebadetails, null);
    }

    @Override
    protected void initContentView() {
        hideActionBar();

        Intent intent = getIntent();
        tiebaid = intent.getStringExtra("tiebaid");
        roletype = intent.getStringExtra("roletype");

        // Must come before the RecyclerView setup below, since postbarrv and the header views are
        // only assigned there.
        initView();

        // Built before requestNetwork, which sends the first requests through it.
        presenter = new PresenterImp(this);

        refresh = findViewById(R.id.refresh);
        tiebaTitle = findViewById(R.id.tieba_title);
        // Sends title taps to onClick, which jumps the page back to the top.
        tiebaTitle.setOnClickListener(this);
        refresh.setOnRefreshListener(this);
        scrollview = findViewById(R.id.scroll_view);
        dataBeanList = new ArrayList<>();
        tiebaGoodBeans = new ArrayList<>();
        tiabaTopBeans = new ArrayList<>();
        tiebaAllBeans = new ArrayList<>();
        // The adapter gets the feed list and this activity as its callback for onShape, onPraise
        // and onItemClick.
        tiebadetailsAdapter = new TiebadetailsAdapter(mContext, tiebaAllBeans, this);
        linman = new CustomeLinearLayoutManager(mContext, CustomeLinearLayoutManager.VERTICAL, false);
        postbarrv.setLayoutManager(linman);
        //解决刷新闪烁问题
        ((SimpleItemAnimator) postbarrv.getItemAnimator()).setSupportsChangeAnimations(false);
        // The helper gets this activity as its LoadDataListener, whose callback here is
        // loadMoreData.
        postbarrv.addOnScrollListener(new MyScrolledListener(linman, this));
        postbarrv.setAdapter(tiebadetailsAdapter);
        // Records the ids of the last clicked post and its author.
        tiebadetailsAdapter.setOnItemClickListener(new TiebadetailsAdapter.Tiebadetails() {
            @Override
            public void onItemClick(String article, String user) {
                articleId = article;
                userId = user;
            }
        });

        sharedPreferences = mContext.getSharedPreferences("att", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        atricleExtendUtils = new AtricleExtendUtils(mContext, articleId, userId, presenter);
        // Lets GetNotice receive String events; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        showProgress(true);
        // First load: header, featured post, pinned posts and feed page 1, each reply arriving
        // under its own tag.
        requestNetwork();

        postbarrv.setHasFixedSize(true);
        // With nested scrolling off, the list moves with the NestedScrollView, and that view's
        // listener below drives refresh and load-more.
        postbarrv.setNestedScrollingEnabled(false);
        // Returning true consumes the event, so the list ignores touches while a refresh is
        // flagged.
        postbarrv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isRefresh) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Pull-to-refresh stays enabled only while the first child's top is at or below the list's
        // top. After a 40px scroll its top is -40 and refresh is disabled. An empty list counts as
        // top 0 and leaves refresh enabled.
        postbarrv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int top = 0;
                if (null != recyclerView && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }
                refresh.setEnabled(top >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The top and bottom of the outer scroll drive paging. The bottom is reached when scrollY
        // equals content height minus viewport height: a 2400px child in an 1800px view reaches it
        // at scrollY 600. Each return to scrollY 0 fires onRefresh.
        scrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
               //滑动到顶部
                if (scrollY == 0){
                    onRefresh();
                }
                //滑动到底部
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    loadMoreData();
                }

            }
        });


    }
    /**
     * Binds the header, counters, notice, summary, featured title, pinned rows and feed list from
     * the inflated layout.
     */
    private void initView() {

        tiebahead = findViewById(R.id.tieba_head);
        iv_tieba_head = findViewById(R.id.iv_tieba_head);

        postbarhead = findViewById(R.id.postbar_head);
        postbarname = findViewById(R.id.postbar_name);
        postbarattention = findViewById(R.id.postbar_attention);
        postbarissue = findViewById(R.id.postbar_issue);
        postbarattentiondian = findViewById(R.id.postbar_attention_dian);
        postbarrv = findViewById(R.id.postbar_rv);
        notice = findViewById(R.id.notice);
        boutique = findViewById(R.id.boutique);
        summary = findViewById(R.id.summary);
        stickone = findViewById(R.id.stick_one);
        sticktwo = findViewById(R.id.stick_two);
        butattention = findViewById(R.id.but_attention);
        stickoneone = findViewById(R.id.stick_one_one);
        stickonetwo = findViewById(R.id.stick_one_two);

    }
    //信息流
    private void requestNetwork() {
        // Sends the four page requests with the current pageIndex; onRefresh sets it to 1 just
        // before calling this.
        presenter.querySquarelist(tiebadetails, VariableValue.getInstance().getAuthorization(), tiebaid);
        presenter.tribalSitesisGood(tiebagood, VariableValue.getInstance().getAuthorization(), tiebaid);
        presenter.tribalSitesisTop(tiebatop, VariableValue.getInstance().getAuthorization(), tiebaid);
        presenter.notelist(tiebaall,VariableValue.getInstance().getAuthorization(),tiebaid,pageIndex,ConstantValue.pageSize);
    }
    /**
     * Same as requestNetwork but without the tribe header request, so the header stays as last
     * loaded.
     */
    private void requestwork() {
        presenter.tribalSitesisGood(tiebagood, VariableValue.getInstance().getAuthorization(), tiebaid);
        presenter.tribalSitesisTop(tiebatop, VariableValue.getInstance().getAuthorization(), tiebaid);
        presenter.notelist(tiebaall,VariableValue.getInstance().getAuthorization(),tiebaid,pageIndex,ConstantValue.pageSize);
    }
    /**
     * Asks only for feed page pageIndex, with the spinner on; loadMoreData calls it after raising
     * pageIndex.
     */
    private void request() {
        showProgress(true);
        presenter.notelist(tiebaall,VariableValue.getInstance().getAuthorization(),tiebaid,pageIndex,ConstantValue.pageSize);
    }

    public void toBack(View v) {
        finish();
    }

    /**
     * Title tap: jumps the outer scroll to the top and sends a synthetic ACTION_CANCEL to the
     * SwipeRefreshLayout so a half-finished pull gesture is dropped. Jumping to scrollY 0 from
     * lower down fires the scroll listener, which calls onRefresh.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.tieba_title:
                scrollview.stopNestedScroll();
                scrollview.scrollTo(0,0);
                scrollview.smoothScrollBy(0,0);

               refresh.dispatchTouchEvent(
                        MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));

                break;
        }
    }

    /**
     * Routes each reply by its tag. The checks are separate ifs, and an unknown tag passes through
     * all of them. The header, featured and pinned branches keep their last good entry when a
     * reply has a non-success code.
     */
    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        if (type == tiebadetails) {
            SquarelistBean squarelistBean = GsonUtils.getGsonBean(receiveContent, SquarelistBean.class);
            showProgress(false);
            if (squarelistBean.getCode() == ConstantValue.success_code) {
                // Clearing before the add keeps a single entry, so initViewData reads the newest
                // tribe data at index 0.
                dataBeanList.clear();
                if (squarelistBean != null) {
                    dataBeanList.add(squarelistBean);
                }
            }
            // Runs even when the code is not 200, from the entry of this or an earlier reply;
            // with none yet (a first reply that is not 200) the header stays as it is.
            if (dataBeanList.size() > 0) {
                initViewData();
            }

        }
        if (type == tiebagood) {
            TiebaGoodBean tiebaGoodBean = GsonUtils.getGsonBean(receiveContent, TiebaGoodBean.class);
            showProgress(false);
            // The featured entry is replaced only on success; initViewGood then shows its title,
            // or clears the text when the data is null.
            if (tiebaGoodBean.getCode() == ConstantValue.success_code && tiebaGoodBean != null) {
                tiebaGoodBeans.clear();
                tiebaGoodBeans.add(tiebaGoodBean);
            }
            // Renders from index 0, the entry of this or an earlier successful response.
            if (tiebaGoodBeans.size() > 0) {
                initViewGood();
            }
        }
        if (type == tiebatop) {
            TiabaTopBean tiabaTopBean = GsonUtils.getGsonBean(receiveContent, TiabaTopBean.class);
            showProgress(false);
            if (tiabaTopBean.getCode() == ConstantValue.success_code && tiabaTopBean != null) {
                tiabaTopBeans.clear();
                tiabaTopBeans.add(tiabaTopBean);
            }
            // Pinned posts are rendered from index 0 the same way, so a failed reply redraws the
            // previous pinned entries.
            if (tiabaTopBeans.size() > 0) {
                initViewTop();
            }
        }
        // Feed page: totalPage is taken from the reply. Rows reach the adapter only when the page
        // is non-empty, but the adapter is notified either way. Whether the rows replace or extend
        // the feed follows the temp status set by onRefresh (1) or loadMoreData (2).
        if (type == tiebaall) {
            showProgress(false);
            TiebaAllBean tiebaAllBean = GsonUtils.getGsonBean(receiveContent, TiebaAllBean.class);
            if (tiebaAllBean.getCode() == ConstantValue.success_code) {
                totalPage = tiebaAllBean.getData().getPages();
                if (tiebaAllBean.getData().getList() != null && tiebaAllBean.getData().getList().size() > 0) {
                    tiebadetailsAdapter.setTemData(tiebaAllBean.getData().getList());
                }

                tiebadetailsAdapter.notifyAdapter();
            }
            // Stops the refresh indicator for every feed reply, including one with a non-success
            // code.
            refresh.setRefreshing(false);
            isRefresh = false;
        }

        // Upload replies: the returned URL is drawn at once (the background plain, the avatar
        // round) without reloading the header.
        if (type == updatetiebaBg) {
            UpdataBgBean updataBgBean = GsonUtils.getGsonBean(receiveContent, UpdataBgBean.class);
            if (updataBgBean.getCode() == ConstantValue.success_code) {
                update(updataBgBean.getData().getUrl());
            }
        }
        if (type == updatetiebaTx) {
            UpdataBgBean updataBgBean = GsonUtils.getGsonBean(receiveContent, UpdataBgBean.class);
            if (updataBgBean.getCode() == ConstantValue.success_code) {
                updatetx(updataBgBean.getData().getUrl());
            }
        }
    }

    /**
     * Loads the avatar URL into the round header image, showing the default avatar while loading
     * and on error.
     */
    public void updatetx(String url) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new CircleRoundTransform(mContext, 3));
        Glide.with(this)
                .load(url)
                .apply(requestOptions)
                .into(postbarhead);
    }
    /**
     * Loads the background URL with the same placeholder but no round transform, unlike the round
     * one initViewData applies when the header loads.
     */
    public void update(String url) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar);
        Glide.with(this)
                .load(url)
                .apply(requestOptions)
                .into(iv_tieba_head);
    }
    /**
     * Renders the header from dataBeanList index 0, so callers must add an entry first. It also
     * rewires the follow tap, updates roletype and noticeTime, and rewrites the preferences.
     */
    private void initViewData() {
        //判断是否关注了
        if (dataBeanList.get(0).getData().isAttentionStatus()) {
            //关注了
            butattention.setText("已关注");
            postbarattentiondian.setBackgroundResource(R.drawable.shape_corner_one_tm);
        } else {
            //没关注
            butattention.setText("+关注");
            postbarattentiondian.setBackgroundResource(R.drawable.shape_corner_one_s);
        }
        // Follow is optimistic. The label, background, toast and count change without waiting
        // for the server reply. The tap follows only while the label reads "+关注" (as loaded, or
        // after an unfollow), so a followed tribe is not followed again.
        postbarattentiondian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (butattention.getText().toString().equals("+关注") && VariableValue.getInstance().isVerification(mContext)) {
                    presenter.queryAttention(attention, VariableValue.getInstance().getAuthorization(), tiebaid, 1);
                    butattention.setText("已关注");
                    postbarattentiondian.setBackgroundResource(R.drawable.shape_corner_one_tm);
                    Toast.makeText(mContext, "关注成功", Toast.LENGTH_LONG).show();
                    // The count is the fetched userNum with this user in it: the fetched number
                    // already counts the user when the tribe was loaded as followed.
                    int followerCount = dataBeanList.get(0).getData().getUserNum() + (dataBeanList.get(0).getData().isAttentionStatus() ? 0 : 1);
                    postbarattention.setText("关注用户：" + followerCount + "人");
                }
            }
        });
        // From here on, role checks use the server's value; before the first header reply they use
        // the one from the intent.
        roletype = dataBeanList.get(0).getData().getRoleType();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ease_default_avatar)
                .error(R.drawable.ease_default_avatar)
                .transform(new com.garvonor.geology.widget.CircleRoundTransform(mContext, 3));
        // One options object, round transform included, serves both the background and the avatar.
        Glide.with(this)
                .load(dataBeanList.get(0).getData().getBgImage())
                .apply(requestOptions)
                .into(iv_tieba_head);
        Glide.with(this)
                .load(dataBeanList.get(0).getData().getHeadImage())
                .apply(requestOptions)
                .into(postbarhead);
        postbarname.setText(dataBeanList.get(0).getData().getName());
        // Each counter is drawn over the background image with a 10px black shadow offset by 1,1
        // and fake bold text.
        postbarname.setShadowLayer(10, 1, 1, Color.parseColor("#000000"));
        postbarname.getPaint().setFakeBoldText(true);
        postbarattention.setText("关注用户：" + dataBeanList.get(0).getData().getUserNum() + "人");
        postbarattention.setShadowLayer(10, 1, 1, Color.parseColor("#000000"));
        postbarattention.getPaint().setFakeBoldText(true);
        postbarissue.setText("累计发布：" + dataBeanList.get(0).getData().getNoteNum());
        postbarissue.setShadowLayer(10, 1, 1, Color.parseColor("#000000"));
        postbarissue.getPaint().setFakeBoldText(true);
        notice.setText(dataBeanList.get(0).getData().getNotice());
        summary.setText(dataBeanList.get(0).getData().getSummary());
        noticeTime = dataBeanList.get(0).getData().getNoticeUpdated();
        noticezhi = dataBeanList.get(0).getData().getNotice();
        summaryzhi = dataBeanList.get(0).getData().getSummary();
        namezhi= dataBeanList.get(0).getData().getName();
        // Clearing first drops every key the file held, so only this tribe's four values remain;
        // commit writes synchronously before returning.
        editor.clear();
        noticeTime = dataBeanList.get(0).getData().getNoticeUpdated();
        editor.putString("Name",namezhi );
        editor.putString("Notice", noticezhi);
        editor.putString("Summary", summaryzhi );
        editor.putString("id",tiebaid);
        editor.commit();
    }



    /**
     * Shows the featured post's title, or empty text when the reply carries no data.
     */
    private void initViewGood() {
        if (tiebaGoodBeans.get(0).getData() != null) {
            boutique.setText(tiebaGoodBeans.get(0).getData().getTitle());
        } else {
            boutique.setText("");
        }
    }

    /**
     * Fills up to two pinned rows from the latest reply. The first title is shown when the list is
     * non-empty, the second only when it has two or more entries. A row without an entry shows a
     * blank and is disabled, so it delivers no clicks. Clicks read the list at tap time and open
     * DetailArticleActivity with the post id in a bundle under the "DetailArticleActivity" extra.
     */
    private void initViewTop() {
        if (tiabaTopBeans.get(0).getData() != null && tiabaTopBeans.get(0).getData().size() > 0) {
            stickone.setText(tiabaTopBeans.get(0).getData().get(0).getTitle());
            stickoneone.setEnabled(true);
            stickoneone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String invitationone = tiabaTopBeans.get(0).getData().get(0).getId();
                    Bundle b = new Bundle();
                    b.putString("id", invitationone);
                    Intent in = new Intent(mContext, DetailArticleActivity.class);
                    in.putExtra("DetailArticleActivity", b);
                    mContext.startActivity(in);
                }
            });
            if (tiabaTopBeans.get(0).getData().size() >= 2) {
                sticktwo.setText(tiabaTopBeans.get(0).getData().get(1).getTitle());
                stickonetwo.setEnabled(true);
                stickonetwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String invitationtwo = tiabaTopBeans.get(0).getData().get(1).getId();
                        Bundle b = new Bundle();
                        b.putString("id", invitationtwo);
                        Intent in = new Intent(mContext, DetailArticleActivity.class);
                        in.putExtra("DetailArticleActivity", b);
                        mContext.startActivity(in);
                    }
                });
            } else {
                sticktwo.setText(" ");
                stickonetwo.setEnabled(false);
            }
        } else {
            stickone.setText(" ");
            stickoneone.setEnabled(false);
        }
    }

    @Override
    public void onReceviveDataFailure(int type, int code, String receiveContent) {

    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        // The spinners stop as after a reply; a failed load-more gives its page back (the list
        // has no row of it yet), so the next load-more asks for the same page.
        showProgress(false);
        refresh.setRefreshing(false);
        // Example: pageSize 10, pageIndex 3 and 20 rows loaded; 20 <= 20, so pageIndex drops to 2
        // and the next load-more asks for page 3 again. With 25 rows the page counts as loaded and
        // pageIndex stays at 3.
        if (pageIndex > 1 && tiebaAllBeans.size() <= (pageIndex - 1) * ConstantValue.pageSize) {
            pageIndex--;
        }
    }

    /**
     * Shares the post at position. The name falls back to "" without a user or nickname. The
     * avatar is the first image when the image list has one.
     */
    @Override
    public void onShape(int position) {
        String name = "";
        String avatar = "";
        if (tiebaAllBeans.get(position).getUser() != null && tiebaAllBeans.get(position).getUser().getNickname() != null) {
            name = tiebaAllBeans.get(position).getUser().getNickname();
        }
        if (tiebaAllBeans.get(position).getImageList1() != null && tiebaAllBeans.get(position).getImageList1().size() > 0) {
            avatar = tiebaAllBeans.get(position).getImageList1().get(0).getImage();
        }
        // Passes the post's title, id and type, plus the name and image, to the share helper,
        // along with the fragment manager it shows its dialog in.
        atricleExtendUtils.toShape(tiebaAllBeans.get(position).getTitle(), tiebaAllBeans.get(position).getId(), tiebaAllBeans.get(position).getType(), name, avatar, getSupportFragmentManager());


    }

    /**
     * Passes the praise state, both reply tags and the post id to the helper; the position is not
     * used.
     */
    @Override
    public void onPraise(int position, boolean isPraise, String id) {
        atricleExtendUtils.toPraise(isPraise, praise, nonPraise, id);
    }

    @Override
    public void onItemClick(int position) {

    }

    /**
     * Opens the notice screen under request code 10, with the tribe id, the current role and the
     * notice time from the last header reply.
     */
    public void toNotice(View v) {
        Intent intent = new Intent(mContext, NoticeoneActivity.class);
        intent.putExtra("id", tiebaid);
        intent.putExtra("Roletype", roletype);
        intent.putExtra("time",noticeTime);
        startActivityForResult(intent, 10);

    }

    /**
     * Opens the introduction screen with the tribe id and role under request code 20.
     */
    public void toIntro(View v) {
        Intent intent = new Intent(mContext, IntroActivity.class);
        intent.putExtra("id", tiebaid);
        intent.putExtra("Roletype", roletype);
        startActivityForResult(intent, 20);

    }

    public void toBoutique(View v) {
        Intent intent = new Intent(mContext, BoutiqueActivity.class);
        intent.putExtra("id", tiebaid);
        startActivity(intent);
    }

    /**
     * Opens the posting screen only when isVerification passes.
     */
    public void toIssue(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            Intent intent = new Intent(mContext, IssueActivity.class);
            intent.putExtra("id", tiebaid);
            intent.putExtra("Roletype", roletype);
            startActivity(intent);
        }

    }

    /**
     * Marks the coming upload as an avatar ("2") before the dialog opens, so uploadImg later picks
     * the avatar endpoint.
     */
    public void toTiebaTx(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            BackgroundDialog backgroundDialog = new BackgroundDialog();
            Bundle b = new Bundle();
            b.putString("type", "2");
            change="2";
            backgroundDialog.setArguments(b);
            backgroundDialog.show(getFragmentManager(), "BackgroundDialog");
        }
    }
    /**
     * Only role "1" gets the picture dialog; any other role gets a toast refusing the avatar
     * change.
     */
    public void setChangetx() {
        if (roletype.equals("1")) {
            PictuerDialog pictuerDialog = new PictuerDialog();
            pictuerDialog.show(getFragmentManager(),"PicutureDialog");
        } else {
            Toast.makeText(mContext, "您没有权限修改广场头像", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Marks the coming upload as a background ("1") before the dialog opens.
     */
    public void toTradeBJ(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            BackgroundDialog backgroundDialog = new BackgroundDialog();
            Bundle b = new Bundle();
            b.putString("type", "1");
            change="1";
            backgroundDialog.setArguments(b);
            backgroundDialog.show(getFragmentManager(), "BackgroundDialog");
        }
    }
    /**
     * Same role check as setChangetx, for the background image.
     */
    public void setChangeofbackground() {
        if (roletype.equals("1")) {
            PictuerDialog pictuerDialog = new PictuerDialog();
            pictuerDialog.show(getFragmentManager(),"PicutureDialog");
        } else {
            Toast.makeText(mContext, "您没有权限修改广场背景图", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * After isVerification passes, roles "1" and "2" get TiebadetailsDialog and all others get
     * TiebadetailDialog. Both are shown with type "1" under the same fragment tag.
     */
    public void toMoreOption(View v) {
        //添加点击的事件
        if (VariableValue.getInstance().isVerification(mContext)) {
            if (roletype.equals("1") || roletype.equals("2")) {
                TiebadetailsDialog tiebadetailsDialog = new TiebadetailsDialog();
                Bundle b = new Bundle();
                b.putString("type", "1");
                tiebadetailsDialog.setArguments(b);
                tiebadetailsDialog.show(getFragmentManager(), "TiebadetailsDialog");
            } else {
                TiebadetailDialog tiebadetailDialog = new TiebadetailDialog();
                Bundle b = new Bundle();
                b.putString("type", "1");
                tiebadetailDialog.setArguments(b);
                tiebadetailDialog.show(getFragmentManager(), "TiebadetailsDialog");
            }
        }
    }

    //中转对话框
    public void setViewgroupmembers() {
        // Opens the member list for this tribe through toOtherActivity, passing the bundle under
        // the "TribeGroupMemberActivity" key.
        Bundle b = new Bundle();
        b.putString("type", "8");
        b.putString("id", tiebaid);
        b.putString("identity", "3");
        toOtherActivity(TribeGroupMemberActivity.class, "TribeGroupMemberActivity", b);
    }

    /**
     * Opens the rename screen with the tribe id and role.
     */
    public void setClustername() {

        Intent intent = new Intent();
        intent.setClass(mContext, TiebaNameActivity.class);
        intent.putExtra("id", tiebaid);
        intent.putExtra("Roletype", roletype);
        startActivity(intent);
    }

    public void setReport() {

        Intent intent = new Intent();
        intent.setClass(mContext, ReportActivity.class);
        startActivity(intent);
    }

    /**
     * Unfollowing is refused when not followed, or for role "1". Otherwise it is optimistic,
     * showing the fetched userNum without this user (who is in it when loaded as followed).
     */
    public void setAttention() {
        if (butattention.getText().toString().equals("+关注")) {
            Toast.makeText(mContext, "未关注不能取消关注", Toast.LENGTH_LONG).show();
        } else {
            if (roletype.equals("1")) {
                Toast.makeText(mContext, "吧主不能取消关注", Toast.LENGTH_LONG).show();
            } else {
                presenter.queryAttention(attention, VariableValue.getInstance().getAuthorization(), tiebaid, 0);
                butattention.setText("+关注");
                postbarattentiondian.setBackgroundResource(R.drawable.shape_corner_one_s);
                Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_LONG).show();
                // Example: with userNum 12 and the tribe loaded as followed, the label shows 11;
                // loaded as not followed, it shows 12.
                int followerCount = dataBeanList.get(0).getData().getUserNum() - (dataBeanList.get(0).getData().isAttentionStatus() ? 1 : 0);
                postbarattention.setText("关注用户：" + followerCount + "人");
            }
        }
    }

    /**
     * Any String posted on the default bus replaces the shown tribe name, delivered on the main
     * thread; the preferences and dataBeanList keep the old name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GetNotice(String newName) {
        postbarname.setText(newName);
    }

    //显示图片选择对话框
    public void showPicDialog(int type) {
        // Stores the picker kind first so a later permission grant can reopen it. The gallery or
        // camera opens only when the permission check returns true.
        this.type = type;
        if (PermisstionUtil.CheckSelfPermissions(this, permistions, requestPermistion)) {
            if (type == ConstantValue.PICUTER)
                PictureSelectorUtil.toPicutre(this, true);
            else if (type == ConstantValue.PHOTO)
                PictureSelectorUtil.toPhoto(this, 1, true);
        }
    }

    /**
     * Reopens the picker with the stored kind once the permission result for request code 101
     * passes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermisstionUtil.permissionsResult(requestPermistion, requestCode, permistions, grantResults))
            showPicDialog(type);
    }

    /**
     * Acts only on RESULT_OK. Request 909 uploads only cropped images, by compressed path. Request
     * 188 uploads each image by its crop path, or by its original path when uncropped. Request 101
     * writes a post's praise and reply counts back into its row.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 909:   //选择一张图片/拍照
                    List<LocalMedia> selectPicList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectPicList)
                        if (media.isCut()) {
                            uploadImg(media.getCompressPath());
                        }
                    break;
                case 188:   //编辑裁剪后，图片完整路径
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        if (media.isCut())
                            uploadImg(media.getCutPath());
                        else
                            uploadImg(media.getPath());
                    }
                    break;
                case 101:
                    int position = data.getIntExtra("position", -1);
                    int prase = data.getIntExtra("praise", -1);
                    int comment = data.getIntExtra("comment", -1);
                    boolean isPraise = data.getBooleanExtra("isPraise", false);
                    // A missing position defaults to -1 and is skipped; missing praise and comment
                    // extras also default to -1 and are written as they are. Example: position 4
                    // with praise 7 updates that row and redraws only it.
                    if (position >= 0) {
                        tiebadetailsAdapter.getData().get(position).setPraiseNum(prase);
                        tiebadetailsAdapter.getData().get(position).setReplyNum(comment);
                        tiebadetailsAdapter.getData().get(position).setPraised(isPraise);
                        tiebadetailsAdapter.notifyItemChanged(position);
                    }
                    break;
            }
        }
    }
    //上传背景图或头像
    private void uploadImg(String path) {
        // Each image is sent as a multipart part named "file"; a null or empty path gets a toast
        // and no request.
        if (path != null && !path.equals("")) {
            File file = new File(path);
            //把文件封装进请求体
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part MultipartFile = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

            // change picks the endpoint and reply tag: "1" sends the background with
            // updatetiebaBg, "2" sends the avatar with updatetiebaTx, and any other value sends
            // nothing.
            if (change.equals("1")){
                //背景
                presenter.updatetiebaBg(updatetiebaBg,VariableValue.getInstance().getAuthorization(),tiebaid,MultipartFile);
            }else if (change.equals("2")){
                //头像
                presenter.updateHeadImage(updatetiebaTx,VariableValue.getInstance().getAuthorization(),tiebaid,MultipartFile);
            }

        } else {
            Toast.makeText(mContext, "找不到此图片", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Unregisters from EventBus, matching the register in initContentView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        isRefresh = false;
        tiebadetailsAdapter.setTempStatus(1);
        pageIndex = 1;
        requestNetwork();
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMoreData() {
        if (pageIndex < totalPage) {
            pageIndex++;
            tiebadetailsAdapter.setTempStatus(2);
            request();
        } else {
            if (tiebaAllBeans.size() % ConstantValue.pageSize == 0)
                tiebadetailsAdapter.changeMoreStatus(LOADING_END, true);
        }
    }

}
