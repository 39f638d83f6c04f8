/*
 * Static helpers used across the app: screen metrics and unit conversions, loading assets and raw
 * resources into memory, network and app-state checks, number formatting, and string parsing that
 * falls back to zero. They also cover keyboard control, JSON conversion through one shared Gson,
 * and a few path and resource lookups. Most helpers reach the system through
 * MyApplication.getInstance(), so the application instance must exist before they are called.
 * getVersion and compareVersion are instance methods, unlike the rest.
 */
package com.garvonor.geology.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvonor.geology.MyApplication;
import com.garvonor.geology.R;
import com.garvonor.geology.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/*通用工具类*/
public class SimpleTools {

    public static String getPackageName() {
        return MyApplication.getInstance().getPackageName();
    }

    /**
     * Metrics are read fresh from the default display on every call, so each width, height or unit
     * conversion queries the WindowManager again.
     */
    public static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) MyApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 10dp gives 27.5
     * + 0.5 = 28.0, so 28 px.
     */
    public static int dip2px(float dp) {
        float scale = getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Dividing by scaledDensity takes the user's font-size setting into account: 42 px at
     * scaledDensity 3 gives 14 + 0.5, truncated to 14.
     */
    public static int px2sp(float pxValue) {
        final float fontScale = getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }


    /**
     * Reads the whole asset into memory in 1 KB chunks and decodes it with the platform default
     * charset through ByteArrayOutputStream.toString(). On IOException it prints the stack trace
     * and returns null.
     */
    public static String loadAssets(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len = -1;
            byte[] readByte = new byte[1024];
            // read returns -1 only at end of stream, so the loop keeps going past a 0-byte read.
            while ((len = inputStream.read(readByte)) > -1) {
                byteArrayOutputStream.write(readByte, 0, len);
            }
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            inputStream.close();
            return byteArrayOutputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same chunked read for a raw resource but returns the bytes; any exception leaves
     * the result null. This loop also stops on a 0-byte read, not only at -1.
     */
    public static byte[] loadRaw(Context context, int fileID) {
        byte[] bytes = null;
        InputStream is = context.getResources().openRawResource(fileID);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] cache = new byte[1024];
        try {
            int len = 0;
            while ((len = is.read(cache)) > 0) {
                byteArrayOutputStream.write(cache, 0, len);
            }
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            is.close();
            bytes = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /***
     * 网络是否连接
     *
     * @return
     */
    public static boolean isNetworkConnected() {
        // Returns true as soon as any network reports CONNECTED, whatever its type; if none does,
        // it returns false.
        boolean connected = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = mConnectivityManager.getAllNetworkInfo();
        for (NetworkInfo nif : networkInfos) {
            if (nif.getState() == NetworkInfo.State.CONNECTED) {
                connected = true;
                break;
            }
        }
        return connected;
    }

    /***
     * 格式化number 并获取保留小数点后num位的string字符串
     *
     * @param num      要格式化的number
     * @param pointNum 保留的小数点位数
     * @return
     */
    public static String formatNumGetString(double num, int pointNum) {
        // A negative pointNum is treated as 1. Zero also yields one decimal, because the base
        // pattern "0.0" always keeps one. For pointNum 3 the loop runs for i = 1 and 2 and builds
        // "0.000", so 3.14159 formats as "3.142" under DecimalFormat's default half-even rounding.
        if (pointNum < 0) {
            pointNum = 1;
        }
        StringBuilder format = new StringBuilder("0.0");
        for (int i = 1; i < pointNum; i++) {
            format.append("0");
        }
        // 固定用小数点，formatNum 才能把结果再解析成数字
        DecimalFormat df = new DecimalFormat(format.toString(), new DecimalFormatSymbols(Locale.CHINA));
        return df.format(num);
    }

    /***
     * 格式化number 并获取保留小数点后num位的number
     *
     * @param num      要格式化的number
     * @param pointNum 保留的小数点位数
     * @return
     */
    public static double formatNum(double num, int pointNum) {
        // Parsing back works because the string always uses a dot separator and no grouping.
        // formatNum(2.5, 0) gives 2.5, since at least one decimal is kept.
        return Double.parseDouble(formatNumGetString(num, pointNum));
    }


    /***
     * 关闭界面的键盘
     */
    public static void closeKeyboard(Activity context) {
        // The focused view supplies the window token; if nothing has focus, the keyboard is left
        // as it is.
        if (context != null && context.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /***
     * 关闭指定view的键盘
     */
    public static void closeKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /***
     * 启动软键盘
     *
     * @param etKeywords
     */
    public static void showKeyboard(EditText etKeywords) {
        // The field must be focusable and focused before the request, because showSoftInput acts
        // on the focused view; SHOW_IMPLICIT lets the system decline to show the keyboard.
        etKeywords.setFocusable(true);
        etKeywords.setFocusableInTouchMode(true);
        etKeywords.requestFocus();
        InputMethodManager imm = (InputMethodManager) etKeywords.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etKeywords, InputMethodManager.SHOW_IMPLICIT);
    }

    /***
     * 获取intent的所有参数
     *
     * @param intent
     * @return
     */
    public static HashMap<String, Object> getParamsFromIntent(Intent intent) {
        // Copies every extra key and its value into a new map; a null intent or one without extras
        // gives an empty map, not null.
        HashMap<String, Object> result = new HashMap<>();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            for (String key : bundle.keySet()) {
                result.put(key, bundle.get(key));
            }
        }
        return result;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if the identifier is 0 (not
        // found), the result stays 0.
        int resourceId = MyApplication.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = MyApplication.getInstance().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public interface OnGetRect {
        void onGetRect(Rect rect);
    }

    /***
     * 获取内容区域，尚未完成布局时延后重试
     */
    public static void getContentRect(final BaseActivity baseActivity, final OnGetRect onGetRect) {
        // Before layout the content view's drawing rect has height 0. In that case the lookup is
        // posted again to the activity's handler and repeats until a positive height appears. Only
        // then does the callback fire, once, with that rect.
        final Rect rect = new Rect();
        baseActivity.getWindow().getDecorView().findViewById(android.R.id.content).getDrawingRect(rect);
        if (rect.height() <= 0) {
            baseActivity.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    getContentRect(baseActivity, onGetRect);
                }
            });
        } else {
            if (onGetRect != null) {
                onGetRect.onGetRect(rect);
            }
        }
    }

    /***
     * 获取当前app是否在后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        // Finds this app's own process by package name, and any importance other than
        // IMPORTANCE_FOREGROUND counts as background. If the process is not in the list, the
        // method returns false.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                /*
                BACKGROUND=400 EMPTY=500 FOREGROUND=100
                GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                 */
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    //app在后台运行
                    return true;
                } else {
                    //app在前台运行
                    return false;
                }
            }
        }
        return false;
    }

    //获取当前活跃的Activity
    public static String appTopActivityName(Context context) {
        // Scans up to 100 running tasks. The last task whose top activity belongs to this package
        // decides the result, and null means no task matched.
        ActivityManager manager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task_info = manager.getRunningTasks(100);
        String className = null;
        for (int i = 0; i < task_info.size(); i++) {
            if (context.getPackageName().equals(task_info.get(i).topActivity.getPackageName())) {
                className = task_info.get(i).topActivity.getClassName();
            }
        }
        return className;
    }

    /**
     * Starts topActivityName as a MAIN/LAUNCHER intent. REORDER_TO_FRONT brings an existing
     * instance forward, and NEW_TASK allows starting from a non-Activity context. If the class
     * cannot be loaded, the exception is printed and the intent is still started, without a
     * component.
     */
    public static void moveToForeground(Context context, String topActivityName) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        try {
            intent.setComponent(new ComponentName(context, Class.forName(topActivityName)));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                // 这个是重新排序一下置顶
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /***
     * 获取随机数 0~range
     *
     * @param range
     * @return
     */
    public static int getRandomInt(int range) {
        // Math.random() lies in [0, 1), so the result runs from 0 to range - 1; range 10 gives 0
        // to 9.
        return (int) (Math.random() * range);
    }


    /**
     * Parses through getFloat so decimal text works: "12.7" becomes 12.7f, then 12 after
     * truncation toward zero. Null, empty or unparseable text gives 0.
     */
    public static int getInt(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return (int) getFloat(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * Parses as a double and narrows it to float, so long digit strings lose precision. Invalid
     * text prints the stack trace and returns 0.
     */
    public static float getFloat(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return (float) Double.parseDouble(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Unlike getInt, decimal text such as "3.5" fails Long.parseLong and returns 0.
     */
    public static long getLong(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0;
    }


    /***
     * 是否是电话号码
     *
     * @param phoneTxt
     * @return
     */
    public static boolean isPhoneNum(String phoneTxt) {
        // 可选+86或86开头，之后为1开头的11位数字
        String reg = "^((\\+86)|(86))?1\\d{10}$";
        // The text is trimmed before matching, so surrounding spaces are accepted; null returns
        // false.
        return (phoneTxt != null && phoneTxt.trim().matches(reg));
    }


    /**
     * Shared by toJson and toJsonObject. It is created on first use inside those synchronized
     * static methods, which both lock on the class.
     */
    private static Gson gs;

    /**
     * 单例创建Gson
     *
     * @param object
     * @return
     */
    public synchronized static String toJson(Object object) {
        // HTML escaping is disabled, so characters such as < and = stay literal. A null object
        // gives "{}" rather than Gson's "null".
        if (gs == null) {
            gs = new GsonBuilder().disableHtmlEscaping().create();
        }
        return object == null ? "{}" : gs.toJson(object);
    }


    public synchronized static JsonObject toJsonObject(Object object) {
        if (gs == null) {
            gs = new GsonBuilder().disableHtmlEscaping().create();
        }
        JsonObject jsonObject;
        JsonElement jsonElement = gs.toJsonTree(object);
        // An object that serializes to a primitive, an array or JSON null, such as a String or a
        // List, yields an empty JsonObject.
        if (jsonElement instanceof JsonObject) {
            jsonObject = (JsonObject) jsonElement;
        } else {
            jsonObject = new JsonObject();
        }
        return jsonObject;
    }


    /**
     * 获取路径的后缀
     *
     * @param path
     * @return
     */
    public static String getSuffix(String path) {
        // Null or empty input is returned unchanged. "a/b.c/file" has a dot, but its last segment
        // "/file" has none, so the result is null. "dir\\pic.jpg" has no "/", so the backslash
        // split gives "\\pic.jpg" and the result "jpg".
        if (path == null || path.length() == 0) {
            return path;
        }
        if (!path.contains(".")) {
            return null;
        }

        int fileStartIndex;
        fileStartIndex = path.lastIndexOf("/");
        if (fileStartIndex < 0) {
            fileStartIndex = path.lastIndexOf("\\");
        }

        if (fileStartIndex < 0) {
            fileStartIndex = 0;
        }
        String lastName = path.substring(fileStartIndex);
        if (!lastName.contains(".")) {
            return null;
        }
        return lastName.substring(lastName.lastIndexOf(".") + 1);
    }

    /**
     * @param str
     * @param maxLen 最大长度
     * @return
     */
    public static String subStringWithMaxLen(String str, int maxLen) {
        // Cuts the string to its first maxLen characters only when it is longer; strings that are
        // equal or shorter, and null or empty ones, come back unchanged.
        if (!TextUtils.isEmpty(str) && str.length() >= maxLen) {
            if (str.length() > maxLen) {
                str = str.substring(0, maxLen);
            }
        }
        return str;
    }

    /**
     * Finds the image id by reading the static field of that name in R.mipmap through reflection.
     * When name is null or the lookup fails, defaultID is used.
     */
    public static void setImgMipmapResource(ImageView img, String name, int defaultID) {
        if (img != null) {
            int id = defaultID;
            if (name != null) {
                try {
                    Field f = R.mipmap.class.getDeclaredField(name);
                    if (f != null) {
                        id = (Integer) f.get(R.mipmap.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            img.setImageResource(id);
        }
    }

    /**
     * Compares versions by deleting the dots and comparing the integers: "1.2.3" becomes 123 and
     * "1.3.0" becomes 130, so the result is true. Non-numeric text throws NumberFormatException.
     */
    private boolean compareVersion(String currentVerstion, String serverVersion) {
        int myVersion = Integer.valueOf(currentVerstion.replace(".", ""));
        int serVersion = Integer.valueOf(serverVersion.replace(".", ""));
        return myVersion < serVersion;
    }


    /**
     * Falls back to "1.0.0" if the package lookup fails. The package name comes from the
     * application instance, not from context.
     */
    public String getVersion(Context context) {
        String versionName = "1.0.0";
        try {
            //获取包管理者
            PackageManager manager = context.getPackageManager();
            //获取包信息
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            Log.d("version", "versionName:" + info.versionName + " versionCode:" + info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


}
