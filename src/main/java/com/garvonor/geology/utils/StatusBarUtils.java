/*
 * On Lollipop and later, colours the status bar and lets the activity's layout extend underneath
 * it. Older versions are left unchanged.
 */
package com.garvonor.geology.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色；页面内容延伸到状态栏下面(页面自带标题栏)
 */
public class StatusBarUtils {

    public static void initStatusBar(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the system-bar-background flag set, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out from the very top of the
            // screen, so the top of the page sits behind the status bar.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
