/*
 * Connects the ks SDK's splash ad to the SplashAdapter2 lifecycle. doLoad starts the SDK through
 * KSUtil and then requests one splash ad with shake, rotate and slide interactions turned off. The
 * load listener keeps the ad in adInfo and reports the result to the base class, and getECPM and
 * the bidding callbacks read that stored ad. doShow gets the ad's view, bound to the show
 * listener, and adds it to the container held by splashSetting. The show listener turns start,
 * click, error, end and skip events into exposure, click, failure, time-over and skip reports.
 */
package com.em.ads.supplier.ks;

import app.adapter.SplashAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.Logger2;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.kwad.sdk.api.model.SplashAdExtraData;

import java.lang.ref.SoftReference;

public class KSSplashAdapter extends SplashAdapter2 {

    private static final String TAG = "KSSplashAdapter";

    /**
     * Set only by onSplashScreenAdLoad when it receives a non-null ad, and cleared by doDestroy.
     * Each user of the field checks it for null.
     */
    private KsSplashScreenAd adInfo;

    public KSSplashAdapter(SoftReference<Activity> reference, SplashSetting setting) {
        // No setting field is kept here. doShow and the listeners use splashSetting instead.
        super(reference, setting);
    }

    @Override
    protected void doLoad() {
        KSUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.debug(TAG, "ks#doLoad：" + sdkSupplier);

                // The extra data builds the ad with its shake, rotate and slide interactions
                // switched off.
                SplashAdExtraData ext = new SplashAdExtraData();
                ext.setDisableShakeStatus(true);
                ext.setDisableRotateStatus(true);
                ext.setDisableSlideStatus(true);

                // The scene uses the app id parsed from the supplier's adspotId, which is -1 if
                // parsing fails, and asks for one ad.
                KsScene ksScene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .setSplashExtraData(ext)
                        .adNum(1)
                        .build();
                KsAdSDK.getLoadManager().loadSplashScreenAd(ksScene, loadListener);
            }

            @Override
            public void failOnMain(Exception e) {
                // A null exception still gives handleFailed a message, the placeholder text.
                String msg = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", msg, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // Returns 0 until a splash ad is loaded, and again after doDestroy.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer bidEcpm, BiddingLoseType loseType, SdkSupplier winSupplier) {
        // The loss is reported only if an ad was loaded. CACHE_INVALID is sent as code 3, and a
        // null loss type is sent as 0.
        if (adInfo != null) {
            AdExposureFailedReason reason = KSUtil.failInfo(bidEcpm, loseType, winSupplier);
            adInfo.reportAdExposureFailed(KsEnums.AdExposureFailureCode.getAdExposureFailureCode(loseType), reason);
        }
    }

    @Override
    public void biddingSuccess(Integer ecpm, Integer secondEcpm, SdkSupplier winSupplier) {
        if (adInfo != null) {
            KSUtil.successInfo(ecpm, secondEcpm, winSupplier);
            // If no second price is known, the winning price is used for both, so ecpm 300 with no
            // second price sends setBidEcpm(300, 300).
            if (secondEcpm == null) {
                secondEcpm = ecpm;
            }
            adInfo.setBidEcpm(ecpm, secondEcpm);
        }
    }

    @Override
    protected void doShow() {
        if (adInfo != null) {
            // A missing ad is checked first (ks_show_empty), then a missing container
            // (container_is_null). Without a container the view has nowhere to be placed.
            ViewGroup container = splashSetting.getAdContainer();
            if (container != null) {
                // getView binds showListener to this view, so the events below come from it. The
                // view is added after anything already in the container.
                View adSplashView = adInfo.getView(getActivity(), showListener);
                container.addView(adSplashView);
            } else {
                Logger2.error(TAG, "#doShow：container is null");
                handleFailed("container_is_null", "container is null", false);
            }
        } else {
            Logger2.error(TAG, "ks#doShow: splashAd is null");
            handleFailed("ks_show_empty", "splashAd is null", false);
        }
    }

    @Override
    public void doDestroy() {
        if (adInfo != null) {
            adInfo = null;
        }
    }

    /**
     * One instance is made per adapter and used for every load. onRequestResult only logs the
     * count; the load ends in onSplashScreenAdLoad or onError.
     */
    private final KsLoadManager.SplashScreenAdListener loadListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onRequestResult(int adNumber) {
            Logger2.info(TAG, "ks#onRequestResult：adNumber=" + adNumber);
        }

        @Override
        public void onError(int code, String msg) {
            String error = "code=" + code + ",message=" + msg;
            Logger2.error(TAG, "ks#onError: " + error);
            handleFailed("ks_load_fail", error, false);
        }

        @Override
        public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
            Logger2.info(TAG, "ks#onSplashScreenAdLoad");
            // A null ad counts as a failed load and is reported as ks_load_empty.
            if (ksSplashScreenAd == null) {
                Logger2.error(TAG, "ks#onSplashScreenAdLoad: splashScreenAd is null");
                handleFailed("ks_load_empty", "splashScreenAd is null", false);
            } else {
                adInfo = ksSplashScreenAd;
                handleSucceed();
            }
        }
    };


    /**
     * Ending the splash is reported only through the setting's time-over and skip callbacks, not
     * through a close handler as in the reward adapter.
     */
    private final KsSplashScreenAd.SplashScreenAdInteractionListener showListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
        @Override
        public void onAdClicked() {
            Logger2.info(TAG, "ks#onAdClicked");
            handleClick();
        }

        @Override
        public void onAdShowError(int code, String msg) {
            String error = "code=" + code + ",extra " + msg;
            Logger2.error(TAG, "ks#onAdShowError：" + error);
            handleFailed("ks_show_fail", error, false);
        }

        @Override
        public void onAdShowStart() {
            Logger2.info(TAG, "ks#onAdShowStart");
            handleExposure();
        }

        @Override
        public void onAdShowEnd() {
            Logger2.info(TAG, "ks#onAdShowEnd");
            if (splashSetting != null) {
                // A splash that runs to its natural end is reported as time-over, which is kept
                // separate from a skip.
                splashSetting.adapterDidTimeOver(sdkSupplier);
            }
        }

        @Override
        public void onSkippedAd() {
            Logger2.info(TAG, "ks#onSkippedAd");
            if (splashSetting != null) {
                splashSetting.adapterDidSkip(sdkSupplier);
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {
            // The download-tip dialog events below are only logged and do not change adapter
            // state.
            Logger2.info(TAG, "ks#onDownloadTipsDialogShow");
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            Logger2.info(TAG, "ks#onDownloadTipsDialogDismiss");
        }

        @Override
        public void onDownloadTipsDialogCancel() {
            Logger2.info(TAG, "ks#onDownloadTipsDialogCancel");
        }
    };
}
