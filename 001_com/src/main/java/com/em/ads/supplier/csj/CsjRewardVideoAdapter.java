/*
 * Adapts a TTAdSdk reward video ad to RewardVideoAdapter2. doLoad initializes the SDK through
 * CsjUtil.initSdk and, on main-thread success, requests a reward video for the supplier's slot id,
 * with loadListener receiving the result. loadListener keeps a non-null loaded ad in
 * rewardVideoAd, reports handleSucceed, and reports handleCached when the SDK delivers the cached
 * ad. doShow attaches showListener to the kept ad and shows it on the current activity.
 * showListener turns show, bar click and close into exposure, click and close, and forwards video
 * completion and skip to the setting.
 */
package com.em.ads.supplier.csj;

import app.adapter.RewardVideoAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;

public class CsjRewardVideoAdapter extends RewardVideoAdapter2 {
    private static final String TAG = "CsjRewardVideoAdapter";
    /**
     * May be null; showListener checks it before forwarding completion or skip.
     */
    private RewardVideoSetting setting;

    public CsjRewardVideoAdapter(SoftReference<Activity> contextSoftReference, RewardVideoSetting setting) {
        super(contextSoftReference, setting);
        this.setting = setting;
    }

    @Override
    protected void doLoad() {
        Logger2.info(TAG, "csj#startLoadAD：csjSlot=" + sdkSupplier.getAdspotId());
        // The request is built only inside successOnMain, so a failed init reports csj_init_fail
        // and never reaches loadRewardVideoAd.
        CsjUtil.initSdk(this, new MainThreadInitListener() {

            @Override
            public void failOnMain(Exception e) {
                String res = "unknow";
                if (e != null) {
                    res = e.getMessage();
                }
                handleFailed("csj_init_fail", res, false);
            }

            // CsjRewardVideoAdapter.this is needed because a plain this here is the anonymous init
            // listener.
            @Override
            public void successOnMain() {
                //step3:创建TTAdNative对象,用于调用广告请求接口
                TTAdNative mTTAdNative = CsjUtil.getADManger(CsjRewardVideoAdapter.this).createAdNative(getActivity());
                //step4:创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(sdkSupplier.getAdspotId())
                        .setAdLoadType(TTAdLoadType.LOAD)//标注此次的广告请求为实时加载
                        .build();

                //step5:请求广告，调用激励视频广告异步请求接口
                mTTAdNative.loadRewardVideoAd(adSlot, loadListener);
            }
        });

    }

    /**
     * 广告加载相关监听
     */
    private final TTAdNative.RewardVideoAdListener loadListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            String errorInfo = "code=" + code + ",message=" + message;
            Logger2.error(TAG, "csj#onError: " + errorInfo);
            // Load errors are reported under csj_load_fail with code and message joined, for
            // example "code=5,message=x".
            handleFailed("csj_load_fail", errorInfo, false);
        }

        //视频广告素材加载到内存后的回调
        @Override
        public void onRewardVideoCached() {

        }

        // Only the overload that carries the ad reports handleCached; the no-argument overload
        // above does nothing.
        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            Logger2.debug(TAG, "csj#onRewardVideoCached");
            handleCached();
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            Logger2.debug(TAG, "csj#onRewardVideoAdLoad");
            // A null ad fails the load, so rewardVideoAd is only ever assigned a non-null value.
            if (ttRewardVideoAd == null) {
                handleFailed("csj_load_fail", "ttRewardVideoAd is null", false);
                return;
            }
            // Assigned before handleSucceed runs, so anything triggered from handleSucceed already
            // sees the ad.
            rewardVideoAd = ttRewardVideoAd;
            handleSucceed();
        }
    };

    /**
     * 广告展示相关监听
     */
    private final TTRewardVideoAd.RewardAdInteractionListener showListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            Logger2.info(TAG, "csj#onAdShow");
            handleExposure();
        }

        @Override
        public void onAdVideoBarClick() {
            Logger2.debug(TAG, "csj#onAdVideoBarClick");
            handleClick();
        }

        @Override
        public void onAdClose() {
            Logger2.debug(TAG, "csj#onAdClose");
            // Every close is reported as NORMAL, whether or not the video was watched to the end.
            handleClose(CloseType.NORMAL);
        }

        //视频播放完成回调
        @Override
        public void onVideoComplete() {
            Logger2.debug(TAG, "csj#onVideoComplete");
            if (setting != null) {
                setting.adapterVideoComplete(sdkSupplier);
            }
        }

        @Override
        public void onVideoError() {
            Logger2.debug(TAG, "csj#onVideoError");
            // A playback error goes through EmAdError.parseErr with csj_render_fail rather than
            // the three-argument handleFailed used for load failures.
            handleFailed(EmAdError.parseErr("csj_render_fail", "onVideoError"));
        }

        //奖励验证回调
        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }

        @Override
        public void onSkippedVideo() {
            Logger2.debug(TAG, "csj#onSkippedVideo");

            if (setting != null) {
                setting.adapterVideoSkipped(sdkSupplier);
            }
        }

        @Override
        public void onRewardArrived(boolean b, int i, Bundle bundle) {

        }
    };

    /**
     * Set only by onRewardVideoAdLoad; while it is null, doShow fails with csj_show_empty.
     */
    private TTRewardVideoAd rewardVideoAd;//视频缓存data

    @Override
    public int getECPM() {
        // A null configured default becomes 0 through CsjUtil.defaultInt.
        return CsjUtil.defaultInt(sdkSupplier.getDefaultEcpm());
    }

    @Override
    public void biddingSuccess(Integer winPrice, Integer lossPrice, SdkSupplier winSupplier) {

    }

    @Override
    public void biddingFail(Integer winPrice, BiddingLoseType biddingLoseType, SdkSupplier winSupplier) {

    }

    @Override
    public void doDestroy() {

    }

    @Override
    protected void doShow() {
        if (rewardVideoAd == null) {
            Logger2.error(TAG, "csj#doShow：rewardVideoAd is null");
            handleFailed("csj_show_empty", "rewardVideoAd is null", false);
            return;
        }
        // The interaction listener is attached just before showing, so show, click and close
        // callbacks for this playback reach showListener.
        rewardVideoAd.setRewardAdInteractionListener(showListener);
        rewardVideoAd.showRewardVideoAd(getActivity());
    }
}
