package com.quamenia.ad;

/**
 * Loads ad material. A configurable part of {@link AdConfig2}.
 */
public interface AdLoader {
}
