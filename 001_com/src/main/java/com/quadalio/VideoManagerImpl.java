/*
 * Exposes video ad playback through a VideoAdController obtained from
 * VideoAdController.getInstance when loadVideoAd runs. Every other method forwards to that
 * controller only once it exists; before loading they do nothing, isReady returns false and
 * getPrice returns 0. The client's AdViewVideoListener is adapted into a VideoAdListener, so
 * setVideoListener also has to come after loadVideoAd.
 */
package com.quadalio;

import android.content.Context;
import android.text.TextUtils;

import com.quadalio.open.AdLossInfo;
import com.quadalio.open.VideoManager;
import com.quadalio.open.interfaces.AdViewVideoListener;

public class VideoManagerImpl implements VideoManager {
    public VideoAdController videoController;
    public int videoOrientation;


    @Override
    public void loadVideoAd(Context context, String appId, String slotId) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId)) {
            videoController = VideoAdController.getInstance(context);
            // Loading starts right away with the third argument fixed at false. A blank appId or
            // slotId skips both steps and keeps any earlier controller.
            videoController.loadAd(appId, slotId, false);
        }
    }

    @Override
    public void notifyLossReason(AdLossInfo adLossInfo) {
        if (videoController != null) {
            // adLossInfo must be non-null whenever a controller exists, because its getters are
            // called with no guard or catch.
            videoController.updateAdInfo(adLossInfo.getWinPrice(), adLossInfo.getLossReason(),adLossInfo.getWinPlatform());
        }

    }

    @Override
    public void notifyWinPrice(long winPrice) {
        if (videoController != null) {
            videoController.seekTo(winPrice);
        }
    }

    @Override
    public void autoCloseEnable(boolean enable) {
        if (videoController != null) {
            videoController.setCloseable(enable);
        }
    }

    @Override
    public boolean isReady() {
        if (videoController != null) {
            return videoController.isReady();
        }
        return false;
    }

    @Override
    public void playVideo(Context context) {
        // Whether anything shows is decided by showIfReady; this method does not call isReady
        // first.
        if (videoController != null) {
            videoController.showIfReady(context);
        }
    }

    @Override
    public void setVideoBackgroungColor(String color) {
        if (videoController != null) {
            videoController.setBgColor(color);
        }
    }

    @Override
    public void setVideoListener(AdViewVideoListener videoListener) {
        if (videoController != null) {
            // Each callback checks videoListener for null, so passing null installs a wrapper that
            // swallows every event.
            videoController.setListener(new VideoAdListener() {
                @Override
                public void onVideoReady() {
                }

                @Override
                public void onMuteChanged(boolean b) {
                    if (videoListener != null) {
                        videoListener.onVideoReady();
                    }
                }

                @Override
                public void onVideoStartPlayed() {
                    if (videoListener != null) {
                        videoListener.onVideoStartPlayed();
                    }
                }

                @Override
                public void onVideoClicked() {
                    if (videoListener != null) {
                        videoListener.onVideoClicked();
                    }
                }

                // onFailedReceivedVideo, onSkipped and onRewarded pass their reason string through
                // unchanged.
                @Override
                public void onFailedReceivedVideo(String reason) {
                    if (videoListener != null) {
                        videoListener.onFailedReceivedVideo(reason);
                    }
                }

                @Override
                public void onSkipped(String reason) {
                    if (videoListener != null) {
                        videoListener.onSkipped(reason);
                    }
                }

                @Override
                public void onVideoFinished() {
                    if (videoListener != null) {
                        videoListener.onVideoFinished();
                    }
                }

                @Override
                public void onVideoClosed() {
                    if (videoListener != null) {
                        videoListener.onVideoClosed();
                    }
                }

                @Override
                public void onVideoError(String reason) {
                    if (videoListener != null) {
                        videoListener.onReceivedVideo();
                    }
                }

                @Override
                public void onRewarded(String reason) {
                    if (videoListener != null) {
                        videoListener.onRewarded(reason);
                    }
                }
            });
        }
    }

    @Override
    public void setVideoOrientation(int orientation) {
        // The orientation is kept in the field even with no controller, but loadVideoAd does not
        // read it, so an orientation set before loading never reaches the controller.
        this.videoOrientation = orientation;
        if (videoController != null) {
            videoController.setOrientation(orientation);
        }
    }

    @Override
    public long getPrice() {
        // Both the controller and its adInfo must exist; otherwise the price is 0, the same value
        // as a real zero price.
        if (videoController != null && videoController.adInfo != null) {
            return videoController.adInfo.getPrice();
        }
        return 0;
    }
}
