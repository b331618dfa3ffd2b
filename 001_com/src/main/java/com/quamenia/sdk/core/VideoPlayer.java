package com.quamenia.sdk.core;

import android.media.MediaPlayer;

/**
 * The player of a video ad.
 */
public class VideoPlayer {
    private final MediaPlayer player;

    public VideoPlayer(MediaPlayer player) {
        this.player = player;
    }

    /** Length of the video in ms, 0 when unknown. */
    public long getDuration() {
        try {
            return Math.max(0, player.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }
}
