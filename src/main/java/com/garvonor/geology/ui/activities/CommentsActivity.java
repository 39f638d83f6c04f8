/*
 * Shows two message pages in a ViewPager and uses a RadioGroup as their tabs, keeping the two in
 * step in both directions. Page 0 is the receive page and page 1 is the send page. Tapping the
 * title scrolls the current page's comments list back to its first item, using the fragment that
 * SendMsgAdapter exposes as currFragment.
 */
package com.garvonor.geology.ui.activities;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.adapter.SendMsgAdapter;
import com.garvonor.geology.ui.base.BaseActivity;

public class CommentsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,ViewPager.OnPageChangeListener {

    private RadioGroup rgMsg;
    private ViewPager vpMsg;
    private SendMsgAdapter sendMsgAdapter;
    private RadioButton rbSend;
    private RadioButton rbReceive;
    private TextView tvCommentTitle;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_comment, null);
    }

    @Override
    protected void initContentView() {
        // The action bar is hidden, so leaving this screen goes through toBack.
        hideActionBar();
        rgMsg = findViewById(R.id.rg_msg);
        vpMsg = findViewById(R.id.vp_msg);
        rbSend = findViewById(R.id.rb_send);
        rbReceive = findViewById(R.id.rb_receive);
        tvCommentTitle = findViewById(R.id.comment_title);
        tvCommentTitle.setOnClickListener(this);
        rgMsg.setOnCheckedChangeListener(this);
        sendMsgAdapter = new SendMsgAdapter(getSupportFragmentManager());
        vpMsg.setAdapter(sendMsgAdapter);
        vpMsg.setOnPageChangeListener(this);
    }

    public void toBack(View v) {
        finish();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Receive maps to page 0 and send maps to page 1; onPageSelected below uses the same
        // mapping in reverse.
        if (checkedId == R.id.rb_receive) {
            vpMsg.setCurrentItem(0);
        } else if (checkedId == R.id.rb_send) {
            vpMsg.setCurrentItem(1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // setChecked fires onCheckedChanged, which sets the pager to the page it is already
        // showing.
        if (position == 0) {
            rbReceive.setChecked(true);
        } else {
            rbSend.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.comment_title:
                // Depends on currFragment already having a view that contains R.id.comments.
                RecyclerView recyclerView = ((SendMsgAdapter) vpMsg.getAdapter()).currFragment.getView().findViewById(R.id.comments);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Sends a cancel event so any touch or fling in progress ends before the jump and
                // cannot override it.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    // Puts item 0 at the very top with zero offset, then turns on stacking from
                    // the end.
                    linearManager.scrollToPositionWithOffset(0, 0);
                    linearManager.setStackFromEnd(true);
                }
                break;
        }
    }

}
