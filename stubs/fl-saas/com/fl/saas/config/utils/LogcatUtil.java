// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.config.utils;

import android.util.Log;

public final class LogcatUtil {
    private LogcatUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(Throwable throwable) {
        Log.d("YdSDK", String.valueOf(throwable), throwable);
    }
}
