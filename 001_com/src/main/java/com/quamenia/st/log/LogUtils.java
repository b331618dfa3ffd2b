package com.quamenia.st.log;

import android.util.Log;

/**
 * Error log of the SDK.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
