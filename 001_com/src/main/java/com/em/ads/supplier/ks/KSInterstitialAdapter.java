/*
 * Connects the KsAdSDK interstitial ad to InterstitialAdapter2. doLoad initializes the SDK through
 * KSUtil, requests one ad and stores the first result in adInfo for getECPM, the bidding callbacks
 * and doShow. doShow registers showListener and shows the ad with the interstitial config held by
 * EasyKSManager. The listener reports clicks and exposure to the base class, and reports a close
 * as SKIP or NORMAL depending on a skip flag. It reports playback errors as failures. doDestroy
 * clears adInfo.
 */
package com.em.ads.supplier.ks;

import app.adapter.InterstitialAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 快手插屏广告
 */
public class KSInterstitialAdapter extends InterstitialAdapter2 {


    private static final String TAG = "KSInterstitialAdapter";
    private final InterstitialSetting setting;
    /**
     * Holds the first ad from the most recent successful load. It is null before that and after
     * doDestroy, and a failed load does not clear it.
     */
    private KsInterstitialAd adInfo;

    public KSInterstitialAdapter(SoftReference<Activity> activity, InterstitialSetting setting) {
        super(activity, setting);
        this.setting = setting;
    }

    //加载广告
    @Override
    protected void doLoad() {
        // The request is only made after SDK initialization succeeds. An init failure is reported
        // as ks_init_fail instead.
        KSUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.info(TAG, "ks#doLoad：" + sdkSupplier);
                //构造广告请求参数
                final KsScene sdkAdScene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .adNum(1)
                        .build(); //加载插屏广告
                // The scene carries the app id from KSUtil and asks for a single ad.
                KsAdSDK.getLoadManager().loadInterstitialAd(sdkAdScene, new KsLoadManager.InterstitialAdListener() {

                    // Left empty, so only onInterstitialAdLoad and onError decide the load
                    // outcome.
                    @Override
                    public void onRequestResult(int i) {

                    }

                    @Override
                    public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                        Logger2.debug(TAG, "ks#onInterstitialAdLoad：adList=" + EnsureUtil.describe(adList));
                        // A null list, an empty list and a null first element all become
                        // ks_load_empty, so adInfo is only replaced with a real ad.
                        if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                            Logger2.error(TAG, "ks#onInterstitialAdLoad：adList is null");
                            handleFailed("ks_load_empty", "adList is null", false);
                        } else {
                            // The ad is stored before handleSucceed so its price is readable
                            // through getECPM when success is reported.
                            adInfo = adList.get(0);
                            handleSucceed();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Builds one detail string, for example code 40003 and msg "no ad" give
                        // "code=40003,msg=no ad".
                        String err = "code=" + code + ",msg=" + msg;
                        Logger2.error(TAG, "ks#onError: " + err);
                        handleFailed("ks_load_fail", err, false);
                    }
                });
            }

            @Override
            public void failOnMain(Exception e) {
                // A null exception is reported as "unknow". A null message is passed through as
                // is.
                String errInfo = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", errInfo, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // Returns 0 when no ad is held.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer winnerCpm, BiddingLoseType lossType, SdkSupplier winnerReader) {
        // Does nothing without a loaded ad. Otherwise the reason from KSUtil and the code mapped
        // from the loss type are sent to the ad.
        if (adInfo != null) {
            AdExposureFailedReason reason = KSUtil.failInfo(winnerCpm, lossType, winnerReader);
            int code = KsEnums.AdExposureFailureCode.getAdExposureFailureCode(lossType);
            adInfo.reportAdExposureFailed(code, reason);
        }
    }

    @Override
    public void biddingSuccess(Integer price, Integer lossPrice, SdkSupplier winnerReader) {
        if (adInfo != null) {
            KSUtil.successInfo(price, lossPrice, winnerReader);
            // The second price falls back to the first when lossPrice is null. For example, price
            // 700 with lossPrice null sends (700, 700), and lossPrice 450 sends (700, 450).
            adInfo.setBidEcpm(price.intValue(), (lossPrice != null ? lossPrice : price).intValue());
        }
    }

    //显示广告
    @Override
    protected void doShow() {
        if (adInfo != null) {
            // The listener is attached before showing so that show and close events reach this
            // adapter.
            adInfo.setAdInteractionListener(showListener);
            // Display options are read from EasyKSManager.getInstance().interstitialVideoConfig at
            // show time.
            adInfo.showInterstitialAd(getActivity(), EasyKSManager.getInstance().interstitialVideoConfig);
        } else {
            Logger2.error(TAG, "ks#doShow：interstitialAD is null");
            handleFailed("ks_show_empty", "interstitialAD is null", false);
        }
    }

    //广告交互监听
    private final KsInterstitialAd.AdInteractionListener showListener = new KsInterstitialAd.AdInteractionListener() {
        // showListener is a single final field, so this flag outlives one display and is reset in
        // onAdShow.
        boolean isSkip = false;

        @Override
        public void onAdClicked() {
            Logger2.debug(TAG, "ks#onAdClicked");
            handleClick();
        }

        @Override
        public void onAdShow() {
            Logger2.debug(TAG, "ks#onAdShow");
            handleExposure();
            // Exposure is counted here. Clearing isSkip keeps a skip from an earlier display from
            // labelling this close.
            isSkip = false;
        }

        @Override
        public void onAdClosed() {
            Logger2.debug(TAG, "ks#onAdClosed");
            // The close is typed by the skip flag. For example, show, skip, close reports SKIP,
            // while show, close reports NORMAL.
            handleClose(isSkip ? CloseType.SKIP : CloseType.NORMAL);
        }

        @Override
        public void onPageDismiss() {
            // Only logged, because the close is reported from onAdClosed.
            Logger2.debug(TAG, "ks#onPageDismiss");
        }

        @Override
        public void onVideoPlayError(int what, int extra) {
            String err = "code=" + what + ",extra=" + extra;
            Logger2.error(TAG, "ks#onVideoPlayError：" + err);
            // Playback errors are reported as ks_play_error through the same failure path as load
            // errors.
            handleFailed("ks_play_error", err, false);
        }

        @Override
        public void onVideoPlayEnd() {
            // Video start and end are only logged. Exposure comes from onAdShow instead.
            Logger2.debug(TAG, "ks#onVideoPlayEnd");
        }

        @Override
        public void onVideoPlayStart() {
            Logger2.debug(TAG, "ks#onVideoPlayStart");
        }

        @Override
        public void onSkippedAd() {
            Logger2.debug(TAG, "ks#onSkippedAd");
            // Only records the skip; it is reported when onAdClosed fires.
            isSkip = true;
        }
    };


    @Override
    public void doDestroy() {
        // After this, getECPM returns 0 and doShow fails with ks_show_empty.
        if (adInfo != null) {
            adInfo = null;
        }
    }

}
