// Stand-in for PRDownloader's OnDownloadListener (com.mindorks.android:prdownloader).
package com.downloader;

/** Told, on the main thread, how a download ended. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
