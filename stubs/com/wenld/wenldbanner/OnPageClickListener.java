// Stands in for the wenldbanner library's OnPageClickListener; written from its callers.
package com.wenld.wenldbanner;

public interface OnPageClickListener {
    // position: 数据的下标
    void onItemClick(int position);
}
