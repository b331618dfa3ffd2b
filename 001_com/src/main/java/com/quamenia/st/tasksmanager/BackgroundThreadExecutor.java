package com.quamenia.st.tasksmanager;

import android.os.Handler;
import android.os.HandlerThread;

import com.quamenia.st.log.LogUtils;
import com.quamenia.st.util.RunnableGuard;

/**
 * A cancellable executor that runs tasks on a background thread while ensuring complete exception
 * isolation. Tasks are processed sequentially on a single background thread using {@link Handler}
 * and {@link HandlerThread}.
 *
 * <p>This executor provides safe execution of {@link Runnable} tasks by catching and containing all
 * exceptions (including {@link Error} types such as {@link OutOfMemoryError}) thrown during task
 * execution. It ensures that task failures are contained and do not affect the background thread's
 * ability to process subsequent tasks.
 *
 * <p>The class extends the functionality of a standard background task executor with additional
 * safety guarantees: - Each task is wrapped to catch all throwables - Failed tasks are logged but
 * do not propagate exceptions - The background thread remains stable and can continue processing
 * new tasks even after failures
 *
 * <p>This executor is particularly useful in SDKs where stability is critical and unhandled
 * exceptions in application code should not crash the SDK's threads.
 *
 * @see CancellableExecutor
 * @see Handler
 * @see HandlerThread
 */
public class BackgroundThreadExecutor implements CancellableExecutor {
    public final Handler handler;
    public boolean started = false;

    /**
     * Starts one dedicated HandlerThread per instance, and every task of this executor runs on it
     * one at a time, in posting order.
     */
    public BackgroundThreadExecutor() {
        HandlerThread backgroundThread = new HandlerThread("BackgroundThread");
        backgroundThread.start();
        // getLooper() waits until the started thread has prepared its looper, so the Handler can
        // bind to it here.
        handler = new Handler(backgroundThread.getLooper());
        started = true;
    }

    @Override
    public final void execute(final Runnable task) {
        // Null tasks are dropped silently and nothing is queued for them.
        if (!started || task == null) {
            return;
        }

        if (handler != null) {
            handler.post(
                    () -> {
                        runSafely(task);
                    });
        }
    }

    /**
     * Catches every Throwable, Errors included, and logs it, so a failing task never ends the
     * looper and later tasks still run.
     */
    public static void runSafely(Runnable task) {
        if (task == null) {
            return;
        }
        try {
            task.run();
        } catch (Throwable t) {
            LogUtils.error(RunnableGuard.tag("BackgroundThreadExecutor"), t);
        }
    }
}
