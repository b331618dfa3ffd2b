package com.quamenia.sdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker threads.
 */
public final class ThreadHelper {
    private ThreadHelper() {
    }

    /** A shared pool of background threads. */
    public static final class Pool {
        private static volatile Pool instance;
        private final ExecutorService executor = Executors.newFixedThreadPool(3);

        public static Pool getInstance() {
            if (instance == null) {
                synchronized (Pool.class) {
                    if (instance == null) {
                        instance = new Pool();
                    }
                }
            }
            return instance;
        }

        public void execute(Runnable task) {
            executor.execute(task);
        }

        public void shutdown() {
            executor.shutdown();
        }
    }
}
