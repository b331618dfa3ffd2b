/*
 * Loads an interstitial ad through the HY SDK and shows it when the base class calls
 * showInterstitial. handle runs the SDK init and, on success, builds an InterstitialAdLoader whose
 * click-to-close setting follows the source's auto-close flag, then loads. onAdReady keeps the ad,
 * sets the bid price for client-side bidding sources, attaches a click listener and reports
 * onLoadedEvent. Clicks also call checkReRequest with the same activity. Exposure, close and
 * render-failure callbacks map to show, closed and failed events, while showInterstitial,
 * getAdMaterialData and destroy all work from the stored ad.
 */
package com.fl.saas.hy;

import android.app.Activity;

import cn.haorui.sdk.core.ad.interstitial.InterstitialAd;
import cn.haorui.sdk.core.ad.interstitial.InterstitialAdListener;
import cn.haorui.sdk.core.ad.interstitial.InterstitialAdLoader;
import cn.haorui.sdk.core.loader.AdPlatformError;

import com.fl.saas.base.adapter.AdViewInterstitialAdapter;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.interfaces.AdMaterial;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.config.utils.LogcatUtil;
import com.fl.saas.hy.config.HYAdManagerHolder;

/**
 * HY Interstitial
 *
 */
@Advertiser(keyClass = InterstitialAd.class, value = 27)
public class HYInterstitialAdapter extends AdViewInterstitialAdapter implements AdMaterial {

    /**
     * Set in onAdReady; cleared by destroy unless the adapter is cached.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Clears the stored ad only for a non-cached adapter; after that, showInterstitial does
     * nothing.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (mInterstitialAd != null && !isCache()) {
            mInterstitialAd = null;
        }
    }

    @Override
    public void handle(Activity activity) {
        // Nothing is loaded unless init reports TRUE. Any other result reports an error.
        HYAdManagerHolder.init(getContext(), getAdSource().app_id, aBoolean -> {
            if (aBoolean != Boolean.TRUE) {
                disposeError(new YdError(20412, "HY init failed"));
                return;
            }
            // The loader lives only in this callback; the adapter keeps the ad, not the loader.
            InterstitialAdLoader loader = new InterstitialAdLoader(activity, getAdSource().tagid, new InterstitialAdListener() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {

                }

                @Override
                public void onAdReady(InterstitialAd interstitialAd) {
                    LogcatUtil.d("YdSDK-HY-Interstitial", "onAdReady");
                    if (interstitialAd != null) {
                        mInterstitialAd = interstitialAd;
                        // For client-side bidding, the eCPM string sets the price. A parse failure
                        // is logged and loading still completes.
                        if (getAdSource().isC2SBidAd) {
                            try {
                                double ecpm = Integer.parseInt(interstitialAd.getData().getEcpm());
                                getAdSource().price = (int) ecpm;
                            } catch (Throwable throwable) {
                                LogcatUtil.debug(throwable);
                            }
                        }
                        interstitialAd.setInteractionListener(() -> {
                            LogcatUtil.d("YdSDK-HY-Interstitial", "onAdClicked");
                            onClickedEvent();
                            // After each click, checkReRequest gets the activity captured by
                            // handle.
                            checkReRequest(activity);
                        });
                        onLoadedEvent();
                    }
                }

                @Override
                public void onAdError() {
                    LogcatUtil.d("YdSDK-HY-Interstitial", "onError");
                    disposeError(new YdError(20412, "HY onAdError"));
                }

                @Override
                public void onAdExposure() {
                    LogcatUtil.d("YdSDK-HY-Interstitial", "onAdShow");
                    onShowEvent();
                }

                @Override
                public void onAdClosed() {
                    LogcatUtil.d("YdSDK-HY-Interstitial", "onPageDismiss");
                    onClosedEvent();
                }

                @Override
                public void onAdPlatformError(AdPlatformError adPlatformError) {

                }

                @Override
                public void onAdRenderFail(String message, int code) {
                    onAdFailed(new YdError(20412, code, message));
                }
            });
            // selfCloseInterstitialAd returns this same isAutoClose flag.
            loader.setClickToCloseAd(getAdSource().isAutoClose());
            loader.loadAd();
        });
    }

    @Override
    protected void showInterstitial(Activity activity) {
        LogcatUtil.d("YdSDK-HY-Interstitial", "showInterstitialAd activity");
        // With no loaded ad, the call only logs and raises no event.
        if (mInterstitialAd != null) {
            mInterstitialAd.showAd(activity);
        }
    }

    @Override
    public boolean selfCloseInterstitialAd() {
        return getAdSource().isAutoClose();
    }

    /**
     * Reaches the slot data through apiAdListener, loader and adSlot, a longer field path than the
     * banner and video adapters use.
     */
    @Override
    public AdMaterialData getAdMaterialData() {
        return HYAdManagerHolder.parseAdMaterialData(mInterstitialAd, "apiAdListener", "loader", "adSlot");
    }
}
