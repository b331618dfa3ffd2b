package com.quadalio;

import com.quadalio.utils.ConstantValues;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the byte range of one ThreadInfo into the row's video file (the name
 * VideoDownloader gives its url), written at the range's start. An end of 0 reads to the end.
 * A failed range deletes the file and tells the row's owner (onDownloadProgress with
 * VideoDownloader.ERROR_DOWNLOAD).
 */
public class DownloadWorker implements Runnable {
    public final ThreadInfo threadInfo;
    public final Row request;

    public DownloadWorker(ThreadInfo threadInfo, Row request) {
        this.threadInfo = threadInfo;
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        File file = null;
        try {
            file = new File(ConstantValues.DOWNLOAD_VIDEO_PATH + VideoDownloader.fileName(threadInfo.url));
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(threadInfo.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Range", "bytes=" + threadInfo.start + "-" + (threadInfo.end > 0 ? threadInfo.end : ""));
            long skip = connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? 0 : threadInfo.start;
            long left = threadInfo.end > 0 ? threadInfo.end - threadInfo.start + 1 : Long.MAX_VALUE;
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(threadInfo.start);
                byte[] buf = new byte[8192];
                int n;
                while (skip > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, skip))) > 0) {
                    skip -= n;
                }
                while (left > 0 && (n = in.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                    out.write(buf, 0, n);
                    left -= n;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }
            request.owner.onDownloadProgress(request.rowIndex, request.columnIndex, VideoDownloader.ERROR_DOWNLOAD);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
