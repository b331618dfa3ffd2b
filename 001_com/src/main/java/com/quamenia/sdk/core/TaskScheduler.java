package com.quamenia.sdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay.
 */
public final class TaskScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private TaskScheduler() {
    }

    public interface Task {
        /** Runs the task; e is the failure of the scheduled work, or null. */
        void callback(Exception e);
    }

    public abstract static class TaskAdapter implements Task {
    }

    public static void postDelayed(final Task task, long delayMs) {
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.callback(null);
            }
        }, delayMs);
    }
}
