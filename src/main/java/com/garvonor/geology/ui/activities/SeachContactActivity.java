/*
 * Searches a contact list handed over by the launching screen and shows the matches. The list from
 * the Bundle goes to SeachContentUtils, which is built with this activity. onResult refills the
 * list behind ContactAdapter and toggles the empty-result text. Tapping a row opens that user's
 * profile, and a clear icon empties the search field.
 */
package com.garvonor.geology.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.ContactAdapter;
import com.garvonor.geology.bean.ContactBean;
import com.garvonor.geology.interf.CustomInterface;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.SeachContentUtils;

import java.util.ArrayList;
import java.util.List;

public class SeachContactActivity extends BaseActivity implements CustomInterface.OnContactItemClick {
    private RecyclerView rvContact;
    private ArrayList<ContactBean> mDatas;
    private ContactAdapter mAdapter;
    private SeachContentUtils seachContentUtils;
    private EditText etSeach;
    private ImageView ivclearseach;
    private TextView tvwhy;


    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_seach_contact, null);
    }

    @Override
    protected void initContentView() {
        setTitle("联系人");
        hideActionBar();
        tvwhy = findViewById(R.id.tv_why);
        rvContact = findViewById(R.id.rv_contact);
        etSeach = findViewById(R.id.et_seach_content);
        ivclearseach = findViewById(R.id.iv_clear_seach);
        seachContentUtils = new SeachContentUtils(getBaseContentView(), this);
        // The Bundle is keyed by this class's simple name; a missing Bundle or an empty list
        // leaves the helper without data.
        Bundle bundle = getIntent().getBundleExtra(SeachContactActivity.class.getSimpleName());
        // mDatas starts empty; rows appear only once onResult fills it.
        mDatas = new ArrayList<>();
        if (null != bundle) {
            ArrayList<ContactBean> contact = bundle.getParcelableArrayList("content");
            if (null != contact && contact.size() > 0) {
                seachContentUtils.setDatas(contact);
            }
        }
        mAdapter = new ContactAdapter(mContext, mDatas, this);
        rvContact.setLayoutManager(new LinearLayoutManager(mContext));
        rvContact.setAdapter(mAdapter);
        etSeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown exactly while the field has text.
                if (s.length() > 0) {
                    ivclearseach.setVisibility(View.VISIBLE);
                } else {
                    ivclearseach.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivclearseach.setOnClickListener(new View.OnClickListener() {//删除搜索的内容
            @Override
            public void onClick(View v) {
                ivclearseach.setVisibility(View.GONE);
                // Emptying the text also fires onTextChanged, which hides the icon again.
                etSeach.setText("");
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // position indexes mDatas, the same list the adapter shows.
        String id = mDatas.get(position).getId();
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        // The user id goes into a Bundle under "id", keyed by UserInfoActivity's simple name.
        toOtherActivity(UserInfoActivity.class,UserInfoActivity.class.getSimpleName(),bundle);
    }

    @Override
    public void onResult(List<ContactBean> result) {
        // The list is cleared and refilled in place rather than replaced, so it stays the same
        // object that was handed to ContactAdapter; an empty result shows tvwhy.
        mDatas.clear();
        mDatas.addAll(result);
        if (mDatas.size() == 0) {
            tvwhy.setVisibility(View.VISIBLE);
        } else {
            tvwhy.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    public void toBack(View v) {
        finish();
    }
}
