/*
 * Connects the KsAdSDK draw video ad to the shared DrawAdapter lifecycle. doLoad initializes the
 * SDK through KSUtil, requests one ad and keeps the first result in adInfo. getECPM, the two
 * bidding callbacks and doShow all read that field. doShow attaches showListener and adds the ad's
 * view. Load results and the click and exposure events go back to the base class through
 * handleSucceed, handleFailed, handleClick and handleExposure. doDestroy clears adInfo, after
 * which getECPM returns 0 and doShow takes its failure branch.
 */
package com.em.ads.supplier.ks;

import app.adapter.DrawAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.draw.DrawSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 快手信息流视频广告
 */
public class KSDrawAdapter extends DrawAdapter {
    private static final String TAG = "KSDrawAdapter";
    /**
     * Holds the first ad from the most recent successful load. It is null until then and again
     * after doDestroy, and a failed load does not clear it.
     */
    private KsDrawAd adInfo;

    public KSDrawAdapter(SoftReference<Activity> activity, DrawSetting setting) {
        super(activity, setting);
    }

    @Override
    protected void doLoad() {
        // The SDK is initialized before anything else. The scene is built and the request sent
        // only from successOnMain, so an init failure ends the load with ks_init_fail and no
        // request is made.
        KSUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                // adNum(1) asks for a single ad, and only index 0 of the returned list is ever
                // used.
                final KsScene sdkAdScene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .adNum(1)
                        .build();
                KsAdSDK.getLoadManager().loadDrawAd(sdkAdScene, new KsLoadManager.DrawAdListener() {
                    @Override
                    public void onDrawAdLoad(List<KsDrawAd> list) {
                        Logger2.debug(TAG, "ks#onDrawAdLoad：adList=" + EnsureUtil.describe(list));
                        // A null list, an empty list and a null first element all count as an
                        // empty load. That way handleSucceed is reached only with a real ad
                        // stored.
                        if (list == null || list.isEmpty() || list.get(0) == null) {
                            Logger2.error(TAG, "ks#onInterstitialAdLoad：adList is null");
                            handleFailed("ks_load_empty", "adList is null", false);
                        } else {
                            // The ad is stored before handleSucceed, so getECPM already returns
                            // its price when the base class reacts to the success.
                            adInfo = list.get(0);
                            handleSucceed();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Code and message are joined into one detail string, for example code
                        // 40003 with msg "no ad" gives "code=40003,message=no ad".
                        String err = "code=" + code + ",message=" + msg;
                        Logger2.error(TAG, "ks#onError: " + err);
                        handleFailed("ks_load_fail", err, false);
                    }
                });
            }

            @Override
            public void failOnMain(Exception e) {
                // A null exception is reported as "unknow". An exception without a message passes
                // null through as the detail.
                String errInfo = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", errInfo, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // Returns 0 when no ad is loaded.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer winnerCpm, BiddingLoseType lossType, SdkSupplier winnerReader) {
        // Bidding results are forwarded only when an ad is held; otherwise the call does nothing.
        if (adInfo != null) {
            // KSUtil builds the reason object and KsEnums maps the loss type to the numeric
            // failure code passed with it.
            AdExposureFailedReason reason = KSUtil.failInfo(winnerCpm, lossType, winnerReader);
            int code = KsEnums.AdExposureFailureCode.getAdExposureFailureCode(lossType);
            adInfo.reportAdExposureFailed(code, reason);
        }
    }

    @Override
    public void biddingSuccess(Integer price, Integer lossPrice, SdkSupplier winnerReader) {
        if (adInfo != null) {
            KSUtil.successInfo(price, lossPrice, winnerReader);
            // The second value falls back to the winning price when lossPrice is null. For
            // example, price 500 with lossPrice null sends (500, 500), while lossPrice 300 sends
            // (500, 300).
            adInfo.setBidEcpm(price.intValue(), (lossPrice != null ? lossPrice : price).intValue());
        }
    }

    //显示广告view
    @Override
    protected void doShow() {
        if (adInfo != null) {
            // The listener is set before the view is created and added, so the view's click and
            // show callbacks reach this adapter.
            adInfo.setAdInteractionListener(showListener);
            addADView(adInfo.getDrawView(getActivity()));
        } else {
            Logger2.error(TAG, "ks#doShow：drawAD is null");
            // Showing without a loaded ad is reported through the same failure path as load
            // errors, under ks_show_empty.
            handleFailed("ks_show_empty", "drawAD is null", false);
        }
    }

    //广告交互监听
    private final KsDrawAd.AdInteractionListener showListener = new KsDrawAd.AdInteractionListener() {
        // Only click and show are passed to the base class. The video playback callbacks below are
        // logged and nothing else.
        @Override
        public void onAdClicked() { //点击事件回调
            Logger2.debug(TAG, "ks#onAdClicked");
            handleClick();
        }

        @Override
        public void onAdShow() { //广告展示事件回调
            Logger2.debug(TAG, "ks#onAdShow");
            // Exposure is counted on the SDK's show callback, not on video start.
            handleExposure();
        }

        @Override
        public void onVideoPlayStart() { //视频开始播放回调
            Logger2.debug(TAG, "ks#onVideoPlayStart");
        }

        @Override
        public void onVideoPlayPause() { //视频暂停回调
            Logger2.debug(TAG, "ks#onVideoPlayPause");
        }

        @Override
        public void onVideoPlayResume() { //视频重新开始播放回调
            Logger2.debug(TAG, "ks#onVideoPlayResume");
        }

        @Override
        public void onVideoPlayEnd() { //视频播放结束回调
            Logger2.debug(TAG, "ks#onVideoPlayEnd");
        }

        @Override
        public void onVideoPlayError() { //视频播放错误回调
            Logger2.debug(TAG, "ks#onVideoPlayError");
        }
    };


    @Override
    public void doDestroy() {
        // After this, getECPM returns 0, bidding calls do nothing and doShow fails with
        // ks_show_empty.
        if (adInfo != null) {
            adInfo = null;
        }
    }

}
