// Stands in for the Hyphenate IM SDK's client; written from its callers. The IM servers can't be
// reached: sign-in succeeds at once and everything lives in memory.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private EMChatManager chatManager = new EMChatManager();
    private EMGroupManager groupManager = new EMGroupManager();
    private EMContactManager contactManager = new EMContactManager();
    private final EMCallManager callManager = new EMCallManager();
    // 连接监听：没有服务器，由测试通过 getConnectionListeners() 扮演服务器回调
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Starts the client with the app. Everything lives in memory, so a new start of the app
     * begins with no user, conversations or listeners.
     */
    public void init(Context context, EMOptions options) {
        chatManager = new EMChatManager();
        groupManager = new EMGroupManager();
        contactManager = new EMContactManager();
        connectionListeners.clear();
        currentUser = null;
    }

    /**
     * Signs in as user and calls back at once on the caller's thread; the password is not checked.
     */
    public void login(String user, String pwd, EMCallBack callback) {
        // The SDK's login goes to the server and calls back on a worker thread, so callers cannot
        // count on being on this thread.
        currentUser = user;
        callback.onSuccess();
    }

    public void logout(boolean unbindDeviceToken) {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public List<EMConnectionListener> getConnectionListeners() {
        return connectionListeners;
    }
}
