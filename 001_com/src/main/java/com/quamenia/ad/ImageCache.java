package com.quamenia.ad;

/**
 * Cache of ad images. A configurable part of {@link AdConfig2}.
 */
public interface ImageCache {
}
