/*
 * A Glide bitmap transformation that centre-crops to the target size, then rounds the corners with
 * a radius fixed in pixels at construction. equals, hashCode and updateDiskCacheKey are all
 * derived from the class id and that radius, so Glide treats instances with equal radius as the
 * same transformation in memory and on disk.
 */
package com.garvonor.geology.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide圆角：先居中裁剪，再把四个角切成radius(dp)的圆角
 */
public class CircleRoundTransform extends BitmapTransformation {
    private static final String ID = "com.garvonor.geology.widget.CircleRoundTransform";
    private final int radius;

    public CircleRoundTransform(Context context, int radiusDp) {
        // Converts dp to px, rounding to nearest as DisplayUtil.dp2px does: 4 dp at density 3
        // gives 12 px.
        this.radius = (int) (context.getResources().getDisplayMetrics().density * radiusDp + 0.5f);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners on the edges of the final output size rather
        // than on parts that would be cut away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    // Glide keys its caches by these, so two instances with the same radius share cached images.
    @Override
    public boolean equals(Object o) {
        return o instanceof CircleRoundTransform && ((CircleRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // The radius goes in as four big-endian bytes, so a different radius yields a different
        // disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }
}
