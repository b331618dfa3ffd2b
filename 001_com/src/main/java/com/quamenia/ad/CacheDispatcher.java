package com.quamenia.ad;

import java.util.concurrent.BlockingQueue;

/**
 * Hands requests that missed the cache on to the network queue.
 */
public class CacheDispatcher {
    public final BlockingQueue<Request2<?>> networkQueue;

    public CacheDispatcher(BlockingQueue<Request2<?>> networkQueue) {
        this.networkQueue = networkQueue;
    }
}
