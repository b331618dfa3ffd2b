/*
 * Collects SDK settings in a mutable Builder and freezes a few of them into an immutable config.
 * The Builder exposes each setting through a static getter that takes the builder, and the
 * AdConfig2 constructor calls every one in turn. It keeps only the I/O executor, the callback
 * executor and the loader in final fields. Several getters return fixed values instead of builder
 * fields, and construction always switches SDK debug mode off.
 */
package com.quamenia.ad;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AdConfig2 {

    /**
     * Mutable settings holder whose fields are public and set directly before the builder is
     * passed to the AdConfig2 constructor.
     */
    public static class Builder {

        public Context context;
        public Executor ioExecutor = null;
        public Executor callbackExecutor = null;
        public boolean debugEnabled = false;
        public boolean logEnabled = false;
        public NetworkClient networkClient;
        public DiskCache diskCache = null;
        public MemoryCache memoryCache = null;
        public ImageCache imageCache = null;
        public AdLoader loader = null;
        public Downloader downloader = null;

        /**
         * Stores the application context rather than the one passed in, so a builder created from
         * an Activity does not keep that Activity; a null context throws NullPointerException
         * here.
         */
        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        /**
         * Returns 0 whatever the builder holds, as do the read-timeout, cache-size and timeout
         * getters, while the max-threads and retry-count getters always return 3.
         */
        public static int getConnectTimeout(Builder builder) {
            return 0;
        }

        public static TaskOrder getQueueType(Builder builder) {
            return TaskOrder.FIFO;
        }

        public static MemoryCache getMemoryCache(Builder builder) {
            return builder.memoryCache;
        }

        public static DiskCache getDiskCache(Builder builder) {
            return builder.diskCache;
        }

        public static Downloader getDownloader(Builder builder) {
            return builder.downloader;
        }

        public static AdLoader getLoader(Builder builder) {
            return builder.loader;
        }

        public static NetworkClient getNetworkClient(Builder builder) {
            return builder.networkClient;
        }

        public static boolean isDebugEnabled(Builder builder) {
            return builder.debugEnabled;
        }

        public static boolean isLogEnabled(Builder builder) {
            return builder.logEnabled;
        }

        public static boolean isVerbose(Builder builder) {
            return false;
        }

        public static int getReadTimeout(Builder builder) {
            return 0;
        }

        public static int getCacheSize(Builder builder) {
            return 0;
        }

        public static int getTimeout(Builder builder) {
            return 0;
        }

        public static CrashReporter getErrorHandler(Builder builder) {
            return null;
        }

        public static Executor getIoExecutor(Builder builder) {
            return builder.ioExecutor;
        }

        public static Executor getCallbackExecutor(Builder builder) {
            return builder.callbackExecutor;
        }

        public static int getMaxThreads(Builder builder) {
            return 3;
        }

        public static int getRetryCount(Builder builder) {
            return 3;
        }
    }

    public final AdLoader loader;
    public final Executor ioExecutor;
    public final Executor callbackExecutor;

    public AdConfig2(final Builder builder) {
        // Every builder setting is read, but only the executors and the loader are kept.
        Builder.getContext(builder).getResources();
        Builder.getConnectTimeout(builder);
        Builder.getReadTimeout(builder);
        Builder.getCacheSize(builder);
        Builder.getTimeout(builder);
        Builder.getErrorHandler(builder);
        ioExecutor = Builder.getIoExecutor(builder);
        this.callbackExecutor = Builder.getCallbackExecutor(builder);
        Builder.getMaxThreads(builder);
        Builder.getRetryCount(builder);
        Builder.getQueueType(builder);
        Builder.getMemoryCache(builder);
        Builder.getDiskCache(builder);
        Builder.getDownloader(builder);
        loader = Builder.getLoader(builder);
        Builder.getNetworkClient(builder);
        Builder.isDebugEnabled(builder);
        Builder.isLogEnabled(builder);
        Builder.isVerbose(builder);

        // Debug mode is forced off regardless of the builder's debugEnabled flag, which the
        // constructor reads but does not apply.
        SdkSettings.setDebug(false);
    }

}
