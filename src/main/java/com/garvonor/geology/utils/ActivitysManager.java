/*
 * Keeps a process-wide list of open activities so they can be finished together. BaseActivity adds
 * each one in onCreate and removes it in onDestroy, and the instance is created on the first
 * getInstance call.
 */
package com.garvonor.geology.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有打开的Activity，用来一起关闭
 */
public class ActivitysManager {
    private static ActivitysManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static ActivitysManager getInstance() {
        if (instance == null) {
            instance = new ActivitysManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void closeAllActivity() {
        // Iterates a copy so the list may change during the loop. The list is cleared at the end
        // because the onDestroy removals come later.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 关闭除了name以外的全部Activity；name是相对包名的类名，如"ui.activities.LoginActivity"
     */
    public void closeAllActivityExceptOne(String name) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Every activity of the named class is kept; the others are finished and dropped from
            // the list at once.
            if (!activity.getLocalClassName().equals(name)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
