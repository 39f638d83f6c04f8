/*
 * Process-wide singleton that keeps an in-memory list of action strings. addAction appends to the
 * list and then notifies the one registered listener, if there is one. getActions returns the live
 * list, so callers see later additions, and each setOnAddActionListener call replaces the previous
 * listener.
 */
package com.garvonor.geology.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器处理集合
 */
public class ServerActionsUtil {
    private static ServerActionsUtil serverActionsUtil;
    private List<String> actions = new ArrayList<>();

    public static ServerActionsUtil getInstance() {
        if (serverActionsUtil == null) {
            serverActionsUtil = new ServerActionsUtil();
        }
        return serverActionsUtil;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setOnAddActionListener(OnAddActionListener onAddActionListener) {
        this.onAddActionListener = onAddActionListener;
    }

    private OnAddActionListener onAddActionListener;

    private ServerActionsUtil() {

    }

    /**
     * The string is stored before the listener fires, so getActions already contains it inside the
     * callback.
     */
    public void addAction(String action) {
        actions.add(action);
        if (onAddActionListener != null) {
            onAddActionListener.onAddAction(action);
        }
    }


    public interface OnAddActionListener {
        void onAddAction(String action);
    }
}
