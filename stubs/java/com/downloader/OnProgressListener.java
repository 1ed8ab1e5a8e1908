// Stand-in for PRDownloader's OnProgressListener (com.mindorks.android:prdownloader).
package com.downloader;

/** Told, on the main thread, how far a download has got. */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
