// Stand-in for PRDownloader's Error (com.mindorks.android:prdownloader).
package com.downloader;

/** Why a download failed: the exception that stopped it. */
public class Error {
    private final Exception cause;

    Error(Exception cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Download error: " + this.cause;
    }
}
