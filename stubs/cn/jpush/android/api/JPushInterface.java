// Stands in for the JPush SDK's JPushInterface; the push service can't be had here, so these do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void requestPermission(Context context) {
    }

    /**
     * In JPush, resumePush restarts a push service halted by stopPush; this stub does nothing.
     */
    public static void resumePush(Context context) {
    }
}
