/*
 * A library search screen with a saved search history shown as tappable tips. SeachLibraryUtils
 * loads and stores the history strings, and SearchTipsGroupView shows them from the shared
 * historys list. A search starts either from the keyboard's search key, which also saves the text
 * to history, or from tapping a tip; both call queryLibrary with the seachContent tag. The reply
 * replaces the librarys list that the adapter shares and switches from the history panel to the
 * results. toClearSeach, toCancle and toClearHistory have the public (View) signature Android
 * requires for android:onClick handlers declared in a layout.
 */
package com.garvonor.geology.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.LibraryAdapter;
import com.garvonor.geology.bean.LibraryBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.interf.Presenter;
import com.garvonor.geology.presenter.PresenterImp;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ConstantValue;
import com.garvonor.geology.utils.GsonUtils;
import com.garvonor.geology.utils.InputMethodUtils;
import com.garvonor.geology.utils.T;
import com.garvonor.geology.utils.VariableValue;
import com.garvonor.geology.widget.SeachLibraryUtils;
import com.garvonor.geology.widget.SearchTipsGroupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles tip taps from the history view, editor actions from the search field, and row taps from
 * the result adapter.
 */
public class SeachLibraryActivity  extends BaseActivity implements CustomInterface.OnHotLabelItemClick,TextView.OnEditorActionListener,CustomInterface.OnItemClickListener{

    //搜索
    private EditText etSeache;
    private SearchTipsGroupView histroyView;
    private SeachLibraryUtils seachLibraryUtils;
    private ImageView ivClearSeach;
    private RecyclerView rvContent;
    private FrameLayout flHistory;
    private TextView tvplacehoder;
    /**
     * Request type tag passed as the first argument of queryLibrary and matched in the success
     * callback; it holds no search text.
     */
    private int seachContent=1;
    /**
     * This value is never changed in this class, so every search asks for page 1.
     */
    private int pageNum=1;
    /**
     * Shared by SeachLibraryUtils.initHistory and the tips view; positions from onHotItemClick
     * index into it.
     */
    private ArrayList<String> historys;
    private Presenter presenter;


    /**
     * The same instance the adapter displays, so it is only cleared and refilled.
     */
    private List<LibraryBean.DataBean.ListBean> librarys;
    private LibraryAdapter libraryAdapter;
    @Override
    protected View getContentView() {

        return ViewStub.inflate(mContext, R.layout.activity_seach_library,null);
    }


    @Override
    protected void initContentView() {

        hideActionBar();
        etSeache=findViewById(R.id.et_seach_content);
        etSeache.setOnEditorActionListener(this);
        etSeache.setHint("请输入内容并点击搜索按键");
        histroyView=findViewById(R.id.history);
        ivClearSeach=findViewById(R.id.iv_clear_seach);
        rvContent = findViewById(R.id.rv_content);
        flHistory=findViewById(R.id.fl_history);
        tvplacehoder=findViewById(R.id.tv_placehoder);

        historys=new ArrayList<>();
        librarys=new ArrayList<>();

        libraryAdapter=new LibraryAdapter(mContext,librarys,this);
        rvContent.setLayoutManager(new LinearLayoutManager(mContext));
        rvContent.setAdapter(libraryAdapter);
        presenter=new PresenterImp(this);

        //搜索
        seachLibraryUtils=new SeachLibraryUtils(mContext);
        // The list is handed to SeachLibraryUtils before the tips view is built from it, so the
        // view sees whatever initHistory put into it.
        seachLibraryUtils.initHistory(historys);
        histroyView.initViews(historys,this);
        etSeache.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the clear icon only while the field holds text.
                if(s.length()>0){
                    ivClearSeach.setVisibility(View.VISIBLE);
                }
                else {
                    ivClearSeach.setVisibility(View.GONE);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Besides emptying the field, this switches back to the history panel; the old results stay in
     * the list but are hidden.
     */
    public void toClearSeach(View v){

        ivClearSeach.setVisibility(View.GONE);
        etSeache.setText("");
        isShowSeach(true);

    }


    public void toCancle(View v){

        finish();
    }


    /**
     * true shows the history panel and hides the results; false does the reverse.
     */
    private void isShowSeach(boolean isShow){
        if(isShow){
            flHistory.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.GONE);
            histroyView.setVisibility(View.VISIBLE);
        }
        else {
            flHistory.setVisibility(View.GONE);
            rvContent.setVisibility(View.VISIBLE);
            histroyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHotItemClick(int position) {

       // Tapping a tip runs a search for that exact history text.
       toSeach(historys.get(position));
    }


    /**
     * The text is written into the field first so it shows what was searched. Unlike
     * onEditorAction, this path neither shows progress nor adds the text to history, and an empty
     * string sends nothing.
     */
    private void  toSeach(String seacContent){
        etSeache.setText(seacContent);
        if(seacContent!=null&&seacContent.length()>0){
            InputMethodUtils.hideInput(this);
            presenter.queryLibrary( seachContent,VariableValue.getInstance().getAuthorization(),getOptions(seacContent,"","","") ,pageNum,ConstantValue.pageSize);
        }
    }
    /**
     * The confirm action sits on the dialog's negative button and cancel on the neutral one.
     * Confirming clears the stored history and the in-memory list, then rebuilds the tips view
     * empty.
     */
    public void toClearHistory(View v){
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.clear_history_record)
                .setNegativeButton(R.string.confirm
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                seachLibraryUtils.clearHistory();
                                historys.clear();
                                histroyView.initViews(historys,SeachLibraryActivity.this);
                            }
                        }).setNeutralButton(R.string.cancle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();



    }


    /**
     * Only the search action is handled. The empty check does not trim, so text made only of
     * spaces is still sent. The text is saved to history before the request goes out.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled=false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            final String seacContent=etSeache.getText().toString();
            if(seacContent==null||seacContent.length()<=0){
                T.t("请输入搜索内容", mContext);
            }
            else {
                showProgress(true);
                InputMethodUtils.hideInput(this);
                seachLibraryUtils.insterHitoryContent(seacContent);
                presenter.queryLibrary( seachContent,VariableValue.getInstance().getAuthorization(),getOptions(seacContent,"","","") ,pageNum,ConstantValue.pageSize);
            }
            handled=true;
        }

        return handled;


    }

    /**
     * Builds the query map; the gradle argument is stored under the key "grade". For example,
     * getOptions("rock","","","") gives title=rock, grade="", professional="", type="",
     * pageNum="1", and pageSize set to ConstantValue.pageMaxNum as text. queryLibrary receives
     * ConstantValue.pageSize separately.
     */
    public  Map<String,String> getOptions(String title,String gradle,String professional,String type){
        Map<String,String> options=new HashMap();
        options.put("title",title);
        options.put("grade",gradle);
        options.put("professional",professional);
        options.put("type",type);
        options.put("pageNum",String.valueOf(pageNum));
        options.put("pageSize",String.valueOf(ConstantValue.pageMaxNum));

        return  options;
    }

    /**
     * Progress is hidden only for this screen's request type. On a success code the old results
     * are always dropped; a non-empty list switches to the result view, while an empty or missing
     * list only shows the placeholder. A non-success code leaves the screen unchanged.
     */
    @Override
    public void onReceiveDataFromNetSuccess(int type,String receiveContent){
        super.onReceiveDataFromNetSuccess(type,receiveContent);
        if(type==seachContent){
            showProgress(false);
            LibraryBean libraryBean= GsonUtils.getGsonBean(receiveContent,LibraryBean.class);
            if(libraryBean.getCode()==ConstantValue.success_code){

                librarys.clear();
                // getList() is checked for null before its size is read, so a reply with no list
                // takes the placeholder branch.
                if(libraryBean.getData().getList()!=null&&libraryBean.getData().getList().size()>0){
                    isShowSeach(false);
                    tvplacehoder.setVisibility(View.GONE);
                    librarys.addAll(libraryBean.getData().getList());

                }
                else{
                    tvplacehoder.setVisibility(View.VISIBLE);
                }
                // A single notify here covers both branches, including the cleared-only case.
                libraryAdapter.notifyDataSetChanged();

            }


        }


    }

    @Override
    public void onReceiveDataFromNetFailure(){
        super.onReceiveDataFromNetFailure();
    }


    @Override
    public void onCusItemClick(int position) {

        Bundle b = new Bundle();
        // The position indexes librarys, in the order the adapter displays, and the id is passed
        // under the key "id".
        b.putString("id", librarys.get(position).getId());
        toOtherActivity(DetailLibraryActivity.class,"DetailLibraryActivity",b);
    }
}
