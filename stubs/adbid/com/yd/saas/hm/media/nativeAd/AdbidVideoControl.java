// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.nativeAd;

/** Playback control of a native ad's video. */
public interface AdbidVideoControl {
    long getVideoDuration();

    void startVideo();

    void pauseVideo();

    void setVideoMute(boolean muted);
}
