/*
 * Loads a full-screen video ad through the HY SDK and plays it on demand. handle runs the SDK init
 * and, on success, creates a FullScreenVideoAdLoader for the slot tagid and starts the load.
 * onAdReady stores the ad, attaches the click listener, sets the bid price for client-side bidding
 * sources and reports onLoadedEvent. showRewardVideo plays the stored ad, so it only works after
 * that point and otherwise reports error 20407. Exposure, close and render-failure callbacks map
 * to the base class's show, closed and failed events, and destroy drops the loader and ad unless
 * the adapter is cached.
 */
package com.fl.saas.hy;

import android.app.Activity;

import cn.haorui.sdk.core.ad.fullscreenvideo.FullScreenVideoAdListener;
import cn.haorui.sdk.core.ad.fullscreenvideo.FullScreenVideoAdLoader;
import cn.haorui.sdk.core.ad.fullscreenvideo.IFullScreenVideoAd;
import cn.haorui.sdk.core.loader.AdPlatformError;

import com.fl.saas.base.adapter.AdViewFullVideoAdapter;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.interfaces.AdMaterial;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.config.utils.LogcatUtil;
import com.fl.saas.hy.config.HYAdManagerHolder;

/**
 * HY 全屏视频
 *
 */
@Advertiser(keyClass = FullScreenVideoAdLoader.class, value = 27)
public class HYFullVideoAdapter extends AdViewFullVideoAdapter implements AdMaterial {
    /**
     * Kept so destroy can release it.
     */
    private FullScreenVideoAdLoader fullScreenVideoAdLoader;
    /**
     * Set by onAdReady, read by showRewardVideo and getAdMaterialData; null before loading and
     * after a non-cached destroy.
     */
    private IFullScreenVideoAd fullScreenVideoAd;

    @Override
    public void handle(Activity activity) {
        // Loading starts only after init reports TRUE. Any other result reports an error.
        HYAdManagerHolder.init(getContext(), getAdSource().app_id, aBoolean -> {
            if (aBoolean != Boolean.TRUE) {
                disposeError(new YdError(20412, "HY:init failed"));
                return;
            }
            fullScreenVideoAdLoader = new FullScreenVideoAdLoader(activity, getAdSource().tagid, new FullScreenVideoAdListener() {
                @Override
                public void onAdLoaded(IFullScreenVideoAd iFullScreenVideoAd) {

                }

                @Override
                public void onAdReady(IFullScreenVideoAd iFullScreenVideoAd) {
                    LogcatUtil.d("YdSDK-HY-FullVideo", "loadRewardVideoAd，onRewardVideoAdLoad");
                    // A null ad is ignored, so no loaded or error event follows.
                    if (iFullScreenVideoAd != null) {
                        iFullScreenVideoAd.setInteractionListener(() -> {
                            LogcatUtil.d("YdSDK-HY-FullVideo", "onAdClicked");
                            onClickedEvent();
                        });
                        fullScreenVideoAd = iFullScreenVideoAd;
                        // For client-side bidding, the eCPM string sets the price, e.g. "120"
                        // gives 120. A parse failure is logged and the price is left unchanged.
                        if (getAdSource().isC2SBidAd) {
                            try {
                                double ecpm = Integer.parseInt(iFullScreenVideoAd.getData().getEcpm());
                                getAdSource().price = (int) ecpm;
                            } catch (Throwable throwable) {
                                LogcatUtil.debug(throwable);
                            }
                        }
                        LogcatUtil.d("YdSDK-HY-FullVideo", "onRewardVideoAdLoad");
                        // Raised only after the ad is stored, so any showRewardVideo call from
                        // then on finds fullScreenVideoAd set.
                        onLoadedEvent();
                    }
                }

                @Override
                public void onAdError() {
                    disposeError(new YdError(20412, "HY:loadRewardVideoAd，onError"));
                }

                @Override
                public void onAdExposure() {
                    LogcatUtil.d("YdSDK-HY-FullVideo", "onVideoPlayStart");
                    onShowEvent();
                }

                @Override
                public void onAdClosed() {
                    LogcatUtil.d("YdSDK-HY-FullVideo", "onPageDismiss");
                    onClosedEvent();
                }

                @Override
                public void onAdPlatformError(AdPlatformError adPlatformError) {

                }

                // The SDK's own code and message are wrapped under error 20412 and reported
                // through onAdFailed, not disposeError.
                @Override
                public void onAdRenderFail(String message, int code) {
                    LogcatUtil.d("YdSDK-HY-FullVideo", "onVideoPlayError: " + code + ", extra: " + message);
                    onAdFailed(new YdError(20412, code, message));
                }
            });
            fullScreenVideoAdLoader.loadAd();
        });
        // This runs right after init is requested, not when loading finishes.
        LogcatUtil.d("YdSDK-HY-FullVideo", "load");
    }

    /**
     * The base class runs first; then the stored ad is shown, or error 20407 is reported if none
     * has loaded.
     */
    @Override
    public void showRewardVideo() {
        super.showRewardVideo();
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.showAd();
        } else {
            onAdFailed(new YdError(20407, "HY:暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    /**
     * A non-cached adapter clears both the loader and the ad, so a later showRewardVideo reports
     * 20407. A cached adapter keeps both.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (fullScreenVideoAdLoader != null && !isCache()) {
            fullScreenVideoAdLoader.destroy();
            fullScreenVideoAdLoader = null;
        }
        if (!isCache()) {
            fullScreenVideoAd = null;
        }
    }

    /**
     * Delegates to the shared helper with the adSlot field path; passes null before onAdReady.
     */
    @Override
    public AdMaterialData getAdMaterialData() {
        return HYAdManagerHolder.parseAdMaterialData(fullScreenVideoAd, "adSlot");
    }
}
