// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.adx.sdk.bridge;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's threads: a pool for network work and the UI thread. */
public final class ThreadBridge {
    private static final ExecutorService HTTP_POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "adbid-http");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadBridge() {
    }

    public static ExecutorService getHttpPool() {
        return HTTP_POOL;
    }

    /** Runs r on the UI thread: at once when already there, else posted. */
    public static void runOnUiThread(String tag, Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
