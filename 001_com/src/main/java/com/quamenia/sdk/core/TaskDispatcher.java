package com.quamenia.sdk.core;

/**
 * Runs the SDK's background tasks and hands uncaught errors of its threads to a crash handler.
 */
public final class TaskDispatcher {
    /** Receives an uncaught error. */
    public interface CrashHandler {
        void onCrash(Throwable t);
    }

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();
    private volatile CrashHandler crashHandler;
    private volatile boolean started;

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }

    public void setCrashHandler(CrashHandler handler) {
        this.crashHandler = handler;
    }

    public void dispatch(Runnable task) {
        ThreadHelper.Pool.getInstance().execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                CrashHandler handler = crashHandler;
                if (handler != null) {
                    handler.onCrash(t);
                }
            }
        });
    }
}
