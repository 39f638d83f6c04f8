/*
 * Shows the fixed top-up status layout under the top-up title; it sets no listeners and makes no
 * requests.
 */
package com.garvonor.geology.ui.activities;

import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.base.BaseActivity;

public class TopupStatusActivity extends BaseActivity {
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_topup_status, null);
    }

    @Override
    protected void initContentView() {
        setTitle(R.string.topup);
    }
}
