// Stand-in for PRDownloader's DownloadRequest (com.mindorks.android:prdownloader): a real HTTP
// download.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * start() fetches the URL on PRDownloader's threads into dirPath/fileName, creating the folder.
 * Bytes go to fileName.part, renamed when complete, so a failed download leaves no file behind.
 * Progress (when the length is known), completion and errors arrive on the main thread.
 */
public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    /**
     * Returns nothing in this stub, unlike PRDownloader, whose start returns the download's id.
     */
    public void start(OnDownloadListener listener) {
        PRDownloader.executor.execute(() -> {
            File file = new File(this.dirPath, this.fileName);
            File part = new File(this.dirPath, this.fileName + ".part");
            try {
                fetch(part);
                if (!part.renameTo(file)) {
                    throw new IOException("cannot write " + file);
                }
                this.mainHandler.post(listener::onDownloadComplete);
            } catch (IOException | RuntimeException e) {
                part.delete();
                this.mainHandler.post(() -> listener.onError(new Error(e)));
            }
        });
    }

    private void fetch(File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + this.url);
            }
            final long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (this.onProgressListener != null && total > 0) {
                        final Progress progress = new Progress(done, total);
                        this.mainHandler.post(() -> this.onProgressListener.onProgress(progress));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
