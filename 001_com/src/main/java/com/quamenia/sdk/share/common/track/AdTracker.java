package com.quamenia.sdk.share.common.track;

/**
 * Sends the events of one ad.
 */
public class AdTracker {
    public final String codeId;

    public AdTracker(String codeId) {
        this.codeId = codeId;
    }
}
