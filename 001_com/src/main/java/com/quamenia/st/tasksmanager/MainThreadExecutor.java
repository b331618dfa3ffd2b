package com.quamenia.st.tasksmanager;

import android.os.Handler;
import android.os.Looper;

import com.quamenia.st.log.LogUtils;
import com.quamenia.st.util.RunnableGuard;

/**
 * A cancellable executor that executes tasks on the main (UI) thread while ensuring complete exception
 * isolation. Tasks are posted to the main looper using a {@link Handler}.
 *
 * <p>This executor provides safe execution of {@link Runnable} tasks on the main thread by catching
 * and containing all exceptions (including {@link Error} types such as {@link OutOfMemoryError})
 * thrown during task execution.
 *
 * <p>The class extends the functionality of a standard main thread executor where tasks run sequentially
 * on the main looper, but with additional safety guarantees: - Each task is wrapped to catch all
 * throwables - Failed tasks are logged but do not propagate exceptions - The main thread remains stable
 * and can continue processing new tasks even after individual task failures
 *
 * <p>This executor is particularly useful in SDKs where stability is critical and unhandled exceptions
 * in application code should not crash the SDK's threads.
 *
 * @see CancellableExecutor
 * @see Handler
 * @see Looper#getMainLooper()
 */
class MainThreadExecutor implements CancellableExecutor {
    /**
     * Bound to the main looper, so tasks always run on the UI thread. Even when execute is called
     * from that thread, the task runs later, never inline.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor() {
    }

    @Override
    public final void execute(final Runnable task) {
        // Null tasks are ignored.
        if (task == null) {
            return;
        }
        handler.post(
                () -> {
                    runSafely(task);
                });
    }

    /**
     * Catches every Throwable, Errors included, because an exception escaping on the main thread
     * would end the app process.
     */
    public static void runSafely(Runnable task) {
        if (task == null) {
            return;
        }
        try {
            task.run();
        } catch (Throwable t) {
            LogUtils.error(RunnableGuard.tag("MainThreadExecutor"), t);
        }
    }
}
