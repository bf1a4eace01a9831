package com.dc.sdk;

/**
 * A download part (type 6), driven by DownloadManager2.
 */
public interface DownloadPlugin {
    void download(String url, boolean isForceDownload, boolean isUseNeUpdateUrl);
}
