package com.quadalio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * What the device can open.
 */
public final class SystemInfo {
    private SystemInfo() {
    }

    /** Opens the deep link (for a result), else the ad's url in a browser. */
    public static void openDeepLink(Activity activity, String deepLink, String url, int requestCode) {
        try {
            if (!TextUtils.isEmpty(deepLink)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(intent, requestCode);
                    return;
                }
            }
            if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            Log.w("KY", "open " + deepLink, e);
        }
    }
}
