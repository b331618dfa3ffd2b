// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The SDK's background executor and the UI thread. */
public final class TaskRunner {
    private static final ScheduledExecutorService BACKGROUND = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "adbid-task");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void execute(String name, Runnable r) {
        BACKGROUND.execute(r);
    }

    public static void executeDelayed(String name, Runnable r, long delayMs) {
        BACKGROUND.schedule(r, delayMs, TimeUnit.MILLISECONDS);
    }

    /** Ends what init held on to; the stand-in's executor is shared, so nothing is held. */
    public static void release() {
    }

    public static void postToUiThread(String name, Runnable r) {
        MAIN.post(r);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    public static ScheduledExecutorService getBackgroundExecutor() {
        return BACKGROUND;
    }
}
