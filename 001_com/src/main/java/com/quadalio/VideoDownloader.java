package com.quadalio;

import android.content.Context;

import com.quadalio.utils.ConstantValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the video of a VAST creative into the video folder, one file per url, and tells the
 * row's owner: start (onSizeChanged), the video is there to play (onEventReported, with its path;
 * an html creative plays from its url) or failed (onDownloadProgress with an error code).
 */
public final class VideoDownloader {
    public static final int ERROR_DOWNLOAD = 7;
    private static VideoDownloader instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private VideoDownloader() {
    }

    public static synchronized VideoDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new VideoDownloader();
        }
        return instance;
    }

    public static String fileName(String url) {
        return Integer.toHexString(url.hashCode()) + ".mp4";
    }

    public void download(final Row row) {
        executor.execute(() -> run(row));
    }

    private void run(Row row) {
        AdEventCallback owner = row.owner;
        String url = row.text;
        if (row.flagged) {
            // An html creative plays from its url.
            owner.onEventReported(row.rowIndex, row.columnIndex, url);
            return;
        }
        if (url == null || !owner.shouldOpenUrl(url, null)) {
            owner.onDownloadProgress(row.rowIndex, row.columnIndex, ERROR_DOWNLOAD);
            return;
        }
        File file = new File(ConstantValues.DOWNLOAD_VIDEO_PATH + fileName(url));
        if (file.exists() && file.length() > 0) {
            owner.onEventReported(row.rowIndex, row.columnIndex, file.getAbsolutePath());
            return;
        }
        owner.onSizeChanged(row.rowIndex, row.columnIndex);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            long length = connection.getContentLengthLong();
            if (length > 0 && !owner.checkTimeout(length)) {
                owner.onDownloadProgress(row.rowIndex, row.columnIndex, ERROR_DOWNLOAD);
                return;
            }
            File part = new File(file.getAbsolutePath() + ".part");
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new java.io.IOException("rename " + part);
            }
            owner.onEventReported(row.rowIndex, row.columnIndex, file.getAbsolutePath());
        } catch (Exception e) {
            owner.onDownloadProgress(row.rowIndex, row.columnIndex, ERROR_DOWNLOAD);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
