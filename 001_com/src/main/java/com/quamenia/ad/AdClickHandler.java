/*
 * Carries out an ad click: it first fires every click-tracking URL of the material, then acts on
 * the material's type, which is kept in its width field. Type 1 opens the title as a link in
 * WebViewActivity. Type 2 downloads the title URL as an APK through the system DownloadManager.
 * Type 3 hands desc to a browser, and any other value does nothing.
 */
package com.quamenia.ad;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quamenia.ui.WebViewActivity;

import java.io.File;

public class AdClickHandler {
  public void handleClick(final Activity activity, AdMaterial2 bean) {
    // Tracking runs before the type switch: each URL in a section named "click" is queued as a
    // RawUrlRequest with no listeners, so its result is not read.
    if (bean != null && bean.sections != null) {
      for (final AdMaterial2.Section item : bean.sections) {
        if (TextUtils.equals(item.name, "click")) {
          if (!item.items.isEmpty()) {
            for (final String url : item.items) {
              AdManager2.getInstance().requestQueue.add(new RawUrlRequest(url, null, null));
            }
          }
        }
      }
    }
    if (bean == null) {
      return;
    }
    switch (bean.width) {
      case 1: {
        String url = bean.title;
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("linkUrl", url);
        activity.startActivity(intent);
      }
      break;
      case 2:
        // Without storage permission the click only requests it, with request code 1, and ends; no
        // download starts until a later click.
        if (ContextCompat.checkSelfPermission(activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(activity,
              new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
          ApkDownloader downloader = new ApkDownloader(activity);
          String url = bean.title;
          // The name is a millisecond timestamp plus ".apk". The same name is set on the
          // downloader and used as the download destination.
          String fileName = System.currentTimeMillis() + ".apk";
          ActivityDownloadListener listener = new ActivityDownloadListener(this, activity);
          downloader.fileName = fileName;
          File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
          if (!downloadDir.exists()) {
            downloadDir.mkdirs();
          }
          // Remove a leftover file with the same name before downloading
          File file = new File(downloadDir, fileName);
          if (file.exists()) {
            file.delete();
          }
          DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
              .setTitle("应用下载")
              .setDescription("正在下载应用...").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
              .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
              .setAllowedOverMetered(true).setAllowedOverRoaming(true);
          // The id must be stored before the receiver and poller are built, because the poller is
          // handed downloader.downloadId when it is constructed.
          downloader.downloadId = downloader.downloadManager.enqueue(request);
          ApkDownloader.CompleteReceiver receiver = downloader.completeReceiver = downloader.new CompleteReceiver(listener);
          // The receiver is registered after enqueue and listens for DOWNLOAD_COMPLETE broadcasts;
          // it and the poller report to the same listener.
          downloader.appContext.registerReceiver(receiver, new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
          new Thread(downloader.new ProgressPoller(downloader.downloadId, listener)).start();
        }
        break;
      case 3:
        // Any exception from parsing desc or starting the activity is swallowed, for example when
        // no app can view the URI, so the click just ends.
        try {
          Uri webPage = Uri.parse(bean.desc);
          Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
          intent.addCategory(Intent.CATEGORY_BROWSABLE);
          activity.startActivity(intent);
        } catch (Exception e) {
        }
        break;
      default:
        break;
    }
  }
}
