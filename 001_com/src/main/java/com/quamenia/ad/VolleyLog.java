package com.quamenia.ad;

import android.util.Log;

import java.util.Locale;

/**
 * Log of the request layer.
 */
public final class VolleyLog {
    private static final String TAG = "AdNet";
    public static boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(Locale.US, format, args));
    }

    public static void verbose(String format, Object... args) {
        if (DEBUG) {
            Log.v(TAG, String.format(Locale.US, format, args));
        }
    }
}
