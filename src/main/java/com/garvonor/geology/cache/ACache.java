/*
 * Stores string or byte values as files under a named folder of the app cache directory, one file
 * per key, and hands out one shared instance per folder. get builds the folder path and reuses any
 * instance already made for it, so every caller of that folder shares one lock. put writes the
 * value as UTF-8 bytes, getAsBinary reads a file back whole, and getAsString decodes those bytes
 * as UTF-8; a missing file gives null.
 */
package com.garvonor.geology.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个key一个文件，放在应用缓存目录下的一个文件夹里
 */
public class ACache {
    private static final String DEFAULT_NAME = "ACache";
    /**
     * Keyed by absolute folder path; only touched inside the static synchronized get, so two
     * threads cannot create two instances for one folder.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    /**
     * Two calls with the same cache directory and name get the same object, so their synchronized
     * methods lock the same monitor.
     */
    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    //文件名取key的hash，key里可以有任意字符
    private File getFile(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        // Creates the folder lazily on the first write; the result is ignored, and a failure then
        // surfaces as an IOException from the stream below.
        cacheDir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getFile(key));
            // Opening the stream truncates any earlier file for the key, so put replaces a value
            // rather than appending to it.
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 没有缓存时返回null
     */
    public String getAsString(String key) {
        // Not synchronized itself; the file read is locked inside getAsBinary, and decoding the
        // bytes needs no lock.
        byte[] data = getAsBinary(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 缓存文件的原始字节，没有缓存时返回null
     */
    public synchronized byte[] getAsBinary(String key) {
        File file = getFile(key);
        // A key that was never put, or has been removed, gives null rather than an empty array.
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sizes the buffer from the current file length, so an empty file yields a zero-length
            // array, not null.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop continues from the offset until
            // the buffer is full or read returns -1 at end of stream.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Returns false when no file exists for the key.
     */
    public synchronized boolean remove(String key) {
        return getFile(key).delete();
    }

    /**
     * 删除这个缓存文件夹里的全部缓存
     */
    public synchronized void clear() {
        // listFiles gives null when the folder does not exist yet, e.g. before the first put, and
        // then nothing is deleted; the folder itself is kept.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /**
     * Close errors are swallowed; by this point the read or write result has already been decided.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
