/*
 * Connects the KsAdSDK full-screen video ad to FullScreenVideoAdapter. doLoad initializes the SDK
 * through KSUtil, requests one ad and keeps the first result in adInfo, which getECPM, the bidding
 * callbacks and doShow then read. doShow registers showListener and plays the ad with the
 * full-screen config held by EasyKSManager. The listener turns SDK events into click, exposure,
 * close and failure reports to the base class. It also tells the stored setting when the video
 * ends or is skipped. doDestroy clears adInfo.
 */
package com.em.ads.supplier.ks;

import app.adapter.FullScreenVideoAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.full.FullScreenVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 快手全屏视频
 */
public class KSFullScreenVideoAdapter extends FullScreenVideoAdapter {

    private static final String TAG = "KSFullScreenVideoAdapter";
    /**
     * Holds the first ad from the most recent successful load. It is null before that and after
     * doDestroy, and a failed load leaves it unchanged.
     */
    KsFullScreenVideoAd adInfo;
    /**
     * This is the same setting handed to the base constructor, kept here so the listener can call
     * adapterVideoComplete and adapterVideoSkipped. The listener checks it for null before each
     * call.
     */
    public FullScreenVideoSetting setting;

    public KSFullScreenVideoAdapter(SoftReference<Activity> activity, FullScreenVideoSetting setting) {
        super(activity, setting);
        this.setting = setting;
    }


    //加载广告
    @Override
    protected void doLoad() {
        // Initialization comes first. The request is only sent from successOnMain, and an init
        // failure ends the load with ks_init_fail.
        KSUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.info(TAG, "ks#doLoad：" + sdkSupplier);
                //构造广告请求参数
                final KsScene sdkAdScene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .adNum(1)
                        .build(); //加载全屏视频广告
                // The scene carries the app id that KSUtil reads from sdkSupplier and asks for one
                // ad.
                KsAdSDK.getLoadManager().loadFullScreenVideoAd(sdkAdScene, new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        String err = "code=" + code + ",msg=" + msg;
                        Logger2.error(TAG, "ks#onError: " + err);
                        handleFailed("ks_load_fail", err, false);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList) {
                        Logger2.debug(TAG, "ks#onFullScreenVideoAdLoad：adList=" + EnsureUtil.describe(adList));
                        // A null list, an empty list and a null first element are all treated as
                        // an empty load, so handleSucceed only runs with an ad stored.
                        if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                            Logger2.error(TAG, "ks#onFullScreenVideoAdLoad：adList is null");
                            handleFailed("ks_load_empty", "adList is null", false);
                        } else {
                            // Storing the ad before handleSucceed lets getECPM return its price as
                            // soon as success is reported.
                            adInfo = adList.get(0);
                            handleSucceed();
                        }
                    }

                    // This callback is left empty, so the load outcome is decided only by
                    // onFullScreenVideoAdLoad and onError.
                    @Override
                    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList) {

                    }
                });
            }

            @Override
            public void failOnMain(Exception e) {
                // A null exception becomes "unknow". An exception without a message passes null
                // through.
                String errInfo = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", errInfo, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // Returns 0 while no ad is held.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer winnerCpm, BiddingLoseType lossType, SdkSupplier winnerReader) {
        // Bidding results are forwarded only for a loaded ad. The reason comes from KSUtil and the
        // numeric code from the loss type.
        if (adInfo != null) {
            AdExposureFailedReason extra = KSUtil.failInfo(winnerCpm, lossType, winnerReader);
            int code = KsEnums.AdExposureFailureCode.getAdExposureFailureCode(lossType);
            adInfo.reportAdExposureFailed(code, extra);
        }
    }

    @Override
    public void biddingSuccess(Integer price, Integer lossPrice, SdkSupplier winnerReader) {
        if (adInfo != null) {
            KSUtil.successInfo(price, lossPrice, winnerReader);
            // A null lossPrice falls back to the winning price. For example, price 800 with
            // lossPrice null sends (800, 800), and lossPrice 600 sends (800, 600).
            adInfo.setBidEcpm(price.intValue(), (lossPrice != null ? lossPrice : price).intValue());
        }
    }

    //显示广告
    @Override
    protected void doShow() {
        if (adInfo != null) {
            // The listener is registered before showing so that the first playback events are not
            // missed.
            adInfo.setFullScreenVideoAdInteractionListener(showListener);
            // Display options are read from EasyKSManager.getInstance().fullScreenVideoConfig at
            // the moment of each show.
            adInfo.showFullScreenVideoAd(getActivity(), EasyKSManager.getInstance().fullScreenVideoConfig);
        } else {
            Logger2.error(TAG, "ks#doShow：fullAd is null");
            handleFailed("ks_show_empty", "fullAd is null", false);
        }
    }


    //广告交互监听
    private final KsFullScreenVideoAd.FullScreenVideoAdInteractionListener showListener = new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        // showListener is one final field, so this flag carries over between plays until
        // onVideoPlayStart resets it.
        private boolean isSkip = false;

        @Override
        public void onAdClicked() { // 广告点击回调
            Logger2.debug(TAG, "ks#onAdClicked");
            handleClick();
        }

        @Override
        public void onPageDismiss() {
            Logger2.debug(TAG, "ks#onPageDismiss");
            // The close type depends on whether a skip happened since the last video start. For
            // example, start, skip, dismiss reports SKIP, while start, end, dismiss reports
            // NORMAL.
            handleClose(isSkip ? CloseType.SKIP : CloseType.NORMAL);
        }

        @Override
        public void onVideoPlayError(int what, int extra) { // 视频播放错误回调
            String err = "code=" + what + ",extra=" + extra;
            Logger2.error(TAG, "ks#onVideoPlayError：" + err);
            // Playback errors after showing use the same handleFailed path as load errors, under
            // ks_play_error.
            handleFailed("ks_play_error", err, false);
        }

        @Override
        public void onVideoPlayStart() { // 视频开始播放回调
            Logger2.debug(TAG, "ks#onVideoPlayStart");
            // Exposure is counted at video start. Resetting isSkip here keeps a skip from an
            // earlier play from marking this close.
            handleExposure();
            isSkip = false;
        }

        @Override
        public void onVideoPlayEnd() { // 视频结束播放回调
            Logger2.debug(TAG, "ks#onVideoPlayEnd");
            // Completion is reported to the setting only when one was supplied.
            if (setting != null) {
                setting.adapterVideoComplete(sdkSupplier);
            }
        }

        @Override
        public void onSkippedVideo() {
            Logger2.debug(TAG, "ks#onSkippedVideo");
            // The flag is set before the setting is told, so a later onPageDismiss reports SKIP.
            isSkip = true;
            if (setting != null) {
                setting.adapterVideoSkipped(sdkSupplier);
            }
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
