/*
 * Narrower AdException for failed ads, passing an optional reason up.
 */
package com.quamenia.ad;

public class AdFailureException extends AdException {
    public AdFailureException() {
    }

    public AdFailureException(Throwable reason) {
        super(reason);
    }
}
