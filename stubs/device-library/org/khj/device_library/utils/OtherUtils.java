// Stands in for the device library's OtherUtils (org.khj.device_library.utils): facts about the
// phone, read from android.os.Build and the system properties, for crash reports.
package org.khj.device_library.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;

public final class OtherUtils {
    private OtherUtils() {
    }

    public static String getDeviceid() {
        return Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.ID;
    }

    public static boolean isTabletDevice() {
        int layout = Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getResolutions() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static boolean isAppRoot() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.MODEL.contains("Emulator") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isAppDebug() {
        return (Resources.getSystem() != null) && Build.TYPE.contains("debug");
    }

    public static boolean getIsWifiProxy() {
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }
}
