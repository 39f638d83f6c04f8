/*
 * Shows an HTML string handed over in a Bundle inside a WebView, titling the screen only when no
 * "home" value is given. After each page finishes loading, it injects a script that scales every
 * image to the view's width.
 */
package com.garvonor.geology.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvonor.geology.R;
import com.garvonor.geology.ui.base.BaseActivity;

/**
 * 文件名称：RichtextActivity.java
 */
public class RichtextActivity extends BaseActivity {

    private String nr;
    private String home="";
    private WebView richtext;

    @Override
    protected View getContentView() {
        return ViewStub.inflate(mContext, R.layout.activity_richtext,null);
    }

    @Override
    protected void initContentView() {

        richtext = findViewById(R.id.richtext);
        // The Bundle is read under DetailArticleActivity's simple name, so callers must put it
        // under that key; "content" holds the HTML and "home" only decides the title.
        Bundle bundle = getIntent().getBundleExtra(DetailArticleActivity.class.getSimpleName());

        nr=bundle.getString("content");
        home=bundle.getString("home");

        if(TextUtils.isEmpty(home)){
            setTitle(getString(R.string.richtext));
        }else{
            setTitle("");
        }

        richtext.loadDataWithBaseURL(null, nr, "text/html", "UTF-8",null);

        WebSettings webSettings = richtext.getSettings();
        webSettings.setJavaScriptEnabled(true);
        richtext.setWebViewClient(new MyWebViewClient());
    }


    /**
     * Link taps load back into this same WebView because true is returned, and onPageFinished
     * reruns imgReset for every page, followed links included.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            imgReset();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
    private void imgReset() {
        // Runs after the page has loaded, so the img elements exist; each gets width 100% and
        // height auto, keeping its aspect ratio.
        richtext.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.width = '100%';       " +
                "img.style.height = 'auto';   " +
                "}" +
                "})()");
    }
}
