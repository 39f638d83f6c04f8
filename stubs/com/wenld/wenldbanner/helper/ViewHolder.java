// Stands in for the wenldbanner library's ViewHolder; written from its callers.
package com.wenld.wenldbanner.helper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner page's view and its children looked up by id.
 */
public class ViewHolder {
    private final View mItemView;
    private final SparseArray<View> mViews = new SparseArray<>();

    private ViewHolder(View itemView) {
        mItemView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    // 页面的根 View
    public View getItemView() {
        return mItemView;
    }
}
