package com.quamenia.ad;

/**
 * Downloads ad files. A configurable part of {@link AdConfig2}.
 */
public interface Downloader {
}
