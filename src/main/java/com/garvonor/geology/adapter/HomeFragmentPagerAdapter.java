/*
 * Pages the home screen with one HomeRecFragment per title, built on demand with a type string of
 * its position plus one, and keeps the page in front in currFragment.
 */
package com.garvonor.geology.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.garvonor.geology.ui.fragments.HomeRecFragment;

/**
 * ***Description: 首页的推荐/发现/关注三页，type依次为"1"推荐 "2"发现 "3"关注
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private String[] titles;

    public HomeFragmentPagerAdapter(FragmentManager fm, Context context, String[] titles) {
        super(fm);
        this.mContext = context;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 yields type "1", position 1 yields "2", and position 2 yields "3".
        return HomeRecFragment.getInstance(String.valueOf(position + 1));
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public HomeRecFragment currFragment;    //当前显示的Fragment

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only creates HomeRecFragment instances; currFragment
        // stays null until the pager first calls this.
        currFragment = (HomeRecFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
