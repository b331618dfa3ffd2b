/*
 * Adapts VideoPlayerBase into an ad video player. Either the three-argument constructor or
 * bindAdData builds a controller, sets its cover image and runs setupPlayer. setupPlayer turns off
 * orientation handling and audio focus, attaches the controller, and sets the video URL and the
 * background image. The other public methods forward to base-class playback calls, and
 * VideoListener events go through whichever controller is current.
 */
package com.ja.adx.qiming.biz.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ja.adx.qiming.internal.AdData;
import com.ja.adx.qiming.internal.AdVideoController;
import com.ja.adx.qiming.internal.AdVideoControllerImpl;
import com.ja.adx.qiming.internal.VideoController;
import com.ja.adx.qiming.internal.VideoPlayerBase;

public class AdVideoView extends VideoPlayerBase {
    /**
     * Stays null after the one- and two-argument constructors until bindAdData runs, so
     * setVideoListener does nothing before then.
     */
    private VideoController videoController;

    public AdVideoView(Context context) {
        super(context);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoView(Context context, String url, String imageUrl) {
        super(context);
        this.videoController = new VideoController(getContext());
        this.videoController.setCoverImage(imageUrl);
        setupPlayer(url, imageUrl);
    }

    private void setupPlayer(String url, String imageUrl) {
        this.videoController.setEnableOrientation(false);
        setVideoController(this.videoController);
        setEnableAudioFocus(false);
        setUrl(url);
        setPlayerBackgroundImage(imageUrl);
    }

    public void setVideoListener(VideoListener videoListener) {
        VideoController videoController = this.videoController;
        if (videoController != null) {
            videoController.setOnVideoListener(videoListener);
        }
    }

    public void releaseVideo() {
        release();
    }

    public void resetVideo() {
        reset();
    }

    /**
     * Only resets the player; no call to start playback follows here.
     */
    public void restartVideo() {
        resetVideo();
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    public void stopPlayback() {
        stopPlay();
    }

    public void bindAdData(AdData adData) {
        AdVideoController adVideoController = new AdVideoControllerImpl(getContext());
        // Replaces any earlier controller, so a VideoListener set before this call must be set
        // again on the new controller.
        this.videoController = adVideoController;
        adVideoController.setAdVideoData(adData);
        this.videoController.setCoverImage(adData.getImageUrl());
        setupPlayer(adData.getVideoUrl(), adData.getImageUrl());
    }

    @Override
    public void refreshPlayer() {
        super.refreshPlayer();
    }

    public interface VideoListener {
        void onVideoCompletion(int i);

        void onVideoError();

        void onVideoPause(int i);

        void onVideoPosition(int i, int i2);

        void onVideoPrepared(long j);

        void onVideoReplay();

        void onVideoStart();
    }
}
