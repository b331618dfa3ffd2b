package com.quamenia.sdk.core;

import android.util.Log;

/**
 * Log of the AG SDK.
 */
public final class Logger2 {
    private static final String TAG = "AdGainSDK";

    private Logger2() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
