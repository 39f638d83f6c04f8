// Stands in for the index-bar library's (SuspensionIndexBar) base pinyin bean; written from its callers.
package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * An indexed item whose index letter comes from the pinyin of {@link #getTarget()}.
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin; // 排序用的拼音

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    // 是否需要被转化成拼音，置顶的项不需要
    public boolean isNeedToPinyin() {
        return true;
    }

    // 需要转化成拼音的目标字段
    public abstract String getTarget();
}
