package com.quamenia.ad;

/**
 * Disk cache of downloaded material. A configurable part of {@link AdConfig2}.
 */
public interface DiskCache {
}
