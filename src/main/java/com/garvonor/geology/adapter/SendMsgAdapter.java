/*
 * Feeds a pager with two CommentFragment pages: position 0 gets argument "2", and every other
 * position gets "1". setPrimaryItem keeps the page now shown in currFragment so outside code can
 * reach it.
 */
package com.garvonor.geology.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.garvonor.geology.ui.fragments.CommentFragment;

public class SendMsgAdapter extends FragmentPagerAdapter {

    public SendMsgAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment ;
        if(position == 0){
            fragment = CommentFragment.getInstance("2");
        }else{
            fragment = CommentFragment.getInstance("1");
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
    public CommentFragment currFragment;    //当前显示的Fragment

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem creates nothing but CommentFragment pages. currFragment
        // stays null until the pager first calls this method.
        currFragment = (CommentFragment)object;
        super.setPrimaryItem(container, position, object);
    }
}
