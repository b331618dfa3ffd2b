package com.quamenia.ad;

/**
 * A failed request: the transport failure or the server's error response.
 */
@SuppressWarnings("serial")
public class NetworkError extends Exception {
    public final NetworkResponse networkResponse;

    public NetworkError() {
        networkResponse = null;
    }

    public NetworkError(NetworkResponse response) {
        networkResponse = response;
    }

    public NetworkError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
