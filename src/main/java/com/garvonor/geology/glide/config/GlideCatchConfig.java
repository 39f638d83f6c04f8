/*
 * Holds constants for the image cache: its folder name and its maximum size.
 */
package com.garvonor.geology.glide.config;

public class GlideCatchConfig {
    //图片缓存文件夹名
    public final static String GLIDE_CARCH_DIR = "image_catch";
    //最大缓存150M
    public final static int GLIDE_CATCH_SIZE = 150000000;

}
