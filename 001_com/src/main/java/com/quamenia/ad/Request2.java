package com.quamenia.ad;

import java.util.Map;

/**
 * One HTTP request: method 0 is GET, 1 is POST. Subclasses build the body and parse the reply.
 *
 * @param <T> type of the parsed response
 */
public abstract class Request2<T> {
    public final int method;
    public final String url;
    public final Result2.ErrorListener errorListener;
    public RetryPolicy retryPolicy = new RetryPolicy();
    public Cache.Entry cacheEntry;

    public Request2(int method, String url, Result2.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public abstract void deliverResponse(T response);

    public void deliverError(NetworkError error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    public String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    public byte[] getBodyBytes() {
        return null;
    }

    public NetworkError parseNetworkError(NetworkError error) {
        return error;
    }

    public abstract Result2<T> parseNetworkResponse(NetworkResponse response);

    public Map<String, String> getHeaders() throws AuthFailureError2 {
        return null;
    }

    public byte[] getPostBody() throws AuthFailureError2 {
        return null;
    }

    public Map<String, String> getParams() throws AuthFailureError2 {
        return null;
    }

    @Override
    public String toString() {
        return (method == 1 ? "POST " : "GET ") + url;
    }
}
