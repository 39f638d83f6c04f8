/*
 * Full-screen image viewer: it loads the "url" extra with Glide into its one image view, shows a
 * default picture while loading or on failure, and closes when toClose is triggered.
 */
package com.garvonor.geology.ui.activities;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.base.BaseActivity;

/**
 * 查看大图：显示 extra "url" 的图片，点击图片关闭。
 */
public class ImageShowerActivity extends BaseActivity {

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_image_shower, null);
    }

    @Override
    protected void initContentView() {
        // Without a title bar the image takes the whole screen; toClose and the back key are the
        // ways out.
        hideActionBar();
        ImageView ivImg = findViewById(R.id.iv_img);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.morentu).error(R.mipmap.morentu);
        Glide.with(this).load(getIntent().getStringExtra("url")).apply(requestOptions).into(ivImg);
    }

    public void toClose(View v) {
        finish();
    }
}
