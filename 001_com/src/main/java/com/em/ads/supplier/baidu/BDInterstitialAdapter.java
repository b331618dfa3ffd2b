/*
 * Loads and shows an express interstitial ad through the Baidu SDK and feeds its callbacks into
 * the base interstitial adapter. doLoad initializes the SDK through BDUtil.initSdk; on success it
 * creates the ad, attaches loadAndShowListener and a dislike listener, then loads it. Loading
 * counts as successful only once the SDK reports the ad cached. No-ad, load and cache failures
 * become handleFailed calls with distinct codes. doShow requires a created, ready ad, doDestroy
 * releases the SDK object, and the bidding methods report auction results back to that object.
 */
package com.em.ads.supplier.baidu;

import app.adapter.InterstitialAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BDInterstitialAdapter extends InterstitialAdapter2 {
    private static final String TAG = "BDInterstitialAdapter";

    /**
     * Null until SDK initialization succeeds; doShow, the bidding methods and doDestroy check it
     * before use.
     */
    private ExpressInterstitialAd expressInterstitialAd;

    public BDInterstitialAdapter(SoftReference<Activity> activitySoftReference, InterstitialSetting setting) {
        super(activitySoftReference, setting);
    }

    @Override
    protected void doLoad() {
        BDUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.debug(TAG, "bd#doLoad：bdSlotId=" + sdkSupplier.getAdspotId());
                expressInterstitialAd = new ExpressInterstitialAd(getActivity(), sdkSupplier.getAdspotId());
                // Listeners are attached before load is called, so the load results reach
                // loadAndShowListener.
                expressInterstitialAd.setLoadListener(loadAndShowListener);
                expressInterstitialAd.setAdDislikeListener(new ExpressInterstitialAd.InterstitialAdDislikeListener() {
                    @Override
                    public void interstitialAdDislikeClick() {
                        Logger2.debug(TAG, "bd#interstitialAdDislikeClick");
                        // A dislike tap closes the ad with DISLIKE, separate from the NORMAL close
                        // that onAdClose reports.
                        handleClose(CloseType.DISLIKE);
                    }
                });
                expressInterstitialAd.load();
            }

            @Override
            public void failOnMain(Exception e) {
                // A null exception leaves the reason empty; otherwise its message is passed on as
                // it is.
                String reason = "";
                if (null != e) {
                    reason = e.getMessage();
                }
                handleFailed("bd_init_fail", reason, false);
            }

        });
    }

    private final ExpressInterstitialListener loadAndShowListener = new ExpressInterstitialListener() {
        @Override
        public void onNoAd(int statusCode, String message) {
            // No fill is reported as bd_load_empty, while onAdFailed and onAdCacheFailed use
            // bd_load_fail. The reason joins code and message, e.g. status 3 with message x gives
            // "code=3,reason=x".
            String reason = "code=" + statusCode + ",reason=" + message;
            Logger2.error(TAG, "bdbd#onNoAd：" + reason);
            handleFailed("bd_load_empty", reason, false);
        }

        @Override
        public void onADLoaded() {
            // Only logged: the ad is not treated as loaded until onAdCacheSuccess.
            Logger2.verbose(TAG, "bd#onADLoaded");
        }

        @Override
        public void onAdCacheFailed() {
            Logger2.error(TAG, "bd#onAdCacheFailed");
            handleFailed("bd_load_fail", "onAdCacheFailed", false);
        }

        @Override
        public void onAdFailed(int statusCode, String message) {
            String reason = "code=" + statusCode + ",reason=" + message;
            Logger2.error(TAG, "bd#onAdFailed：" + reason);
            handleFailed("bd_load_fail", reason, false);
        }

        @Override
        public void onAdCacheSuccess() {
            Logger2.debug(TAG, "bd#onAdCacheSuccess");
            // Load success is reported at this point, after caching, not when the ad is first
            // loaded.
            handleSucceed();
        }

        @Override
        public void onADExposed() {
            Logger2.verbose(TAG, "bd#onAdExposure");
            handleExposure();
        }

        @Override
        public void onAdClick() {
            Logger2.verbose(TAG, "bd#onAdClick");
            handleClick();
        }

        @Override
        public void onADExposureFailed() { //曝光失败的回调
            // Only logged; no handleFailed call is made, so the show is not reported as failed.
            Logger2.error(TAG, "bd#onAdExposureFailed");
        }

        @Override
        public void onAdClose() {
            Logger2.debug(TAG, "bd#onAdClose");
            // A normal close is reported here; a dislike goes through the dislike listener with
            // DISLIKE instead.
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onLpClosed() { //落地页关闭时的回调
            Logger2.debug(TAG, "bd#onLpClosed");
        }
    };

    @Override
    protected void doShow() {
        // Showing requires a created ad that reports isReady. Both failure cases become
        // bd_show_empty, and the reason says whether the ad was never created or is not yet ready.
        if (expressInterstitialAd != null && expressInterstitialAd.isReady()) {
            expressInterstitialAd.show();
        } else {
            String reason;
            if (expressInterstitialAd == null) {
                reason = "expressInterstitialAd is null";
            } else {
                reason = "expressInterstitialAd is not ready";
            }
            Logger2.error(TAG, "bd#doShow：" + reason);
            handleFailed("bd_show_empty", reason, false);
        }
    }

    @Override
    public int getECPM() {
        // Delegates to BDUtil even while the ad is still null.
        return BDUtil.getECPM(expressInterstitialAd);
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType loseType, SdkSupplier winSdkSupplier) {
        // Loss results go to the SDK only after an ad exists. The map is built by BDUtil from
        // price, loss type and winner, and the SDK's reply is only logged.
        if (expressInterstitialAd != null) {
            LinkedHashMap<String, Object> hashMap = BDUtil.failInfo(ecpm, loseType, winSdkSupplier);
            expressInterstitialAd.biddingFail(hashMap, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isWin, String reason, HashMap<String, Object> hashMap) {
                    Logger2.debug(TAG, "bd#onBiddingResult：" + isWin + ",reason=" + reason);
                }
            });
        }
    }

    @Override
    public void biddingSuccess(Integer ecpm, Integer ecpmLevel, SdkSupplier winSdkSupplier) {
        // Same pattern as biddingFail, with the map built from price, price level and winner.
        if (expressInterstitialAd != null) {
            LinkedHashMap<String, Object> hashMap = BDUtil.successInfo(ecpm, ecpmLevel, winSdkSupplier);
            expressInterstitialAd.biddingSuccess(hashMap, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isWin, String reason, HashMap<String, Object> hashMap) {
                    Logger2.debug(TAG, "bd#onBiddingResult：" + isWin + ",reason=" + reason);
                }
            });
        }
    }

    @Override
    public void doDestroy() {
        // The SDK object is destroyed, but the field keeps its reference.
        if (expressInterstitialAd != null) {
            expressInterstitialAd.destroy();
        }
    }
}
