package com.garvonor.geology.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.adapter.LibraryCommentsAdapter;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.DetailLibraryBean;
import com.garvonor.geology.bean.LibraryCommentBean;
import com.garvonor.geology.dialog.ReadyPayDialog;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.AtricleExtendUtils;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.DetailLibraryUtil;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.CircleRoundTransform;
import com.garvonor.geology.widget.CustomeRecylerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailLibraryActivity extends BaseActivity {
    private Presenter presenter;
    /**
     * These are request tags. Each presenter call passes one of these three values, and
     * onReceiveDataFromNetSuccess compares the returned type with them to choose how to parse the
     * body.
     */
    private int detailType = 1;
    private int queryComments = 2;
    private int payfree = 3;
    private String id;
    private LinearLayout llBuy;
    private ImageView ivHead;
    private TextView tvNick;
    private TextView tvDate;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvScore;
    private TextView tvMemory;
    private TextView tvFileSize;
    private DetailLibraryUtil detailLibraryUtil;
    private CustomeRecylerView comments;
    /**
     * Backing list shared with libraryCommentsAdapter; it is cleared and refilled in place, so the
     * adapter keeps the same reference.
     */
    private List<LibraryCommentBean.DataBean.ListBean> libraryComments;
    private LibraryCommentsAdapter libraryCommentsAdapter;
    private String memory;
    /**
     * Only assigned here, so every comment request asks for page 1.
     */
    private int pageIndex = 1;
    private AtricleExtendUtils atricleExtendUtils;
    /**
     * First picture of the item, sent as the share image; it stays null when the item has no
     * usable first picture.
     */
    private String avatar;
    private String istatus;
    /**
     * Author's avatar URL, loaded into ivHead.
     */
    private String avatars;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_library_detail, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.info_detail));
        atricleExtendUtils = new AtricleExtendUtils(mContext);
        setIvRight(R.mipmap.fenxiang2);
        istatus = VariableValue.getInstance().getIstatus();
        initView();
        presenter = new PresenterImp(this);
        // The caller passes the item id in a bundle stored under this class's name. Without that
        // bundle, id stays null and the requests below are sent with null.
        Bundle b = getIntent().getBundleExtra("DetailLibraryActivity");
        if (b != null) id = b.getString("id");
        libraryComments = new ArrayList<>();
        libraryCommentsAdapter = new LibraryCommentsAdapter(mContext, libraryComments);
        comments.setLayoutManager(new LinearLayoutManager(mContext));
        comments.setAdapter(libraryCommentsAdapter);
        showProgress(true);
        // Detail and comments are requested together, and a successful answer of either kind hides
        // the progress indicator.
        presenter.queryLibraryDetail(detailType, VariableValue.getInstance().getAuthorization(), id);
        requestComments();
        // Registration lets getZhuangtai receive the payment-success string; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }



    private void requestComments() {
        // Asks for one page of at most 10 comments at pageIndex.
        presenter.queryLibraryScore(queryComments, VariableValue.getInstance().getAuthorization(), id, pageIndex, 10);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the comment query each time the screen returns to the foreground. The handler
        // clears the list before adding, so a repeated answer replaces the comments instead of
        // appending them.
        presenter.queryLibraryScore(queryComments, VariableValue.getInstance().getAuthorization(), id, pageIndex, 10);
    }

    private void initView() {
        llBuy = findViewById(R.id.ll_buy);
        ivHead = findViewById(R.id.iv_head);
        tvNick = findViewById(R.id.tv_nick);
        tvDate = findViewById(R.id.tv_date);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvScore = findViewById(R.id.tv_score);
        tvMemory = findViewById(R.id.tv_memory);
        tvFileSize = findViewById(R.id.tv_size);
        comments = findViewById(R.id.rv_comment);
        detailLibraryUtil = new DetailLibraryUtil(getBaseContentView(), mContext);
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (detailType == type) {
            DetailLibraryBean detailLibraryBean = (DetailLibraryBean) GsonUtils.getGsonBean(receiveContent, DetailLibraryBean.class);
            // A 400 code shows the server message and closes the screen. Codes other than 400 and
            // 200 change nothing, and the progress indicator stays up.
            if (detailLibraryBean.getCode() == 400) {
                T.t(detailLibraryBean.getMessage(),mContext);
                finish();
            }else if(detailLibraryBean.getCode() == 200) {
                showProgress(false);
                DetailLibraryBean.DataBean dataBean = detailLibraryBean.getData();
                final DetailLibraryBean.DataBean.UserBean user = detailLibraryBean.getData().getUser();
                if (user != null) {
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).transform(new CircleRoundTransform(mContext, 3));
                    avatars = detailLibraryBean.getData().getUser().getAvatar();
                    // Takes the first picture for sharing only when the list exists, is non-empty
                    // and its first entry is non-null; otherwise avatar keeps its previous value.
                    if (detailLibraryBean.getData()!=null&&detailLibraryBean.getData().getPicList()!=null&&!detailLibraryBean.getData().getPicList().isEmpty()&&detailLibraryBean.getData().getPicList().get(0)!=null){
                        avatar = detailLibraryBean.getData().getPicList().get(0);
                    }
                    Glide.with(mContext).load(avatars).apply(requestOptions).into(ivHead);
                    tvNick.setText(user.getNickname());
                    // A tap on the avatar opens the author's profile when the author is the
                    // current account (accountNum equals the stored hid) or when bargain is "1".
                    // For any other item a verified tap shows a toast instead. Every branch first
                    // requires isVerification to pass.
                    if (user.getAccountNum().equals(VariableValue.getInstance().getHid())) {
                        ivHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (VariableValue.getInstance().isVerification(mContext)) {
                                    Bundle b = new Bundle();
                                    b.putString("id", user.getId());
                                    Intent in = new Intent(mContext, UserInfoActivity.class);
                                    in.putExtra(UserInfoActivity.class.getSimpleName(), b);
                                    startActivity(in);
                                }
                            }
                        });

                    } else if (dataBean.getBargain().equals("1")) {
                        ivHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (VariableValue.getInstance().isVerification(mContext)) {
                                    Bundle b = new Bundle();
                                    b.putString("id", user.getId());
                                    Intent in = new Intent(mContext, UserInfoActivity.class);
                                    in.putExtra(UserInfoActivity.class.getSimpleName(), b);
                                    startActivity(in);
                                }
                            }
                        });
                    } else {
                        ivHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (VariableValue.getInstance().isVerification(mContext)) {
                            T.t("该资料不可以洽谈",mContext);
                        }
                            }

                        });
                    }

                }

                DetailLibraryBean.DataBean library = detailLibraryBean.getData();
                if (library != null) {
                    tvDate.setText(library.getDistanceTimeByNow());
                    tvTitle.setText(library.getTitle());
                    // The summary is HTML, so it is rendered through Html.fromHtml instead of
                    // shown raw.
                    tvContent.setText(Html.fromHtml(library.getSummary()));
                    List<String> imgs = library.getPicList();
                    detailLibraryUtil.notifyLibraryImg(imgs);
                    tvScore.setText(String.valueOf(library.getScore()));
                    // Money is divided by 100 before formatting, so a stored 1250 becomes 12.5 and
                    // is then formatted by ConstantValue.df. The text is kept in memory for the
                    // buy flow.
                    memory = ConstantValue.df.format(library.getMoney() / 100.0F);
                    tvMemory.setText("¥ " + memory);
                    tvFileSize.setText("(" + detailLibraryBean.getData().getFileSize() + ")");
                    detailLibraryUtil.notifyFile(library.getDocumentFileList());
                    // isIsbuy sets the purchase state in detailLibraryUtil and the buy bar. The
                    // bar is only made visible here and only hidden by a free-claim success or the
                    // payment event.
                    detailLibraryUtil.notifyZt(library.isIsbuy());
                    if (!library.isIsbuy()) {
                        llBuy.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else if (queryComments == type) {
            LibraryCommentBean libraryCommentBean = (LibraryCommentBean)
                    GsonUtils.getGsonBean(receiveContent, LibraryCommentBean.class);
            if (libraryCommentBean.getCode() == 200) {
                showProgress(false);
                libraryComments.clear();
                if (libraryCommentBean.getData().getList() != null && libraryCommentBean.getData().getList().size() > 0) {
                    ArrayList<LibraryCommentBean.DataBean.ListBean> listBeans = new ArrayList<>();
                    for (LibraryCommentBean.DataBean.ListBean listBean:libraryCommentBean.getData().getList()){
                        // Entries with an empty or null appraise are dropped, so a page of 10 may
                        // show fewer rows.
                        if (!TextUtils.isEmpty(listBean.getAppraise())){
                            listBeans.add(listBean);
                        }
                    }
                    libraryComments.addAll(listBeans);
                }
                // Called even when the answer has no list, so the cleared list then shows as
                // empty.
                libraryCommentsAdapter.notifyDataSetChanged();
            }
        } else if (payfree == type) {
            CommonBean commonBean = (CommonBean) GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            // A successful free claim hides the buy bar and switches the purchase state without
            // reloading the detail.
            if (commonBean.getCode() == 200) {
                T.t(commonBean.getMessage(),mContext);
                llBuy.setVisibility(View.GONE);
                detailLibraryUtil.notifyZt(true);
            }
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
    }

    public void toDownFile(View v) {
        if (VariableValue.getInstance().isVerification(mContext)) {
            if (VariableValue.getInstance().isSetPayPwd(mContext)) {
                // A verified user with a payment password set takes one of two paths. A price
                // formatted as "0.00" claims the item through paybyfree; any other price opens
                // ReadyPayDialog with the title, price text and id. If either check fails, nothing
                // happens.
                if (memory.equals("0.00")) {
                    presenter.paybyfree(payfree, VariableValue.getInstance().getAuthorization(), id);
                } else {
                    ReadyPayDialog readyPayDialog = new ReadyPayDialog();
                    Bundle b = new Bundle();
                    b.putString("content", tvTitle.getText().toString());
                    b.putString("memory", memory);
                    b.putString("id", id);
                    readyPayDialog.setArguments(b);
                    readyPayDialog.show(getFragmentManager(), ReadyPayDialog.class.getSimpleName());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.fl_iv_right) {
            // Shares with type "3", the item's title and id, the author's nickname and the first
            // picture, which may be null.
            atricleExtendUtils.toShape(tvTitle.getText().toString(),
                    id,
                    "3",
                    tvNick.getText().toString(),
                    avatar,
                    getSupportFragmentManager());
        }
    }

    /**
     * Receives every String posted on the default bus, on the main thread. Only the exact
     * payment-success text hides the buy bar and marks the item bought.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getZhuangtai(String zt) {
        if (zt.equals("支付成功")) {
            llBuy.setVisibility(View.GONE);
            detailLibraryUtil.notifyZt(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
