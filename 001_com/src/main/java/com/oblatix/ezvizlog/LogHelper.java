/*
 * Every logging call in this package goes through these static methods. `LogCore` uses `d` for
 * event tracing and `w(Throwable)` for every caught failure, so a failed write or upload leaves no
 * trace in logcat while `log` is false.
 */
package com.oblatix.ezvizlog;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log under the tag "OblatixLog". Every method stays silent unless
 * log is true.
 */
class LogHelper {

    private static final String TAG = "OblatixLog";

    /**
     * Package-visible and mutable, so any class here can switch output on at runtime.
     */
    static boolean log = false;

    static void d(String msg) {
        if (log) {
            Log.d(TAG, msg);
        }
    }

    static void e(String msg) {
        if (log) {
            Log.e(TAG, msg);
        }
    }

    static void i(String msg) {
        if (log) {
            Log.i(TAG, msg);
        }
    }

    static void v(String msg) {
        if (log) {
            Log.v(TAG, msg);
        }
    }

    static void w(String msg) {
        if (log) {
            Log.w(TAG, msg);
        }
    }

    static void d(String msg, Throwable tr) {
        if (log) {
            Log.d(TAG, msg, tr);
        }
    }

    static void e(String msg, Throwable tr) {
        if (log) {
            Log.e(TAG, msg, tr);
        }
    }

    static void w(String msg, Throwable tr) {
        if (log) {
            Log.w(TAG, msg, tr);
        }
    }

    /**
     * Logs the throwable with an empty message.
     */
    static void w(Throwable tr) {
        if (log) {
            Log.w(TAG, "", tr);
        }
    }

}
