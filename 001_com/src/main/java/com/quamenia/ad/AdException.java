/*
 * Ad-layer failure that is a NetworkError, optionally wrapping an underlying cause.
 */
package com.quamenia.ad;

public class AdException extends NetworkError {
    public AdException() {
    }

    public AdException(Throwable cause) {
        super(cause);
    }
}
