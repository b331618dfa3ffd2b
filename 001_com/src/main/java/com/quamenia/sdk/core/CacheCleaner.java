package com.quamenia.sdk.core;

import android.content.Context;

import java.io.File;

/**
 * Empties the SDK's folder in the app's cache dir.
 */
public final class CacheCleaner {
    private final File dir;

    private CacheCleaner(Context context) {
        dir = new File(context.getCacheDir(), "adgain");
    }

    public static CacheCleaner getInstance(Context context) {
        return new CacheCleaner(context);
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
