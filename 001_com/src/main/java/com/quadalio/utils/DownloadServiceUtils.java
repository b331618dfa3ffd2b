package com.quadalio.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

/**
 * Starts the app downloads DownloadService is asked for ("adview_url"), through the system
 * DownloadManager into the public Downloads folder.
 */
public class DownloadServiceUtils {
    private static DownloadServiceUtils instance;
    private final Context context;
    public long lastDownloadId = -1;

    private DownloadServiceUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadServiceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadServiceUtils(context);
        }
        return instance;
    }

    public void onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("adview_url");
        if (url == null || !OuterValueTable.downloadControl) {
            return;
        }
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            String name = Uri.parse(url).getLastPathSegment();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name == null ? "app.apk" : name);
            lastDownloadId = manager.enqueue(request);
        } catch (Exception e) {
            Log.w("KY", "download " + url, e);
        }
    }
}
