/*
 * Receives a service's binder on a background thread and hands it to one waiting caller through a
 * single-slot queue. onServiceConnected queues the binder, and takeBinder blocks until it arrives;
 * each connection object allows just one takeBinder call.
 */
package com.quadalio.utils.myoaid.impl.huawei;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class OaidBinderConnection implements ServiceConnection {

    /**
     * Shared by all connections: no core threads, at most three workers kept for 60 s when idle,
     * and tasks beyond 2048 queued are dropped silently.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(2048), new ThreadPoolExecutor.DiscardPolicy());
    public boolean bound = false;
    /**
     * Capacity 1: offer fails quietly if a binder is already waiting, so a later connection does
     * not replace it.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, final IBinder binder) {
        EXECUTOR.execute(new Runnable() {

            public void run() {
                try {
                    long ts = System.currentTimeMillis();
                    binderQueue.offer(binder);
                } catch (Throwable t) {
                    t.getClass().getSimpleName();
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        long ts = System.currentTimeMillis();
    }

    public IBinder takeBinder() {
        try {
            if (this.bound) {
                throw new IllegalStateException();
            }
            // Set before blocking, so a second call throws even if the first take was interrupted.
            this.bound = true;
            // Blocks with no timeout; if the service never connects, the caller waits
            // indefinitely.
            return this.binderQueue.take();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions (e.g. InterruptedException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
