package com.quamenia.sdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down on the main thread, ticking every interval and finishing at zero.
 */
public class CountdownTimer {
    public interface Listener {
        void onTick(long millisLeft);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long totalMs;
    private final long intervalMs;
    private long leftMs;
    private Listener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            leftMs -= intervalMs;
            if (leftMs <= 0) {
                leftMs = 0;
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                if (listener != null) {
                    listener.onTick(leftMs);
                }
                handler.postDelayed(this, intervalMs);
            }
        }
    };

    public CountdownTimer(long totalMs, long intervalMs) {
        this.totalMs = totalMs;
        this.intervalMs = intervalMs;
        this.leftMs = totalMs;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void reset() {
        cancel();
        leftMs = totalMs;
    }

    public void start() {
        if (listener != null) {
            listener.onTick(leftMs);
        }
        handler.postDelayed(tick, intervalMs);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public void release() {
        listener = null;
    }
}
