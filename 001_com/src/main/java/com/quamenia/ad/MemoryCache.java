package com.quamenia.ad;

/**
 * Memory cache of decoded material. A configurable part of {@link AdConfig2}.
 */
public interface MemoryCache {
}
