// Stands in for PictureSelector's (com.luck.picture.lib) PictureMimeType; written from its callers.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    // 图片
    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
