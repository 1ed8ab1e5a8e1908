// Stand-in for PRDownloader's Progress (com.mindorks.android:prdownloader).
package com.downloader;

/** Bytes written so far out of the download's length. */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
