package com.quamenia.listener;

/**
 * Playback of a video ad.
 */
public interface VideoPlayListener {
    void onPlayStart();

    void onPlayFinish();

    void onPlaySkip();
}
