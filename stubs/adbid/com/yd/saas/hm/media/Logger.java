// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media;

import android.util.Log;

/** The SDK's log: info lines always, inner lines only in verbose (debug) mode. */
public class Logger {
    private static volatile boolean verbose;

    public static void setVerbose(boolean on) {
        verbose = on;
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void iInner(String tag, String msg) {
        if (verbose) Log.i(tag, msg);
    }

    public void iLog(String tag, String msg) {
        Log.i(tag, msg);
    }
}
