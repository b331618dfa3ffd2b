package com.quamenia.sdk.core;

import com.quamenia.sdk.base.models.AdgainAdUnit;

/**
 * Rules of video ads.
 */
public final class VideoAdBean {
    private VideoAdBean() {
    }

    /** Whether the unit asks for its click work to run after a short delay. */
    public static boolean needsDelayedClick(AdgainAdUnit unit) {
        return unit != null && unit.delayClick;
    }
}
