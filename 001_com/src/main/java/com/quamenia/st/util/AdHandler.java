/*
 * Runs Runnables on the main looper, wrapping each so a thrown Throwable is logged instead of
 * propagating. Each post uses the original Runnable as the message token and records
 * original-to-wrapper in a weak-keyed map, which lets removeSafe cancel by the original while the
 * queue holds only the wrapper.
 */
package com.quamenia.st.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.quamenia.st.log.LogUtils;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class AdHandler extends Handler {
    public final WeakReference<Context> contextRef;

    // 原始 Runnable -> 包装后的 Runnable（weak-key），用于取消
    public final WeakHashMap<Runnable, Runnable> pendingRunnables = new WeakHashMap<>();

    public AdHandler(Context context) {
        super(Looper.getMainLooper());
        this.contextRef = new WeakReference<>(context);
    }

    public final void postSafe(final Runnable r) {
        Runnable wrapped = wrapRunnable(r);
        if (wrapped == null) return;
        // The pending message keeps r as its token, so r stays strongly reachable and its map
        // entry survives until the message runs or is removed.
        super.postAtTime(wrapped, r, SystemClock.uptimeMillis());
    }

    public final void postDelayedSafe(final Runnable r, long delayMillis) {
        Runnable wrapped = wrapRunnable(r);
        if (wrapped == null) return;
        // Negative delays are clamped, so a delay of -500 posts at the current uptime just like
        // postSafe.
        super.postAtTime(wrapped, r, SystemClock.uptimeMillis() + Math.max(delayMillis, 0));
    }

    public final void removeSafe(final Runnable r) {
        if (r == null) return;
        Runnable wrapped = pendingRunnables.remove(r);
        // Removing by token drops every copy posted with r, including earlier ones whose wrappers
        // a later post of the same r replaced in the map.
        super.removeCallbacksAndMessages(r);
        // 如果没有找到 wrapped，则按原 Runnable 移除
        super.removeCallbacks(wrapped != null ? wrapped : r);
    }

    public final Runnable wrapRunnable(final Runnable r) {
        if (r == null) return null;
        Runnable wrapped = () -> {
            try {
                r.run();
            } catch (Throwable t) {
                LogUtils.error("AdHandler", t);
            } finally {
                pendingRunnables.remove(r);
            }
        };
        // 映射原始 Runnable -> wrapped（weak key）
        pendingRunnables.put(r, wrapped);
        return wrapped;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            Context ctx = contextRef.get();
            if (ctx == null) {
                return;
            }
            if (!(ctx instanceof Activity) || SdkGuard.isActivityAlive((Activity) ctx)) {
                super.handleMessage(msg);
            }
        } catch (Throwable t) {
            LogUtils.error("AdHandler", t);
        }
    }
}
