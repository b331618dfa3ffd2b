/*
 * Connects the KsAdSDK feed ad, requested through loadConfigFeedAd, to NativeExpressAdapter.
 * doLoad initializes the SDK through KSUtil and then sends the request with loadListener. That
 * listener stores the first ad in adInfo and reports success or failure to the base class. getECPM
 * and the bidding callbacks read adInfo, and doShow attaches showListener and adds the ad's feed
 * view. The view is removed again when the user taps dislike. doDestroy clears adInfo.
 */
package com.em.ads.supplier.ks;

import app.adapter.NativeExpressAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.nati.NativeExpressSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 快手信息流广告
 */
public class KSNativeExpressAdapter extends NativeExpressAdapter {
    private static final String TAG = "KSNativeExpressAdapter";

    /**
     * Holds the first ad from the most recent successful load. It is null before that and after
     * doDestroy, and a failed load leaves it unchanged.
     */
    private KsFeedAd adInfo;
    public NativeExpressSetting setting;

    public KSNativeExpressAdapter(SoftReference<Activity> activityR, NativeExpressSetting setting) {
        super(activityR, setting);
        this.setting = setting;
    }

    @Override
    protected void doLoad() {
        // The feed request is only made after SDK initialization succeeds. An init failure is
        // reported as ks_init_fail.
        KSUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                // One ad is requested with the app id that KSUtil reads from sdkSupplier.
                final KsScene sdkAdScene = new KsScene.Builder(KSUtil.getAppId(sdkSupplier))
                        .adNum(1)
                        .build(); //加载信息流广告
                // Results arrive in the loadListener field rather than an inline listener.
                KsAdSDK.getLoadManager().loadConfigFeedAd(sdkAdScene, loadListener);
            }

            @Override
            public void failOnMain(Exception e) {
                // A null exception becomes "unknow". A message-less exception passes null through.
                String errInfo = e != null ? e.getMessage() : "unknow";
                handleFailed("ks_init_fail", errInfo, false);
            }
        });
    }


    //加载结果listener
    private final KsLoadManager.FeedAdListener loadListener = new KsLoadManager.FeedAdListener() {
        @Override
        public void onFeedAdLoad(List<KsFeedAd> adList) { //这里是返回广告结果回调，onError为返回错误结果回调
            Logger2.debug(TAG, "ks#onFeedAdLoad：adList=" + EnsureUtil.describe(adList));
            // A null list, an empty list and a null first element are all reported as
            // ks_load_empty, so handleSucceed only runs with an ad stored.
            if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                Logger2.error(TAG, "ks#onFullScreenVideoAdLoad：adList is null");
                handleFailed("ks_load_empty", "adList is null", false);
            } else {
                // Storing the ad first means getECPM already returns its price when success is
                // reported.
                adInfo = adList.get(0);
                handleSucceed();
            }
        }

        @Override
        public void onError(int code, String msg) {
            // Builds the detail string, for example code 40003 and msg "no ad" give
            // "code=40003,msg=no ad".
            String err = "code=" + code + ",msg=" + msg;
            Logger2.error(TAG, "ks#onError: " + err);
            handleFailed("ks_load_fail", err, false);
        }
    };

    @Override
    public int getECPM() {
        // Returns 0 while no ad is held.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer winnerCpm, BiddingLoseType lossType, SdkSupplier winnerReader) {
        // Skipped without a loaded ad. Otherwise the KSUtil reason and the code mapped from the
        // loss type are reported.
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
            // A null lossPrice falls back to price. For example, price 600 with lossPrice null
            // sends (600, 600), and lossPrice 400 sends (600, 400).
            adInfo.setBidEcpm(price.intValue(), (lossPrice != null ? lossPrice : price).intValue());
        }
    }

    //显示广告view
    @Override
    protected void doShow() {
        if (adInfo != null) {
            // The listener is set before the view is built and added, so the view's show and click
            // events reach this adapter.
            adInfo.setAdInteractionListener(showListener);
            addADView(adInfo.getFeedView(getActivity()));
        } else {
            Logger2.error(TAG, "ks#doShow：feedAd is null");
            // Showing without a loaded ad fails under ks_show_empty.
            handleFailed("ks_show_empty", "feedAd is null", false);
        }
    }


    //广告交互监听
    private final KsFeedAd.AdInteractionListener showListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            Logger2.debug(TAG, "ks#onAdClicked ");
            handleClick();
        }

        @Override
        public void onAdShow() {
            Logger2.debug(TAG, "ks#onAdShow ");
            handleExposure();
        }

        @Override
        public void onDislikeClicked() {
            Logger2.debug(TAG, "ks#onDislikeClicked");
            // The close is reported as DISLIKE before the ad view is taken out of the container.
            handleClose(CloseType.DISLIKE);
            removeADView();
        }

        @Override
        public void onDownloadTipsDialogShow() {
            // The download dialog callbacks are only logged and do not affect the ad's state.
            Logger2.debug(TAG, "ks#onDownloadTipsDialogShow");
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            Logger2.debug(TAG, "ks#onDownloadTipsDialogDismiss");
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
