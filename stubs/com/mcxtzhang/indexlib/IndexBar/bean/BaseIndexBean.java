// Stands in for the index-bar library's (SuspensionIndexBar) base bean; written from its callers.
package com.mcxtzhang.indexlib.IndexBar.bean;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

/**
 * An item of an indexed list: its index letter is also its header tag.
 */
public abstract class BaseIndexBean implements ISuspensionInterface {
    private String baseIndexTag = ""; // 所属的分类（首字母）

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public BaseIndexBean setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
        return this;
    }

    @Override
    public String getSuspensionTag() {
        return baseIndexTag;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }
}
