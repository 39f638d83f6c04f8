/*
 * Shows the "find" article feed: the first page is requested on init, and each successful list
 * response is appended to the shared list the adapter draws. Praise taps send praise or unpraise
 * requests and change the article's count and praised flag locally at once. The server responses
 * then show their message and redraw the list. The share action opens CustomShapeDialog. The int
 * fields are request codes that tell the responses apart in onReceiveDataFromNetSuccess.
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
 * 首页发现界面
 */

public class HomeFindFragment extends BaseFragment implements CustomInterface.OnHomeContentItemClick {

    private HomeContentAdapter homeContentAdapter;
    private RecyclerView rvFind;
    public static HomeFindFragment getInstance(){
        return new HomeFindFragment();
    }
    private Presenter presenter;
    /**
     * Request codes passed to the presenter and matched again in onReceiveDataFromNetSuccess.
     */
    private int find=1;
    private int praise=2;
    private int nonPraise=3;
    private int pageIndex=1;
    private int totalPage=1;
    private List<MainArticleBean.DataBean.ListBean> mainArticleBeans;
    private LinearLayoutManager llm;
    private boolean isRefresh=false;
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.fragment_home_find,null);
    }

    @Override
    protected void initContentView(View view) {
        presenter=new PresenterImp(this);
        mainArticleBeans=new ArrayList<>();
        rvFind=view.findViewById(R.id.rv_find);
        rvFind.setLayoutManager(new LinearLayoutManager(mContext));
        homeContentAdapter=new HomeContentAdapter(mContext,this,mainArticleBeans);
        rvFind.setAdapter(homeContentAdapter);
        // Requests page 1 of the find feed with the stored authorization and the shared page size.
        presenter.getFindArticle(find, VariableValue.getInstance().getAuthorization(),pageIndex,ConstantValue.pageSize);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onShape(int position) {
        CustomShapeDialog customShapeDialog=new CustomShapeDialog();
        customShapeDialog.show(getFragmentManager(),"CustomShapeDialog");
    }

    @Override
    public void onPraise(int position, boolean isPraise, String id) {
        // isPraise is the article's state before the tap. If it is not praised, a praise request
        // ("1") is sent and the count goes up by one; otherwise an unpraise request is sent and
        // the count goes down. For example, an unpraised article with count 5 becomes praised with
        // count 6. The local update happens before any response arrives.
        if (!isPraise){
            presenter.praise(praise,VariableValue.getInstance().getAuthorization(), id,"1");
            mainArticleBeans.get(position).setPraiseNum(mainArticleBeans.get(position).getPraiseNum()+1);
        }else {
            presenter.nonParise(nonPraise,VariableValue.getInstance().getAuthorization(), id,"1");
            mainArticleBeans.get(position).setPraiseNum(mainArticleBeans.get(position).getPraiseNum()-1);
        }
        mainArticleBeans.get(position).setPraised(!isPraise);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onReceiveDataFromNetSuccess(int type, String receiveContent) {
        super.onReceiveDataFromNetSuccess(type, receiveContent);
        if (find==type){
            MainArticleBean mainArticleBean= GsonUtils.getGsonBean(receiveContent,MainArticleBean.class);
            if (mainArticleBean.getCode()==ConstantValue.success_code){
                // Results are appended with addAll, so each successful list response adds to the
                // articles already shown.
                mainArticleBeans.addAll(mainArticleBean.getData().getList());
                homeContentAdapter.notifyDataSetChanged();
            }
        }else if (nonPraise==type){
            CommonBean commonBean= GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            T.t(commonBean.getMessage(),mContext);
            // Praise and unpraise responses both show the server's message and redraw the list, so
            // the locally changed counts become visible.
            homeContentAdapter.notifyDataSetChanged();
        }else if (praise==type){
            CommonBean commonBean= GsonUtils.getGsonBean(receiveContent,CommonBean.class);
            T.t(commonBean.getMessage(),mContext);
            homeContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceiveDataFromNetFailure() {
        super.onReceiveDataFromNetFailure();

    }

}
