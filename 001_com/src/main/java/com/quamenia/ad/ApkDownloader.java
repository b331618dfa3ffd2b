/*
 * Follows one DownloadManager download of an APK and, when it succeeds, starts the system package
 * installer for it. The two inner classes read the outer downloadManager, downloadId and fileName,
 * so downloadId and fileName must be set for the enqueued download before its completion broadcast
 * arrives. ProgressPoller is a Runnable that queries the download's row once a second until it
 * finishes, fails or is interrupted. CompleteReceiver handles the completion broadcast: it checks
 * the install permission, builds a FileProvider URI for the file in the public Downloads
 * directory, launches the installer and then unregisters itself. Both inner classes cast a
 * non-null listener to ActivityDownloadListener, so any listener passed in must be one.
 */
package com.quamenia.ad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class ApkDownloader {
    /**
     * Only the application context is kept, never the context passed in.
     */
    public Context appContext;
    public DownloadManager downloadManager;
    /**
     * Compared with the id in each completion broadcast; stays 0 until assigned.
     */
    public long downloadId;
    public CompleteReceiver completeReceiver;

    /**
     * Name of the finished file inside the public Downloads directory; CompleteReceiver looks for
     * the APK under this name.
     */
    public String fileName;

    public ApkDownloader(Context context) {
        this.appContext = context.getApplicationContext();
        downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    // 下载监听接口
    public interface DownloadListener2 {
    }

    // 进度轮询线程
    public class ProgressPoller implements Runnable {
        public boolean running = true;
        /**
         * The poller's own id, separate from the outer downloadId.
         */
        public long downloadId;
        public DownloadListener2 listener;

        public ProgressPoller(long downloadId, DownloadListener2 listener) {
            this.downloadId = downloadId;
            this.listener = listener;
        }

        @Override
        public void run() {
            while (running) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);

                // An id with no row reads nothing, so the loop just sleeps and polls again.
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_RUNNING) {
                        int downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        int total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        // Total size is -1 while unknown and may be 0 early on; this check keeps
                        // both out of the division.
                        if (total > 0) {
                            // Multiplying in long avoids int overflow: 30,000,000 bytes of
                            // 60,000,000 gives 3,000,000,000 before dividing, past the int limit,
                            // and then 50.
                            long progress = (long) downloaded * 100 / total;
                            if (listener != null) {
                                ActivityDownloadListener adl = (ActivityDownloadListener)listener;
                            }
                        }
                    } else if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                        running = false;
                    }
                }
                cursor.close();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Interrupting the thread ends the loop after the current pass.
                    running = false;
                }
            }
        }
    }

    // 下载完成广播接收器
    public class CompleteReceiver extends BroadcastReceiver {
        public DownloadListener2 listener;
        public CompleteReceiver(DownloadListener2 listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an id gives -1, and it fails the match below, as do ids of other
            // downloads.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == id) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);

                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                        if (listener != null) {
                            ActivityDownloadListener adl = (ActivityDownloadListener)listener;
                            ApkInstaller installer = new ApkInstaller(adl.activity, null);
                            installer.apkFile = apkFile;

                            // From Android 8 the app needs the per-app permission to install
                            // unknown apps; without it only the settings dialog is shown and no
                            // install starts here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                    !adl.activity.getPackageManager().canRequestPackageInstalls()) {
                                installer.showUnknownSourcesDialog();
                            } else if (installer.apkFile != null && installer.apkFile.exists()) {
                                Intent installIntent = new Intent(Intent.ACTION_VIEW);
                                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // A FileProvider content URI is needed because exposing file URIs
                                // to other apps throws on Android 7 and later; the authority must
                                // match a provider declared with this suffix.
                                Uri apkUri = FileProvider.getUriForFile(installer.activity,
                                        installer.activity.getApplicationContext().getPackageName() + ".provider",
                                        installer.apkFile);
                                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                // Lets the installer read the content URI.
                                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                try {
                                    adl.activity.startActivity(installIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(installer.activity, "安装失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                        Log.e("ApkDownloaderInstaller", "下载失败，错误码: " + reason);
                        if (listener != null) {
                            ActivityDownloadListener adl = (ActivityDownloadListener)listener;
                        }
                    }
                }
                cursor.close();
                try {
                    // Unregistering after the matching broadcast limits the receiver to one
                    // download; unregistering a receiver that is not registered throws, and that
                    // is only logged.
                    context.unregisterReceiver(this);
                } catch (Exception e) {
                    Log.e("ApkDownloaderInstaller", "取消注册广播接收器失败: " + e.getMessage());
                }
            }
        }
    }
}
