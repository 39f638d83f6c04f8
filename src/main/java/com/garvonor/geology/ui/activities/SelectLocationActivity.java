/*
 * An area picker: the areas are shown as a list with a letter index bar and floating section
 * headers from the indexlib library. The areas come from the VariableValue cache when present;
 * otherwise they are fetched with presenter.getArea and handled in onReceiveDataFromNetSuccess.
 * initDatas turns them into ContactBean rows and hands them to the adapter, the index bar and the
 * header decoration. A row tap only records the position. The right title button returns that
 * area's id and name to the caller with RESULT_OK.
 */
package com.garvonor.geology.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.SelectLocationAdapter;
import com.garvonor.geology.bean.AreaBean;
import com.garvonor.geology.bean.ContactBean;
import android.support.v7.widget.DividerItemDecoration;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectLocationActivity extends BaseActivity  implements CustomInterface.OnItemClickListener{
    private static final String TAG = "zxt";
    private SelectLocationAdapter mAdapter;
    /**
     * initDatas replaces this field with a new list, which is why it also hands the new list to
     * the adapter, the index bar and the decoration.
     */
    private List<ContactBean> mDatas = new ArrayList<>();
    private RecyclerView mRv;
    private SuspensionDecoration mDecoration;
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private LinearLayoutManager mManager;

    private TextView tvLocation;


    /**
     * Request type tag for getArea, matched in the success callback.
     */
    private int area=1;
    private Presenter presenter;
    private static final String INDEX_STRING_TOP = "↑";


    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_select_location,null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.select_location));
        setTvRight(getString(R.string.success));
        setTvRightColor(R.color.colorAccent);

        // The launching Intent must carry a Bundle under "bundleKey"; its "content" string, if
        // present, is shown as the current location.
        Bundle bundle = this.getIntent().getBundleExtra("bundleKey");
        String location=bundle.getString("content");
        mRv = findViewById(R.id.rv);
        tvLocation=findViewById(R.id.tv_location);
        presenter=new PresenterImp(this);
        if(location!=null){
            tvLocation.setText(location);
        }
        // The manager is kept in a field because the index bar scrolls the list through it.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mAdapter = new SelectLocationAdapter(mDatas,this,this);
        mRv.setAdapter(mAdapter);
        mDecoration = new SuspensionDecoration(this, mDatas);
        // The field keeps the decoration that is actually attached, so initDatas can give it new
        // data.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        mRv.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//IndexBar
        mIndexBar = findViewById(R.id.indexBar);//IndexBar


        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//设置需要真实的索引  若数据量大，可以设置为false,索引排序放到后台去处理，提升UI流畅度
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager


        // When the areas are cached, no network request is made.
        if(VariableValue.getInstance().getAreas()!=null){
            initDatas(VariableValue.getInstance().getAreas());
        }
        else {
            presenter.getArea(area);
        }



    }

    @Override
    public void onReceiveDataFromNetSuccess(int type,String receiveContent){
        super.onReceiveDataFromNetSuccess(type,receiveContent);
        AreaBean areaBean= GsonUtils.getGsonBean(receiveContent,AreaBean.class);
        // The reply is parsed before the type check, and rows are built only for this request type
        // with a success code.
        if(type==area&&areaBean.getCode()==ConstantValue.success_code){
            initDatas(areaBean.getData());
        }

    }




    /**
     * The work runs 100 ms later on the UI thread through the decor view. Each area becomes one
     * ContactBean in the same order, its name as the contact and its id kept; for example, three
     * areas give three rows.
     */
    private void initDatas(final List<AreaBean.DataBean> data) {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {

               mDatas=new ArrayList<>();

                for(int i=0;i<data.size();i++){
                    ContactBean contactBean=new ContactBean();
                    contactBean.setContact(data.get(i).getName());
                    contactBean.setId(data.get(i).getId());

                    mDatas.add(contactBean);

                }


                //更新数据
                mAdapter.setDatas(mDatas);
                mAdapter.notifyDataSetChanged();
                mIndexBar.setmSourceDatas(mDatas)//设置数据
                        .invalidate();
                //设置数据源
                if (mDecoration == null) {//初始化
                    mDecoration = new SuspensionDecoration(mContext, mDatas);
                    mRv.addItemDecoration(mDecoration);
                } else {
                    if (mDatas.size() > 0) {
                        mDecoration.setmDatas(mDatas);
                    }
                }


            }
        }, 100);
    }


    /**
     * -1 means no area has been tapped yet; onCusItemClick sets it.
     */
    private int position=-1;
    @Override
    public void onClick(View v) {
        super.onClick(v);

        // fl_tv_right is the right title button labelled in initContentView. The id goes back
        // under "result_key" and the name under "content"; with no selection, a toast asks the
        // user to pick an area instead.
        switch (v.getId()) {
            case R.id.fl_tv_right:
                if(position!=-1){
                    Intent in = new Intent();
                    in.putExtra("result_key",mDatas.get(position).getId());
                    in.putExtra("content",mDatas.get(position).getContact());
                    setResult(Activity.RESULT_OK, in);
                    finish();
                }
                else {
                    T.t("请您选中地区",mContext);
                }
                break;

        }



    }

    @Override
    public void onCusItemClick(int position) {
        // Only the position is recorded; the result is returned when the right title button is
        // pressed.
        this.position=position;
    }
}
