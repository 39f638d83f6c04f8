// Stands in for the DownloadHelper library's (com.yaoxiaowen.download) FileInfo; written from its callers.
package com.yaoxiaowen.download;

import java.io.Serializable;

/**
 * The state of one download as sent in its progress broadcasts.
 * Status: 44 loading, 45 paused, 46 complete, 47 failed.
 */
public class FileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long size;
    private final long downloadLocation;
    private final int downloadStatus;

    FileInfo(long size, long downloadLocation, int downloadStatus) {
        this.size = size;
        this.downloadLocation = downloadLocation;
        this.downloadStatus = downloadStatus;
    }

    // 文件总大小
    public long getSize() {
        return size;
    }

    // 已下载的字节数
    public long getDownloadLocation() {
        return downloadLocation;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }
}
