// Stands in for the DownloadHelper library's (com.yaoxiaowen.download) DownloadHelper; written from its callers.
package com.yaoxiaowen.download;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloads urls to files, each on its own thread. Tasks are queued with addTask/pauseTask and
 * run by submit. Progress goes out as a broadcast with the task's action and a FileInfo under
 * "yaoxiaowen_download_extra", while loading and once at the end.
 */
public class DownloadHelper {
    private static final String TAG = "DownloadHelper";
    private static final String EXTRA_INTENT_DOWNLOAD = "yaoxiaowen_download_extra";
    private static final int STATUS_LOADING = 44;
    private static final int STATUS_PAUSE = 45;
    private static final int STATUS_COMPLETE = 46;
    private static final int STATUS_FAIL = 47;
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static DownloadHelper instance;

    private final List<Task> mPending = new ArrayList<>();
    // 正在下载的任务，按 url
    private final Map<String, Task> mRunning = new HashMap<>();

    private DownloadHelper() {
    }

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    public DownloadHelper addTask(String url, File file, String action) {
        mPending.add(new Task(url, file, action, false));
        return this;
    }

    public DownloadHelper pauseTask(String url, File file, String action) {
        mPending.add(new Task(url, file, action, true));
        return this;
    }

    // 执行排队的任务：开始下载（同一 url 已在下载则让它继续）或暂停
    public synchronized void submit(Context context) {
        Context appContext = context.getApplicationContext();
        for (Task task : mPending) {
            Task running = mRunning.get(task.url);
            if (task.pause) {
                if (running != null) {
                    running.paused = true;
                }
            } else if (running == null) {
                task.context = appContext;
                mRunning.put(task.url, task);
                new Thread(task, "download " + task.action).start();
            } else {
                // 暂停了但还没停下的任务接着下载
                running.paused = false;
            }
        }
        mPending.clear();
    }

    // 任务仍处于暂停时让它停下（与 submit 互斥，暂停后立即重新开始不会丢失）
    private synchronized boolean stopIfPaused(Task task) {
        if (task.paused) {
            finished(task);
            return true;
        }
        return false;
    }

    private synchronized void finished(Task task) {
        if (mRunning.get(task.url) == task) {
            mRunning.remove(task.url);
        }
    }

    private class Task implements Runnable {
        final String url;
        final File file;
        final String action;
        final boolean pause;
        Context context;
        volatile boolean paused;

        Task(String url, File file, String action, boolean pause) {
            this.url = url;
            this.file = file;
            this.action = action;
            this.pause = pause;
        }

        @Override
        public void run() {
            long size = 0;
            long done = 0;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                size = conn.getContentLength();
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    long lastSent = 0;
                    while ((n = in.read(buffer)) != -1) {
                        if (paused && stopIfPaused(this)) {
                            send(size > 0 ? size : done, done, STATUS_PAUSE);
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        long now = SystemClock.uptimeMillis();
                        if (now - lastSent >= PROGRESS_INTERVAL_MS) {
                            lastSent = now;
                            // 大小未知时以已下载量作为大小
                            send(size > 0 ? size : done, done, STATUS_LOADING);
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                send(size > 0 ? size : done, done, STATUS_COMPLETE);
            } catch (IOException e) {
                Log.e(TAG, "下载失败 " + url, e);
                send(size > 0 ? size : done, done, STATUS_FAIL);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                finished(this);
            }
        }

        private void send(long size, long location, int status) {
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra(EXTRA_INTENT_DOWNLOAD, new FileInfo(size, location, status));
            context.sendBroadcast(intent);
        }
    }
}
