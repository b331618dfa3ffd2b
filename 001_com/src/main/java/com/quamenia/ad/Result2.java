package com.quamenia.ad;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Result2<T> {

    /**
     * Callback interface for delivering parsed responses.
     */
    public interface ResponseListener<T> {
        /** Called when a response is received. */
        void onResponse(T response);
    }

    /**
     * Callback interface for delivering error responses.
     */
    public interface ErrorListener {
        /** Called when an error has occurred. */
        void onError(NetworkError error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Cache metadata for this response, or null in the case of error. */
    public final Cache.Entry cacheEntry;

    /** Error information, or null in the case of success. */
    public final NetworkError error;

    public boolean cached = false;

    public Result2(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    public Result2(NetworkError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
