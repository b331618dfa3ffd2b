package com.quamenia.ad;

/**
 * Sends the SDK's HTTP requests. A configurable part of {@link AdConfig2}.
 */
public interface NetworkClient {
}
