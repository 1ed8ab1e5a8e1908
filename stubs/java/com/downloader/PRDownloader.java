// Stand-in for PRDownloader (com.mindorks.android:prdownloader): downloads a URL into a file on
// a background thread.
package com.downloader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point: initialize once, then download(url, dirPath, fileName).build() gives a request
 * that start() runs.
 */
public class PRDownloader {
    static ExecutorService executor;

    private PRDownloader() {
    }

    /** Prepares the worker threads that run the downloads. */
    public static void initialize(Context context) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3, runnable -> {
                Thread thread = new Thread(runnable, "PRDownloader");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
