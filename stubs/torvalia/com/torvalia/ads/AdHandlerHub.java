// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** The main-thread side of the pool: cache change news, queued slot fills, failures. */
public final class AdHandlerHub {
    private static final String TAG = "AdHandlerHub";
    private static final Queue<Runnable> FILLS = new ConcurrentLinkedQueue<>();
    private static Handler handler;

    public static volatile Listener listener = new Listener();

    /** Runs the queued slot fills. */
    public static final Runnable flushTask = () -> {
        Runnable task;
        while ((task = FILLS.poll()) != null) task.run();
    };

    private AdHandlerHub() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /** Asks the shown slots to take fresh ads from their pools. */
    public static void refresh(boolean force) {
        Log.d(TAG, "refresh force=" + force);
    }

    public static void onLoadFailed() {
        Log.d(TAG, "slot fill failed");
    }

    public static class Listener {
        public void onCacheChanged(AdPlacement placement, List<CachedAd> available) {
            Log.d(TAG, "placement " + placement.slotId + ": " + available.size() + " ads");
        }

        public void enqueueFill(AdPlacement placement, CachedAd ad, Runnable task) {
            FILLS.add(task);
        }
    }
}
