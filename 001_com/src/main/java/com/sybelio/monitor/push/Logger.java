/*
 * Thin wrapper over android.util.Log in which info, verbose, debug and warning output is gated by
 * LOG_ENABLE, while errors are always logged.
 */
package com.sybelio.monitor.push;

import android.util.Log;

public class Logger {

    /**
     * Compile-time constant; setting it to false silences every level except error.
     */
    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String message) {
        if (LOG_ENABLE) {
            Log.i(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (LOG_ENABLE) {
            Log.v(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (LOG_ENABLE) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (LOG_ENABLE) {
            Log.w(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

}
