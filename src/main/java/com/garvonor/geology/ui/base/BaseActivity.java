/*
 * Base for screens: builds a shared frame with a title bar, a progress view and a content area,
 * then lets each subclass supply and set up its own view. onCreate registers the activity with
 * ActivitysManager and onDestroy removes it, so the manager's list holds activities created and
 * not yet destroyed. Subclasses get title-bar setters, navigation helpers that nest a Bundle under
 * a key, and empty presenter callbacks to override.
 */
package com.garvonor.geology.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonor.geology.R;
import com.garvonor.geology.interf.PresenterView;
import com.garvonor.geology.utils.ActivitysManager;
import com.garvonor.geology.utils.VariableValue;

/**
 * 所有Activity的基类：标题栏 + 子类页面
 */
public abstract class BaseActivity extends AppCompatActivity implements PresenterView, View.OnClickListener {
    protected Context mContext;
    private View baseContentView;
    private View titleBar;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivRight;
    private View progress;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so closeAllActivity can reach this screen; onDestroy undoes it.
        ActivitysManager.getInstance().addActivity(this);
        mContext = this;
        handler = new Handler(Looper.getMainLooper());
        baseContentView = View.inflate(this, R.layout.activity_base, null);
        setContentView(baseContentView);
        titleBar = findViewById(R.id.title_bar);
        tvTitle = findViewById(R.id.title);
        tvRight = findViewById(R.id.tv_right);
        ivRight = findViewById(R.id.iv_right);
        progress = findViewById(R.id.base_progress);
        tvTitle.setOnClickListener(this);
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.fl_tv_right).setOnClickListener(this);
        findViewById(R.id.fl_iv_right).setOnClickListener(this);
        ((FrameLayout) findViewById(R.id.base_content)).addView(getContentView(), 0,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The subclass view was added at index 0 of base_content, beneath any views already there.
        // initContentView runs after that and after the title-bar views are found, so it can call
        // findViewById and the title setters.
        initContentView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitysManager.getInstance().removeActivity(this);
    }

    protected abstract View getContentView();

    protected abstract void initContentView();

    public View getBaseContentView() {
        return baseContentView;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // tvTitle is null until onCreate finds it, so a title set earlier reaches only the
        // Activity itself.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Setting the right-hand text or icon also shows its click area. Clicks arrive in onClick,
     * where subclasses check the id after calling super.
     */
    public void setTvRight(String text) {
        tvRight.setText(text);
        findViewById(R.id.fl_tv_right).setVisibility(View.VISIBLE);
    }

    public void setTvRightColor(int colorRes) {
        tvRight.setTextColor(getResources().getColor(colorRes));
    }

    public void setIvRight(int res) {
        ivRight.setImageResource(res);
        findViewById(R.id.fl_iv_right).setVisibility(View.VISIBLE);
    }

    public void hideActionBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void showProgress(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 设备号：取到后存入VariableValue
     */
    public String getDeviceToken() {
        // Read once from ANDROID_ID and kept in the VariableValue singleton; later calls from any
        // activity return the stored value.
        if (VariableValue.getInstance().getDeviceToken() == null) {
            VariableValue.getInstance().setDeviceToken(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        return VariableValue.getInstance().getDeviceToken();
    }

    public void toOtherActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The bundle is nested as one extra under key, so the target reads it with getBundleExtra(key)
     * rather than reading its entries directly.
     */
    public void toOtherActivity(Class<?> cls, String key, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, bundle);
        startActivity(intent);
    }

    public void toOtherActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void toOtherActivityForResult(Class<?> cls, String key, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled here; subclasses that override this call super to keep it.
        if (v.getId() == R.id.fl_back) {
            finish();
        }
    }

    /**
     * Empty by default; subclasses override only the callbacks they need.
     */
    @Override
    public void onReceiveDataFromNetSuccess(int type, String result) {
    }

    @Override
    public void onReceiveDataFromNetFailure() {
    }

    @Override
    public void onReceviveDataFailure(int errcode, int requestCode, String errmsg) {
    }
}
