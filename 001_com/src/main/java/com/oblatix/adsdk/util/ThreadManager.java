package com.oblatix.adsdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ad SDK's two thread pools: short tasks and long-running ones.
 */
public class ThreadManager {
    public static final ExecutorService shortPool = Executors.newFixedThreadPool(4);
    public static final ExecutorService longPool = Executors.newCachedThreadPool();
}
