package com.quamenia.st.log;

import android.util.Log;

/**
 * Tagged log of the SDK.
 */
public final class ALog {
    private ALog() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
