/*
 * Holds an Activity and the APK file to install, and on Android 8 and later shows a dialog that
 * sends the user to the system setting that lets this app install packages.
 */
package com.quamenia.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

public class ApkInstaller {
    public final Activity activity;
    public File apkFile;

    public ApkInstaller(Activity activity, InstallCallback listener) {
        this.activity = activity;
    }

    // 回调接口
    public interface InstallCallback {
    }

    public final void showUnknownSourcesDialog() {
        // Below Android 8 this does nothing, since that setting does not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new AlertDialog.Builder(activity)
                    .setTitle("安装权限")
                    .setMessage("需要允许安装来自此来源的应用")
                    .setPositiveButton("去设置", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                                .setData(Uri.parse("package:" + activity.getPackageName()));
                        // The result comes back to the activity's onActivityResult with request
                        // code 1001.
                        activity.startActivityForResult(intent, 1001);
                    })
                    .setNegativeButton("取消", (dialog, which) -> {})
                    .setCancelable(false)
                    .show();
        }
    }
}
