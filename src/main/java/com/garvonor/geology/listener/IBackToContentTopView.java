/*
 * Gives the double-click listener one action to call, so any screen implementing it can be its
 * target.
 */
package com.garvonor.geology.listener;

/**
 * 用于双击事件返回内容顶部
 */
public interface IBackToContentTopView {
    void backToContentTop();
}
