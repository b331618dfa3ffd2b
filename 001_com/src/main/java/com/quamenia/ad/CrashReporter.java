package com.quamenia.ad;

/**
 * Receives the SDK's uncaught errors. A configurable part of {@link AdConfig2}.
 */
public interface CrashReporter {
}
