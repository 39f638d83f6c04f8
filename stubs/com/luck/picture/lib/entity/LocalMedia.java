// Stands in for PictureSelector's (com.luck.picture.lib) LocalMedia; written from its callers.
package com.luck.picture.lib.entity;

/**
 * A picked image as a local file. Nothing is cropped or compressed: when a crop was asked for,
 * the cut path is the file itself, and the compressed path is always the file itself.
 */
public class LocalMedia {
    private final String path;
    private final String cutPath;
    private final String compressPath;
    private final boolean isCut;

    public LocalMedia(String path, boolean isCut) {
        this.path = path;
        this.isCut = isCut;
        this.cutPath = isCut ? path : null;
        this.compressPath = path;
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCut() {
        return isCut;
    }

    @Override
    public String toString() {
        return "LocalMedia{path='" + path + "', isCut=" + isCut + "}";
    }
}
