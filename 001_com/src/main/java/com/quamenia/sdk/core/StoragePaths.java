package com.quamenia.sdk.core;

import android.content.Context;

import java.io.File;

/**
 * Folders of the SDK's cached files, under the app's files dir.
 */
public final class StoragePaths {
    private static File root;

    private StoragePaths() {
    }

    public static synchronized void init(Context context, String name) {
        root = new File(context.getFilesDir(), name);
        root.mkdirs();
    }

    private static String dir(String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getNativeAdPath() {
        return dir("native");
    }

    public static String getSplashAdPath() {
        return dir("splash");
    }

    public static String getSplashCachePath() {
        return dir("splash_cache");
    }

    public static File getDownloadDir() {
        return new File(dir("download"));
    }
}
