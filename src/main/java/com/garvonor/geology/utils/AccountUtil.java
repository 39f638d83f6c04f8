/*
 * Stores a first-open flag for the home screen in the private "account" preferences file.
 */
package com.garvonor.geology.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账号相关的本地标记
 */
public class AccountUtil {
    private static final String PREF_NAME = "account";
    private static final String FIRST_OPEN_HOME = "first_open_home";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否第一次打开，没存过时为true
     */
    public static boolean getFirstOpenHome(Context context) {
        // The default of true means a fresh install reads as first open until saveFirstOpenHome
        // stores false.
        return getPref(context).getBoolean(FIRST_OPEN_HOME, true);
    }

    public static void saveFirstOpenHome(Context context, boolean firstOpen) {
        // apply writes in the background; the new value reads back from memory at once.
        getPref(context).edit().putBoolean(FIRST_OPEN_HOME, firstOpen).apply();
    }
}
