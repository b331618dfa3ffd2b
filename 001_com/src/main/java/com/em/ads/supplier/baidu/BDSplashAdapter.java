/*
 * Adapts Baidu splash ads to the SplashAdapter2 base. doLoad initializes the SDK through BDUtil,
 * then creates and loads a SplashAd bound to a single interaction listener; a successful cache,
 * not the load event, reports the ad as loaded. doShow renders the ready ad into the container
 * supplied by splashSetting. The isAdSKip flag is written by onAdSkip and read by onAdDismissed,
 * and it decides whether a dismissal is reported as a skip or as the countdown running out.
 */
package com.em.ads.supplier.baidu;

import app.adapter.SplashAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BDSplashAdapter extends SplashAdapter2 {
    private static final String TAG = "BDSplashAdapter";
    private SplashAd splashAd;

    /**
     * Written only by onAdSkip and read only by onAdDismissed; while it is false, a dismissal is
     * treated as the timer running out.
     */
    private boolean isAdSKip = false;
    private final SplashInteractionListener loadAndShowListener = new SplashInteractionListener() {

        @Override
        public void onADLoaded() {
            // Only logged; success is reported from onAdCacheSuccess once the creative is cached.
            Logger2.debug(TAG, "bd#onADLoaded");
        }

        @Override
        public void onAdCacheFailed() {
            Logger2.error(TAG, "bd#onAdCacheFailed");

            // A cache failure is reported with the same load-failure code as onAdFailed.
            handleFailed("bd_load_fail", "onAdCacheFailed", false);
        }

        @Override
        public void onAdCacheSuccess() {
            Logger2.verbose(TAG, "bd#onAdCacheSuccess");

            handleSucceed();
        }

        @Override
        public void onAdClick() {
            Logger2.info(TAG, "bd#onAdClick");

            handleClick();
        }

        @Override
        public void onAdDismissed() {
            Logger2.info(TAG, "bd#onAdDismissed");
            if (splashSetting != null) {
                // A dismissal that follows onAdSkip is a user skip; otherwise the splash ran its
                // full time.
                if (isAdSKip) {
                    splashSetting.adapterDidSkip(sdkSupplier);
                } else {
                    splashSetting.adapterDidTimeOver(sdkSupplier);
                }
            }
        }

        @Override
        public void onAdExposed() {
            Logger2.info(TAG, "bd#onAdExposed");

            handleExposure();
        }

        @Override
        public void onAdFailed(String reason) {
            Logger2.error(TAG, "bd#onAdFailed：reason:" + reason);

            handleFailed("bd_load_fail", reason, false);
        }

        @Override
        public void onAdPresent() {
            // Only logged; exposure is reported from onAdExposed instead.
            Logger2.info(TAG, "bd#onAdPresent");
        }

        @Override
        public void onAdSkip() {
            Logger2.info(TAG, "bd#onAdSkip");

            isAdSKip = true;
        }

        @Override
        public void onLpClosed() {
            Logger2.verbose(TAG, "bd#onLpClosed");
        }

    };

    public BDSplashAdapter(SoftReference<Activity> activity, SplashSetting splashSetting) {
        super(activity, splashSetting);
    }


    @Override
    protected void doLoad() {
        // The SplashAd is built only after the shared initialization succeeds; an init failure is
        // reported as bd_init_fail.
        BDUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                String msg = e != null ? e.getMessage() : "";
                handleFailed("bd_init_fail", msg, false);
            }

            @Override
            public void successOnMain() {
                Logger2.info(TAG, "bd#doLoad：" + sdkSupplier);

                splashAd = new SplashAd(getActivity(), sdkSupplier.getAdspotId(), loadAndShowListener);
                splashAd.load();
            }


        });
    }

    @Override
    protected void doShow() {
        // Showing needs a ready ad and a non-null container; the two failure codes tell a missing
        // container apart from a missing or unready ad.
        if (splashAd != null && splashAd.isReady()) {
            final ViewGroup adContainer = splashSetting.getAdContainer();
            if (adContainer != null) {
                splashAd.show(adContainer);
                EnsureUtil.ensure(adContainer);
            } else {
                Logger2.error(TAG, "container is null");
                handleFailed("container_is_null", "container is null", false);
            }
        } else {
            String msg = splashAd == null ? "splashAd is null" : "splashAd is not ready";
            Logger2.error(TAG, msg);
            handleFailed("bd_show_empty", msg, false);
        }
    }

    @Override
    public int getECPM() {
        return BDUtil.getECPM(splashAd);
    }

    @Override
    public void biddingFail(Integer bidEcpm, BiddingLoseType loseType, SdkSupplier sdkSupplier) {
        // Without an ad the loss report is dropped; the SDK's answer is only logged.
        if (splashAd != null) {
            LinkedHashMap<String, Object> map = BDUtil.failInfo(bidEcpm, loseType, sdkSupplier);
            splashAd.biddingFail(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String result, HashMap<String, Object> extra) {
                    Logger2.verbose(TAG, "bd#biddingFail：b=" + isSuccess + ",s=" + result);
                }
            });
        }
    }

    @Override
    public void biddingSuccess(Integer bidEcpm, Integer leftBidEcpm, SdkSupplier sdkSupplier) {
        // The win report is sent only when an ad exists, and the SDK's answer is ignored.
        if (splashAd != null) {
            LinkedHashMap<String, Object> map = BDUtil.successInfo(bidEcpm, leftBidEcpm, sdkSupplier);
            splashAd.biddingSuccess(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String result, HashMap<String, Object> extra) {

                }
            });
        }
    }

    @Override
    public void doDestroy() {
        // The SDK ad is destroyed before the reference is cleared; after that, getECPM returns 0
        // and the bidding calls do nothing.
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
    }
}
