/*
 * Builds the find tab's header: its title is set from the tab_find string and the back button is
 * hidden.
 */
package com.garvonor.geology.ui.fragments;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.base.BaseFragment;

public class TabFindFragment extends BaseFragment
{
    private FrameLayout flBack;
    private TextView tvTitle;

    public static TabFindFragment getIsntance()
    {
        return new TabFindFragment();
    }

    @Override
    protected View getContentView()
    {
        return ViewStub.inflate(mContext, R.layout.fragment_find_tab, null);
    }

    @Override
    protected void initContentView(View view)
    {
        tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.tab_find));
        flBack = view.findViewById(R.id.fl_back);
        // GONE rather than INVISIBLE, so the back button also takes no space in the header.
        flBack.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {

    }
}
