/*
 * Splash screen that auto-plays three bundled images and then moves on to the login screen, either
 * after a fixed delay or when the user taps the skip view. Both paths finish this activity after
 * launching login.
 */
package com.garvonor.geology.ui.activities;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.base.BaseActivity;
import com.garvonor.geology.utils.ImgApp;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图片
 */

public class BannerActivity extends BaseActivity {
    private Banner banner;
    private TextView tg;
    private List<Integer> list = new ArrayList<>();

    @Override
    protected View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.activity_banner, null);
    }

    @Override
    protected void initContentView() {
        hideActionBar();
        //装图片
        list.add(R.mipmap.splash1);
        list.add(R.mipmap.splash2);
        list.add(R.mipmap.splash3);
        tg = findViewById(R.id.tg);
        banner = findViewById(R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new ImgApp());
        //设置图片集合
        banner.setImages(list);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播延迟时间
        banner.setDelayTime(2000);

        banner.start();
        // At 2000 ms per slide, the slides start at 0, 2000 and 4000 ms, so every image has been
        // shown once by 6000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toOtherActivity(LoginActivity.class);
                // finish keeps the splash off the back stack.
                finish();
            }
        },6000);

        tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing every pending callback stops the delayed runnable, so a tap does not
                // open the login screen a second time.
                handler.removeCallbacksAndMessages(null);
                toOtherActivity(LoginActivity.class);
                finish();
            }
        });



    }

    /**
     * Created with the activity instance; it holds the delayed login launch until it runs or a
     * skip tap clears it.
     */
    Handler handler = new Handler();


}
