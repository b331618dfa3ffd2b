/*
 * Serves csj interstitials using the SDK's full-screen video ad type, requested with PRELOAD.
 * doLoad initializes the SDK through CsjUtil and then calls startLoadAD. A successful load stores
 * the ad in newVersionAd and reports success. doShow attaches a fresh interaction listener and
 * then shows the ad. Only exposure, click and close are reported.
 */
package com.em.ads.supplier.csj;

import app.adapter.InterstitialAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;

/**
 * 插屏
 */
public class CsjInterstitialAdapter extends InterstitialAdapter2 {

    private static final String TAG = "CsjInterstitialAdapter";

    private InterstitialSetting setting;

    /**
     * The loaded ad. It is null until a load succeeds, and each load callback overwrites it.
     */
    public TTFullScreenVideoAd newVersionAd;

    public CsjInterstitialAdapter(SoftReference<Activity> actfs, InterstitialSetting interSetting) {
        super(actfs, interSetting);
        this.setting = interSetting;
    }

    @Override
    protected void doLoad() {
        // Loading waits for SDK init. An init failure is reported as "csj_init_fail" with the
        // exception message, or "unknow" when none is given.
        CsjUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                startLoadAD();
            }

            @Override
            public void failOnMain(Exception e) {
                String reason = "unknow";
                if (e != null) {
                    reason = e.getMessage();
                }
                handleFailed("csj_init_fail", reason, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // The price is the supplier's default eCPM via CsjUtil.defaultInt. The bidding callbacks
        // never change it.
        return CsjUtil.defaultInt(this.sdkSupplier.getDefaultEcpm());
    }

    @Override
    protected void doShow() {
        // Showing before a successful load reports "csj_show_empty" and returns.
        if (null == newVersionAd) {
            Logger2.error(TAG, "csj#doShow：newVersionAd is null");
            handleFailed("csj_show_empty", "newVersionAd is null", false);
            return;
        }
        // A new listener is attached on each show. Video complete and skip are only logged here,
        // not forwarded to the setting.
        newVersionAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger2.debug(TAG, "csj#onAdShow");
                handleExposure();
            }

            @Override
            public void onAdVideoBarClick() {
                Logger2.info(TAG, "csj#onAdVideoBarClick");
                handleClick();
            }

            @Override
            public void onAdClose() {
                Logger2.info(TAG, "csj#onAdClose");
                handleClose(CloseType.NORMAL);
            }

            @Override
            public void onVideoComplete() {
                Logger2.info(TAG, "csj#onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Logger2.info(TAG, "csj#onSkippedVideo");
            }
        });

        // The show call comes after the listener is set, so that the exposure and close callbacks
        // reach this adapter.
        newVersionAd.showFullScreenVideoAd(getActivity());
    }

    @Override
    public void doDestroy() {
        // do nothing
    }

    @Override
    public void biddingSuccess(Integer cpm, Integer secondCpm, SdkSupplier supplier) {
        // do nothing
    }

    @Override
    public void biddingFail(Integer cpm, BiddingLoseType reason, SdkSupplier supplier) {
        // do nothing
    }

    /**
     * The request asks for one ad with deep links and PRELOAD. It sets no accepted size or
     * orientation.
     */
    private void startLoadAD() {
        Logger2.debug(TAG, "csj#startLoadAD：" + sdkSupplier);
        //创建TTAdNative对象
        TTAdNative ttAdNative = CsjUtil.getADManger(this).createAdNative(getActivity());
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkSupplier.getAdspotId())
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        //调用广告请求接口
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The failure reason reads like "code=40000,reason=msg" for code 40000 and message
                // msg.
                String reason = "code=" + code + ",reason=" + message;
                Logger2.error(TAG, "csj#onError: " + reason);
                handleFailed("csj_load_fail", reason, false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Logger2.info(TAG, "csj#onFullScreenVideoAdLoad");
                // Assigned before the check, so a null ad is stored and then reported as
                // "csj_load_empty".
                newVersionAd = ttFullScreenVideoAd;
                if (null != newVersionAd) {
                    handleSucceed();
                } else {
                    handleFailed("csj_load_empty", "ttFullScreenVideoAd is null", false);
                }
            }

            // Neither cached callback reports anything, so caching produces no event from this
            // adapter.
            @Override
            public void onFullScreenVideoCached() {
                // do nothing
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Logger2.info(TAG, "csj#onFullScreenVideoCached");
            }
        });
    }
}
