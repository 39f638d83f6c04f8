/*
 * Shrinks an image file by decoding it at a power-of-two sample rate chosen from the requested
 * size, then writes the result as a JPEG in the app's cache directory and returns its path.
 */
package com.garvonor.geology.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvonor.geology.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class CompressUtil {

    /**
     * 按reqWidth×reqHeight缩小图片并存成jpg放到缓存目录，返回新文件路径；失败时返回""
     */
    public static String decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options, with no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // The second pass decodes with the chosen sample size; a null bitmap means the file could
        // not be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return "";
        }
        // The timestamp keeps names distinct between calls made in different milliseconds.
        File file = new File(MyApplication.getMyApplication().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // Recycled in every case once the write is done, since the caller receives only a
            // path.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    //最大的2的幂，使缩小后的宽高仍不小于要求的宽高
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // For a 4000×3000 image with 800×600 requested, the halves are 2000×1500. The loop moves
        // to 2 and then to 4, and stops there because 1500/4 = 375 is below 600. The result
        // decodes at 1000×750. An image already within the requested size keeps 1.
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
