/*
 * Runs the article search screen. On start it loads the stored search history from the database
 * into a tag view and asks the presenter for hot words, shown in a two-column grid. Tapping a
 * history tag or a hot word, or pressing the keyboard search action, requests the first page of
 * matching articles. Each presenter request carries one of the int type fields, and
 * onReceiveDataFromNetSuccess uses it to route the reply: hot words fill the grid, search results
 * replace the hot-word and history sections with the result list, and praise replies only toast a
 * message.
 */
package com.garvonor.geology.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.HotWordAdapter;
import com.garvonor.geology.adapter.SeachContentAdapter;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.HotWordBean;
import com.garvonor.geology.bean.SeachContentBean;
import com.garvonor.geology.db.DataBaseHelper;
import com.garvonor.geology.imp.SeachImp;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.interf.SeachView;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.AtricleExtendUtils;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.InputMethodUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.SearchTipsGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：搜索页面
 */
public class SeachContentActivity extends BaseActivity implements CustomInterface.OnHotLabelItemClick,
        TextView.OnEditorActionListener, CustomInterface.OnHomeContentItemClick, CustomInterface.OnItemClickListener {

    private RecyclerView rvHotword, rvContent;
    private HotWordAdapter hotWordAdapter;
    private List<HotWordBean.DataBean.ListBean> hotwords;
    /*搜索历史*/
    private SearchTipsGroupView hotView;
    private ArrayList<String> historys;
    private SeachView seachView;
    private DataBaseHelper helper;
    /**
     * Last term submitted from the keyboard; onResume repeats the search with it, and null or
     * empty means no repeat.
     */
    private String seacContent;
    private EditText etSeache;
    private ImageView ivClearSeach;
    private Presenter presenter;
    private TextView tvplacehoder;
    private SeachContentAdapter seachContentAdapter;
    private List<SeachContentBean.DataBean.ListBean> seachDatas;
    private AtricleExtendUtils atricleExtendUtils;
    private LinearLayout llHotword;
    private FrameLayout flHistory;
    /**
     * Request type ids for the presenter; each reply comes back with its id and is matched in
     * onReceiveDataFromNetSuccess, so the four values must stay distinct.
     */
    private int hotword = 1;
    private int seachContent = 2;
    private int praise = 3;
    private int nonPraise = 4;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_seach_content, null);
    }

    @Override
    protected void initContentView() {
        hideActionBar();
        presenter = new PresenterImp(this);
        atricleExtendUtils = new AtricleExtendUtils(mContext, presenter);
        etSeache = findViewById(R.id.et_seach_content);
        rvHotword = findViewById(R.id.rv_hot_wold);
        hotView = findViewById(R.id.history);
        rvContent = findViewById(R.id.rv_content);
        llHotword = findViewById(R.id.ll_hot_word);
        flHistory = findViewById(R.id.fl_history);
        ivClearSeach = findViewById(R.id.iv_clear_seach);
        tvplacehoder = findViewById(R.id.tv_placehoder);
        historys = new ArrayList<>();
        seachDatas = new ArrayList<>();
        helper = new DataBaseHelper(this);
        seachView = new SeachImp();
        hotwords = new ArrayList<>();

        /*设置搜索内容显示*/
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        seachContentAdapter = new SeachContentAdapter(mContext, this, seachDatas);
        rvContent.setAdapter(seachContentAdapter);

        /*初始化搜索历史*/
        seachView.initHistory(historys, helper);
        hotView.initViews(historys, this);
        rvHotword.setLayoutManager(new GridLayoutManager(mContext, 2));
        hotWordAdapter = new HotWordAdapter(mContext, hotwords, this);
        rvHotword.setAdapter(hotWordAdapter);
        // The spinner is hidden when the hot-word reply arrives or when any request fails.
        showProgress(true);
        presenter.hotword(hotword, VariableValue.getInstance().getAuthorization());

        etSeache.setOnEditorActionListener(this);
        etSeache.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivClearSeach.setVisibility(View.VISIBLE);
                } else {
                    ivClearSeach.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onHotItemClick(int position) {
        /*历史搜索内容点击*/
        toSeach(historys.get(position));
    }

    /**
     * 清除历史记录
     */
    public void toClearHistory(View v) {
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.clear_history_record)
                .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 用户单击“确定”按钮
                        seachView.clearHistory(helper);
                        historys.clear();
                        hotView.initViews(historys, SeachContentActivity.this);

                    }
                })
                .setNeutralButton(R.string.cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .create().show();
    }

    /**
     * 清除搜索内容
     */
    public void toClearSeach(View v) {
        ivClearSeach.setVisibility(View.GONE);
        tvplacehoder.setVisibility(View.GONE);
        etSeache.setText("");
        // Clearing the term stops onResume from running the search again.
        seacContent = null;
        isShowSeach(false, null);
    }

    /**
     * With isShow true, a non-null bean with data is required; with false, the bean is ignored and
     * the hot words and history show again over an empty result list.
     */
    private void isShowSeach(boolean isShow, SeachContentBean seachContentBean) {
        if (isShow) {
            llHotword.setVisibility(View.GONE);
            flHistory.setVisibility(View.GONE);
            rvHotword.setVisibility(View.GONE);
            hotView.setVisibility(View.GONE);
            rvContent.setVisibility(View.VISIBLE);
            seachDatas.clear();
            // Old results are replaced, not appended; an empty list shows the placeholder text.
            seachDatas.addAll(seachContentBean.getData().getList());
            if (seachDatas.size() == 0) {
                tvplacehoder.setVisibility(View.VISIBLE);
            } else {
                tvplacehoder.setVisibility(View.GONE);
            }
            seachContentAdapter.notifyDataSetChanged();
        } else {
            llHotword.setVisibility(View.VISIBLE);
            flHistory.setVisibility(View.VISIBLE);
            rvHotword.setVisibility(View.VISIBLE);
            hotView.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.GONE);
            seachDatas.clear();
            seachContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (type == hotword) {
            HotWordBean hotWordBean = GsonUtils.getGsonBean(receiveContent, HotWordBean.class);
            if (hotWordBean.getCode() == ConstantValue.success_code) {
                if (hotWordBean.getData().getList().size() > 0) {
                    // Hot words are appended, and only when the success code comes with a
                    // non-empty list.
                    hotwords.addAll(hotWordBean.getData().getList());
                    hotWordAdapter.notifyDataSetChanged();
                }
            }
            // Hidden whatever the code, since this reply ends the request started in
            // initContentView.
            showProgress(false);

        } else if (type == seachContent) {
            Log.e("result", "seachContent:" + receiveContent);
            SeachContentBean seachContentBean = GsonUtils.getGsonBean(receiveContent, SeachContentBean.class);
            if (seachContentBean.getCode() == ConstantValue.success_code) {
                isShowSeach(true, seachContentBean);
            } else {
                // A non-success reply returns to the hot-word and history view instead of showing
                // results.
                isShowSeach(false, null);
            }
        } else if (nonPraise == type) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
        } else if (praise == type) {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();
        showProgress(false);

    }

    /**
     * 搜索页面的取消按钮
     */
    public void toCancle(View v) {
        // The keyboard is hidden both through InputMethodUtils and directly with the decor view's
        // window token before the screen closes.
        InputMethodUtils.hideInput(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard search action is handled, and it returns true even for empty text,
        // which stops default handling; other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            seacContent = etSeache.getText().toString();
            if (null != seacContent && seacContent.length() > 0) {
                InputMethodUtils.hideInput(this);
                // Requests page 1 with ConstantValue.pageMaxNum rows.
                presenter.seachArticle(seachContent, VariableValue.getInstance().getAuthorization(), seacContent, 1, ConstantValue.pageMaxNum);
                // Only searches typed and submitted here are saved to history; tag and hot-word
                // taps through toSeach are not saved.
                seachView.insterHitoryContent(seacContent, helper);

            } else {
                T.t("请输入搜索内容", mContext);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public void onShape(int position) {
        // Nickname and image fall back to empty strings when the user or the value is null.
        String name = "";
        String avatar = "";
        if(seachDatas.get(position).getUser() != null &&seachDatas.get(position).getUser().getNickname() != null ){
            name = seachDatas.get(position).getUser().getNickname();
        }

        if(seachDatas.get(position).getImage() != null){
            avatar = seachDatas.get(position).getImage();
        }
        atricleExtendUtils.toShape(seachDatas.get(position).getTitle(),
                seachDatas.get(position).getId(),
                seachDatas.get(position).getType(),
                name,
                avatar,
                getSupportFragmentManager());
    }

    /**
     * 点赞
     *
     * @param position
     * @param isPraise
     */
    @Override
    public void onPraise(int position, boolean isPraise, String id) {
        // toPraise receives both type ids, the same ones matched in onReceiveDataFromNetSuccess.
        atricleExtendUtils.toPraise(isPraise, praise, nonPraise, id);
        // When verification passes, the row changes at once without waiting for the reply.
        // isPraise is the state before the tap, so a count of 5 with isPraise false becomes 6 and
        // praised, while with isPraise true it becomes 4 and not praised.
        if (VariableValue.getInstance().isVerification()) {
            if (!isPraise) {
                seachDatas.get(position).setPraiseNum(seachDatas.get(position).getPraiseNum() + 1);
            } else {
                seachDatas.get(position).setPraiseNum(seachDatas.get(position).getPraiseNum() - 1);
            }
            seachDatas.get(position).setPraised(!isPraise);
            // Only the changed row is redrawn.
            seachContentAdapter.notifyItemChanged(position);
        }


    }

    @Override
    public void onItemClick(int position) {
        /*点击文章*/
        Bundle bundle = new Bundle();
        // position indexes seachDatas, the list the result adapter shows.
        bundle.putString("id", seachDatas.get(position).getId());
        toOtherActivity(DetailArticleActivity.class, DetailArticleActivity.class.getSimpleName(), bundle);
    }

    @Override
    public void onCusItemClick(int position) {
        /*热门搜索内容点击*/
        toSeach(hotwords.get(position).getSearchName());

    }

    /**
     * The parameter hides the seacContent field, so this search does not change the term onResume
     * repeats and is not saved to history. setText also fires the watcher and shows the clear
     * icon; an empty or null term is put in the field, but no request is sent.
     */
    private void toSeach(String seacContent) {
        etSeache.setText(seacContent);
        if (null != seacContent && seacContent.length() > 0) {
            InputMethodUtils.hideInput(this);
            presenter.seachArticle(seachContent, VariableValue.getInstance().getAuthorization(), seacContent, 1, ConstantValue.pageMaxNum);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*回到页面时重搜当前的词；还没搜过或已清空时不搜*/
        if (null != seacContent && seacContent.length() > 0) {
            presenter.seachArticle(seachContent, VariableValue.getInstance().getAuthorization(), seacContent, 1, ConstantValue.pageMaxNum);
        }
    }
}
