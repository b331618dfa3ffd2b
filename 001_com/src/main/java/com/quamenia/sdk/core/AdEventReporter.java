package com.quamenia.sdk.core;

import com.quamenia.sdk.base.models.AdgainAdUnit;

import java.util.HashMap;

/**
 * An event listener that reports an action of an ad unit with its extra parameters.
 */
public interface AdEventReporter extends AdEventListener {
    void report(AdgainAdUnit unit, String action, HashMap extra);
}
