package com.quadalio.open.interfaces;

/**
 * Events of a KY reward video.
 */
public interface AdViewVideoListener {
    void onReceivedVideo();

    void onFailedReceivedVideo(String error);

    void onVideoReady();

    void onVideoStartPlayed();

    void onVideoFinished();

    void onVideoClosed();

    void onPlayedError(String error);

    void onRewarded(String reason);

    void onSkipped(String reason);

    void onVideoClicked();
}
