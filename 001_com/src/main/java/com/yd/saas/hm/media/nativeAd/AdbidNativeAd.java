/*
 * Wraps one loaded native ad. It keeps the ad's info and load object, attaches itself to a host
 * view, and forwards video commands to the inherited `videoControl` when one is present.
 * `setEventListener` wraps the caller's listener so that impressions and clicks are always
 * reported with this ad's stored info, even when the caller's listener is null. `isReady` depends
 * on the load object set by `setAdLoad`, and `clear` releases that object.
 */
package com.yd.saas.hm.media.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.hm.LogExtraAdInfo;
import com.yd.saas.hm.media.AdbidAdInfo;
import com.yd.saas.hm.media.AdbidAdLoadNative;
import com.yd.saas.hm.sdk.AdbidSdkConfiguration;
import com.yd.saas.hm.utils.AdbidReportUtils;
import com.yd.saas.hm.utils.ViewUtils;

import java.util.List;
import java.util.Map;

public class AdbidNativeAd extends AdbidNativeMaterial {
    private static final String TAG = "AdbidNativeAd";
    private AdbidNativeAdView adbidNativeAdView;
    private AdbidAdInfo adbidAdInfo;

    private AdbidAdLoadNative mAdLoad;

    /**
     * Drops all listeners and the view reference and destroys the load object, so `isReady`
     * returns false afterwards.
     */
    public void clear(AdbidNativeAdView nativeAdView) {
        dislikeListener = null;
        downLoadListener = null;
        eventListener = null;
        adbidNativeAdView = null;
        if(mAdLoad != null){
            mAdLoad.destroy();
        }
        mAdLoad = null;
    }

    /**
     * Teardown is delegated to the view set through `setNativeView`; it does nothing if no view
     * was set or `clear` already ran.
     */
    public void destroy() {
        if (adbidNativeAdView != null) {
            adbidNativeAdView.clear();
        }
    }

    public AdbidAdInfo getAdbidAdInfo() {
        return adbidAdInfo;
    }

    public Map<String, Object> getLogExtra() {
        // Only infos of type `LogExtraAdInfo` carry extras; any other info, or none, yields null.
        if (adbidAdInfo instanceof LogExtraAdInfo) {
            return ((LogExtraAdInfo) adbidAdInfo).getLogExtra();
        }
        return null;
    }

    /**
     * Returns 0 when the ad has no video control, which the caller cannot tell apart from a
     * zero-length video.
     */
    public long getVideoDuration() {
        if (videoControl != null) {
            return videoControl.getVideoDuration();
        }
        return 0;
    }

    public boolean isReady() {
        return mAdLoad != null && mAdLoad.isReady();
    }

    public void pauseVideo() {
        if (videoControl != null) {
            videoControl.pauseVideo();
        }
    }

    public void registerViews(AdbidNativeAdView nativeAdView, List<View> clickViews, View creativeView) {

        try {
            // The `indexOfChild` check keeps repeated calls from wrapping twice. The first call
            // moves the host's existing container inside `adContainerView`, which is then placed
            // to fill the host, giving host → adContainerView → original container.
            if (adContainerView != null && nativeAdView.indexOfChild(adContainerView) < 0) {
                View adContainerCopy = nativeAdView.getAdContainer();
                nativeAdView.removeAllViews();
                // Both views are detached first because `addView` rejects a child that still has a
                // parent.
                ViewUtils.removeFromParent(adContainerCopy);
                ViewUtils.removeFromParent(adContainerView);
                nativeAdView.addView(adContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                adContainerView.addView(adContainerCopy, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            nativeAdView.attachNativeAd(this);

            if (creativeView != null) {
                creativeView.setOnClickListener(v -> {
                    if (eventListener != null) {
                        // Reports the close with the view stored by `setNativeView`, not the
                        // `nativeAdView` passed to this method.
                        eventListener.onAdClose(adbidNativeAdView);
                    }

                });
            }
            if (nativeBinding != null) {
                nativeBinding.bindView(this, nativeAdView, clickViews, creativeView);
            }

        } catch (Exception e) {
            // Any failure is only printed to stderr, and the caller is not told.
            System.err.println(e.getMessage());
        }
    }

    public void setAdInfo(AdbidAdInfo adbidAdInfo) {
        this.adbidAdInfo = adbidAdInfo;
    }

    public void setAdLoad(AdbidAdLoadNative mAdLoad){
        this.mAdLoad = mAdLoad;
    }

    public void setDislikeCallbackListener(AdbidNativeDislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    @Override
    public void setDownLoadListener(AdbidAppDownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    @Override
    public void setEventListener(AdbidNativeEventListener nativeEventListener) {
        // The caller's listener is captured in the wrapper, so passing null still keeps the
        // impression and click reporting below.
        this.eventListener = new AdbidNativeEventListener() {
            @Override
            public void onAdClose(AdbidNativeAdView nativeView) {
                if (nativeEventListener != null) {
                    nativeEventListener.onAdClose(nativeView);
                }

            }

            @Override
            public void onImpression(AdbidNativeAdView nativeView, AdbidAdInfo adInfo) {
                // Here `adbidAdInfo` is this ad's field, because the parameter is named `adInfo`;
                // the display is reported before the caller is notified.
                AdbidReportUtils.adDisplayed(adbidAdInfo,getLogExtra() , null);
                AdbidSdkConfiguration.Instance.logger.iLog(TAG, "onImpression");
                if (nativeEventListener != null) {
                    nativeEventListener.onImpression(nativeView, adInfo);
                }

            }

            @Override
            public void onNativeAdClick(AdbidNativeAdView adbidNativeAdView, AdbidAdInfo adbidAdInfo) {
                AdbidSdkConfiguration.Instance.logger.iLog(TAG, "onNativeAdClick");
                if (nativeEventListener != null) {
                    nativeEventListener.onNativeAdClick(adbidNativeAdView, adbidAdInfo);
                }
                // Qualified with `AdbidNativeAd.this` because the parameter shadows the field; the
                // click is reported after the caller's listener runs.
                AdbidReportUtils.adClick(AdbidNativeAd.this.adbidAdInfo,getLogExtra());
            }
        };
    }

    public void setMuted(boolean muted) {
        if (videoControl != null) {
            videoControl.setVideoMute(muted);
        }
    }

    public void setNativeView(AdbidNativeAdView adbidNativeAdView) {
        this.adbidNativeAdView = adbidNativeAdView;
    }

    public void startVideo() {
        if (videoControl != null) {
            videoControl.startVideo();
        }
    }

    public interface ImpressionEventListener {
        void onImpression(AdbidNativeAdView adbidNativeAdView, AdbidAdInfo adbidAdInfo);
    }


}
