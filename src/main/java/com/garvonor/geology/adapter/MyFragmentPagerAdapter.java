/*
 * Backs the main tab pager with a fixed list of fragments supplied by the caller, and builds each
 * tab's custom view from the same tab names used as page titles.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvonor.geology.R;

import java.util.List;

/**
 * ***Description: 主界面的四个tab（首页、消息、发现、我的）
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private String[] tabNames;
    private List<Fragment> fragments;

    /**
     * tabNames needs at least as many entries as fragments, since getCount follows the fragment
     * list while titles and tab views index into tabNames.
     */
    public MyFragmentPagerAdapter(FragmentManager fm, Context context, String[] tabNames, List<Fragment> fragments) {
        super(fm);
        this.mContext = context;
        this.tabNames = tabNames;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    /**
     * tab的自定义view：文字，加上未读标记tv_unmsg/tv_unm（默认隐藏）
     */
    public View getTabView(int position) {
        // Inflated with no parent, so the layout's root layout parameters are not applied here and
        // the tab decides them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_text, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(tabNames[position]);
        return view;
    }
}
