/*
 * Reports and clears Glide's on-disk image cache, always through the application context.
 * getCacheSize walks the photo cache directory recursively, adds up file lengths and formats the
 * byte total as megabytes with two decimals. clearCacheDiskSelf wipes the same cache, and when
 * called on the main thread it moves the work to a new thread, because Glide requires disk
 * clearing to run off the main thread.
 */
package com.garvonor.geology.glide;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.garvonor.geology.MyApplication;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide图片磁盘缓存：大小和清理
 */
public class GlideCatchUtil {
    /**
     * Created lazily on the first getInstance call; the object holds no state of its own.
     */
    private static GlideCatchUtil instance;

    public static GlideCatchUtil getInstance() {
        if (instance == null) {
            instance = new GlideCatchUtil();
        }
        return instance;
    }

    private Context getContext() {
        return MyApplication.getMyApplication();
    }

    /**
     * Glide磁盘缓存的大小，如"1.25MB"
     */
    public String getCacheSize() {
        File dir = Glide.getPhotoCacheDir(getContext());
        // A null cache directory reports "0.00MB" instead of walking anything.
        return getFormatSize(dir == null ? 0 : getFolderSize(dir));
    }

    /**
     * 清除Glide磁盘缓存，在主线程调用时放到子线程里做
     */
    public void clearCacheDiskSelf() {
        final Context context = getContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The call returns before clearing finishes, so a getCacheSize right after it
                    // can still show the old size.
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * Adds the length of every regular file below the given directory, recursing into subfolders;
     * listFiles returns null for a non-directory or an I/O error, which counts as 0.
     */
    private long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    private static String getFormatSize(double size) {
        // Example: 1310720 bytes / 1024 / 1024 = 1.25, giving "1.25MB". Going through
        // Double.toString keeps the short decimal form, so 0.005 rounds HALF_UP to "0.01MB".
        double megaByte = size / 1024 / 1024;
        BigDecimal result = new BigDecimal(Double.toString(megaByte));
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }
}
