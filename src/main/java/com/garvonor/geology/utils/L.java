/*
 * Logs through android.util.Log under one fixed tag and prefixes each message with a simple class
 * name and line number taken from the current stack. i, w and e differ only in log level. Each
 * checks the shared enabledLog switch first, so setEnabledLog(false) silences all three. Arrays
 * are printed element by element instead of by identity.
 */
package com.garvonor.geology.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * L 优化了打印类，提高了代码的阅读性，定位性，可阅读性
 */
public class L {

    /**
     * Every message shares this tag, so filtering on it shows only these logs.
     */
    private static String tag = "info";

    /**
     * Static, so one switch covers the whole process; it starts on.
     */
    private static boolean enabledLog = true;


    /**
     * 设置不显示 Log 日志
     *
     * @param enabled
     */
    public static void setEnabledLog(boolean enabled) {
        enabledLog = enabled;
    }

    public static void i(Object object) {
        if (enabledLog) {
            Log.i(tag, getDesc(object));
        }
    }

    public static void w(Object object) {
        if (enabledLog) {
            Log.w(tag, getDesc(object));
        }
    }

    public static void e(Object object) {
        if (enabledLog) {
            Log.e(tag, getDesc(object));
        }
    }

    private static String getDesc(Object object) {
        StringBuilder sb = new StringBuilder();
        sb.append(getLineDesc()).append("--:");
        if (object == null) {
            sb.append("@null");
        } else if (object.getClass().isArray()) {
            ArrayList list = new ArrayList();
            try {
                // Primitive arrays cannot be cast to Object[], so each kind is matched by its
                // component type name and boxed into the list one element at a time.
                if ("int".equals(object.getClass().getComponentType().toString())) {
                    int[] ints = (int[]) object;
                    for (int i : ints) {
                        list.add(i);
                    }
                } else if ("float".equals(object.getClass().getComponentType().toString())) {
                    float[] floats = (float[]) object;
                    for (float f : floats) {
                        list.add(f);
                    }
                } else if ("byte".equals(object.getClass().getComponentType().toString())) {
                    byte[] bytes = (byte[]) object;
                    for (byte b : bytes) {
                        list.add(b);
                    }
                } else if ("double".equals(object.getClass().getComponentType().toString())) {
                    double[] doubles = (double[]) object;
                    for (double d : doubles) {
                        list.add(d);
                    }
                } else if ("long".equals(object.getClass().getComponentType().toString())) {
                    long[] longs = (long[]) object;
                    for (long l : longs) {
                        list.add(l);
                    }
                } else if ("boolean".equals(object.getClass().getComponentType().toString())) {
                    boolean[] booleans = (boolean[]) object;
                    for (boolean b : booleans) {
                        list.add(b);
                    }
                } else if ("char".equals(object.getClass().getComponentType().toString())) {
                    char[] chars = (char[]) object;
                    for (char c : chars) {
                        list.add(c);
                    }
                } else if (String.class.getSimpleName().equals(object.getClass().getComponentType())) {
                    String[] strings = (String[]) object;
                    for (String s : strings) {
                        list.add(s);
                    }
                } else {
                    // Reference arrays end up here and print each element's toString.
                    Object[] objects = (Object[]) object;
                    list.addAll(Arrays.asList(objects));
                }
                sb.append(list.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            sb.append(object.toString());
        }
        return sb.toString();
    }

    private static String getLineDesc() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        SimpleTools.getPackageName();
        String lineDesc = "";
        // Frame 4 is a fixed depth counted from the top of this thread's stack, so adding or
        // removing a wrapper between the caller and getLineDesc changes which frame is named. A
        // shorter stack leaves the prefix empty.
        if (sts.length > 4) {
            lineDesc = getSimpleClassName(sts[4].getClassName()) + "(" + sts[4].getLineNumber() + ")";
        }
        return lineDesc;
    }

    /**
     * Keeps the text after the last dot, e.g. "a.b.Main$1" becomes "Main$1"; null or dotless names
     * come back unchanged.
     */
    private static String getSimpleClassName(String className) {
        if (className != null && className.contains(".")) {
            className = className.substring(className.lastIndexOf(".") + 1);
        }
        return className;
    }

}
