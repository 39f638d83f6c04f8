// Stands in for the wenldbanner library's Holder; written from its callers.
package com.wenld.wenldbanner.helper;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Creates a banner page and fills it with its data.
 */
public interface Holder<T> {
    ViewHolder createView(Context context, ViewGroup parent, int position, int viewType);

    void UpdateUI(Context context, ViewHolder viewHolder, int position, T data);

    int getViewType(int position);
}
