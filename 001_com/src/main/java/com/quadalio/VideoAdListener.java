/*
 * Receives video ad events: ready, start, close, mute change, click, error, finish, failed load,
 * reward and skip; a concrete implementer must define all ten.
 */
package com.quadalio;

import java.io.Serializable;

public interface VideoAdListener extends Serializable {
    void onVideoReady();
    void onVideoStartPlayed();
    void onVideoClosed();
    void onMuteChanged(boolean isMute);
    void onVideoClicked();
    void onVideoError(String errorDetail);
    void onVideoFinished();
    void onFailedReceivedVideo(String errorDetail);
    void onRewarded(String errorDetail);
    void onSkipped(String errorDetail);
}
