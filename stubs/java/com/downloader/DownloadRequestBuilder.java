// Stand-in for PRDownloader's DownloadRequestBuilder (com.mindorks.android:prdownloader).
package com.downloader;

/** Holds what PRDownloader.download was given until build(). */
public class DownloadRequestBuilder {
    private final String url;
    private final String dirPath;
    private final String fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(this.url, this.dirPath, this.fileName);
    }
}
