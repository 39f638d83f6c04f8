// Stands in for the index-bar library's (SuspensionIndexBar) base bean interface; written from its callers.
package com.mcxtzhang.indexlib.suspension;

/**
 * An item that may show a floating group header in SuspensionDecoration.
 */
public interface ISuspensionInterface {
    // 是否需要显示悬停title
    boolean isShowSuspension();

    // 悬停的title
    String getSuspensionTag();
}
