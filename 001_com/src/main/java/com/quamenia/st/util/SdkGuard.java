package com.quamenia.st.util;

import android.app.Activity;

import com.quamenia.st.log.LogUtils;

import java.util.concurrent.Callable;

/**
 * Runs the SDK's public calls so that a failure inside is logged and never reaches the host app.
 */
public final class SdkGuard {
    private SdkGuard() {
    }

    public static void runSafely(String tag, Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            LogUtils.error(tag, t);
        }
    }

    /** The call's result, or the fallback when it fails. */
    public static Object callSafely(Callable<?> call, Object fallback) {
        try {
            return call.call();
        } catch (Throwable t) {
            LogUtils.error("SdkGuard", t);
            return fallback;
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }
}
