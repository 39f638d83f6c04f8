/*
 * Base for fragments: onAttach keeps the context, and onCreateView asks the subclass for its view
 * and lets it set that view up before returning it. Presenter callbacks are empty defaults, and
 * progress is shown through the host activity's shared view.
 */
package com.garvonor.geology.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.geology.interf.PresenterView;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment implements PresenterView, View.OnClickListener {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflater and container are not used; getContentView builds from mContext, which onAttach
        // has already set.
        View view = getContentView();
        initContentView(view);
        return view;
    }

    protected abstract View getContentView();

    protected abstract void initContentView(View view);

    public void showProgress(boolean show) {
        // Does nothing when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(show);
        }
    }

    public void toOtherAcitivty(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /**
     * Same nesting as in BaseActivity: the bundle is one extra under key.
     */
    public void toOtherAcitivty(Class<?> cls, String key, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra(key, bundle);
        startActivity(intent);
    }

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
