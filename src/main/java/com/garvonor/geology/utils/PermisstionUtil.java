/*
 * Handles runtime permissions in two steps. CheckSelfPermissions requests only the permissions not
 * yet granted. Once the system answers, the activity passes the result and the same request code
 * to permissionsResult, which tells whether every permission was granted.
 */
package com.garvonor.geology.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermisstionUtil {

    /**
     * 全部已授权返回true；否则申请还没有的权限(结果回到onRequestPermissionsResult)并返回false
     */
    public static boolean CheckSelfPermissions(Activity activity, String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested, so permissions granted earlier are not asked
        // for again.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        return false;
    }

    /**
     * 是自己的请求码且全部授权时返回true
     */
    public static boolean permissionsResult(int myRequestCode, int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which the system sends when the request is interrupted, counts as
        // refused rather than as all granted. A result for another request code is also false.
        if (requestCode != myRequestCode || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
