/*
 * Shows the followed-articles list: initContentView makes one attention request, and each success
 * reply appends its rows to mainArticleBeans, the list given to the adapter, before the adapter is
 * refreshed. Praise taps send a praise or unpraise request and change the row's count and flag at
 * once; the list is redrawn when that request's reply arrives. Sharing opens a CustomShapeDialog,
 * and item and view clicks do nothing.
 */
package com.garvonor.geology.ui.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.HomeContentAdapter;
import com.garvonor.geology.bean.CommonBean;
import com.garvonor.geology.bean.MainArticleBean;
import com.garvonor.geology.dialog.CustomShapeDialog;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseFragment;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 关注界面
 */
public class HomettentionFragment extends BaseFragment implements CustomInterface.OnHomeContentItemClick
{
    private HomeContentAdapter homeContentAdapter;
    private List<MainArticleBean.DataBean.ListBean> mainArticleBeans;
    private RecyclerView rvAttention;
    /**
     * Request codes sent with each presenter call and matched in onReceiveDataFromNetSuccess to
     * tell the list reply from praise replies.
     */
    private int attention = 1;//获取关注列表
    private int praise = 2;//点赞
    private int nonPraise = 3;//取消点赞
    private int pageNum = 1;
    private int totalPage = 1;
    private Presenter presenter;

    public static HomettentionFragment getInstance()
    {
        return new HomettentionFragment();
    }

    @Override
    protected View getContentView()
    {
        return ViewStub.inflate(mContext, R.layout.fragment_home_attention, null);
    }

    @Override
    protected void initContentView(View view)
    {
        presenter = new PresenterImp(this);
        mainArticleBeans = new ArrayList<>();
        rvAttention = view.findViewById(R.id.rv_attention);
        homeContentAdapter = new HomeContentAdapter(mContext, this, mainArticleBeans);
        rvAttention.setLayoutManager(new LinearLayoutManager(mContext));
        rvAttention.setAdapter(homeContentAdapter);
        // The request is made once, after the adapter is attached, so the reply can append to the
        // list the adapter shows.
        presenter.getAttentionArticle(attention, VariableValue.getInstance().getAuthorization(), pageNum, ConstantValue.pageSize);
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onShape(int position)
    {
        // The dialog is given no data about the row at position.
        CustomShapeDialog customShapeDialog = new CustomShapeDialog();
        customShapeDialog.show(getFragmentManager(), "CustomShapeDialog");
    }

    @Override
    public void onPraise(int position, boolean isPraise, String id)
    {
        // isPraise is the state before the tap. Example: a row with 5 praises, not praised, sends
        // praise and becomes 6 and praised; it is not redrawn here but by the reply's
        // notifyDataSetChanged.
        if (!isPraise)
        {
            presenter.praise(praise, VariableValue.getInstance().getAuthorization(), id, "1");
            mainArticleBeans.get(position).setPraiseNum(mainArticleBeans.get(position).getPraiseNum() + 1);
        }
        else
        {
            presenter.nonParise(nonPraise, VariableValue.getInstance().getAuthorization(), id, "1");
            mainArticleBeans.get(position).setPraiseNum(mainArticleBeans.get(position).getPraiseNum() - 1);
        }
        mainArticleBeans.get(position).setPraised(!isPraise);
    }

    @Override
    public void onItemClick(int position)
    {

    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent)
    {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (attention == type)
        {

            MainArticleBean mainArticleBean = GsonUtils.getGsonBean(receiveContent, MainArticleBean
                    .class);
            if (mainArticleBean.getCode() == ConstantValue.success_code)
            {
                totalPage = mainArticleBean.getData().getPages();
                // Rows are appended, not replaced, so each success reply adds to what is shown; a
                // success reply is expected to carry data, and other codes are ignored.
                mainArticleBeans.addAll(mainArticleBean.getData().getList());
                homeContentAdapter.notifyDataSetChanged();
            }
        }
        else if (nonPraise == type)
        {
            // Either praise reply shows the server message and redraws the list, which brings in
            // the count already changed in onPraise.
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            homeContentAdapter.notifyDataSetChanged();
        }
        else if (praise == type)
        {
            CommonBean commonBean = GsonUtils.getGsonBean(receiveContent, CommonBean.class);
            T.t(commonBean.getMessage(), mContext);
            homeContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveDataFromNetFailure()
    {
        // A failure changes nothing in this class's list or counters.
        super.onReceiveDataFromNetFailure();
    }
}
