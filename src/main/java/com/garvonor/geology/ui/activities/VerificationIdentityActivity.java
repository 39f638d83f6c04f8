/*
 * Shows the identity verification screen, setting only its title and a save label on the right
 * header button.
 */
package com.garvonor.geology.ui.activities;

import android.view.View;
import android.view.ViewStub;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.base.BaseActivity;

public class VerificationIdentityActivity extends BaseActivity {
    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_verification_identity, null);
    }

    @Override
    protected void initContentView() {
        setTitle(getString(R.string.verification_identity));
        setTvRight(getString(R.string.save));
    }
}
