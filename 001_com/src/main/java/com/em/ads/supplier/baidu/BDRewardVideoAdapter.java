/*
 * Adapts the Baidu rewarded-video SDK to the RewardVideoAdapter2 base. doLoad first runs the
 * shared BDUtil initialization. Once that succeeds, it creates and loads a RewardVideoAd wired to
 * a single listener. That listener turns SDK events into the base class's handle* calls and
 * rewardSetting notifications. doShow needs the ad created by doLoad and reports a failure if it
 * is missing or not ready, while the same rewardVideoAd field feeds getECPM and the bidding win
 * and loss reports.
 */
package com.em.ads.supplier.baidu;

import app.adapter.RewardVideoAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.em.ads.core.reward.EmRewardServerCallBackInf;
import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BDRewardVideoAdapter extends RewardVideoAdapter2 {
    private static final String TAG = "BDRewardVideoAdapter";

    private RewardVideoAd rewardVideoAd;
    /**
     * One listener serves both loading and playback: load outcome, exposure, clicks, skips,
     * completion, reward and close all arrive here, and each event maps to one base-class or
     * rewardSetting call.
     */
    private final RewardVideoAd.RewardVideoAdListener loadAndShowListener = new RewardVideoAd.RewardVideoAdListener() {
        @Override
        public void onAdClick() {
            Logger2.debug(TAG, "bd#onAdClick");

            handleClick();
        }

        @Override
        public void onAdClose(float playScale) {
            Logger2.info(TAG, "bd#onAdClose：playScale=" + playScale);

            // Only a play ratio of exactly 1.0 counts as a normal close; any smaller ratio, such
            // as 0.6, is reported as a skip.
            CloseType closeType = playScale == 1.0f ? CloseType.NORMAL : CloseType.SKIP;
            handleClose(closeType);
        }

        @Override
        public void onAdFailed(String reason) {
            Logger2.error(TAG, "bd#onAdFailed ，reason ：" + reason);

            handleFailed("bd_load_fail", reason, false);
        }

        @Override
        public void onAdLoaded() {
            // Loading alone is not reported as success; the ad counts as loaded only once its
            // video has downloaded, in onVideoDownloadSuccess.
            Logger2.debug(TAG, "bd#onAdLoaded");
        }

        @Override
        public void onAdShow() {
            Logger2.debug(TAG, "bd#onAdShow");

            handleExposure();
        }

        @Override
        public void onAdSkip(float playScale) {
            Logger2.debug(TAG, "bd#onSkip: playScale = " + playScale);

            // rewardSetting may be null, in which case the skip notification is dropped rather
            // than throwing.
            if (rewardSetting != null) {
                rewardSetting.adapterVideoSkipped(sdkSupplier);
            }
        }

        @Override
        public void onRewardVerify(boolean bdRewardVerify, Map<String, Object> rewardInfo) {
            try {
                Logger2.debug(TAG, "bd#onRewardVerify : rewardVerify = " + bdRewardVerify + ", rewardInfo = " + rewardInfo);
                // The SDK verdict and the raw reward info are packed into the server-callback
                // object and posted whether or not verification passed; the reward itself is
                // granted only when bdRewardVerify is true.
                EmRewardServerCallBackInf callBackInf = new EmRewardServerCallBackInf();
                callBackInf.bdRewardVerify = bdRewardVerify;
                callBackInf.ylhRewardMap = rewardInfo;
                if (rewardInfo != null && rewardInfo.containsKey("reward_type")) {
                    // reward_type is only logged; it does not change what is posted or granted.
                    Logger2.debug(TAG, "bd#onRewardVerify : reward_type = " + (rewardInfo.get("reward_type")) + " (0:普通奖励, 1:膨胀奖励, 2:翻倍奖励)");
                }
                if (rewardSetting != null) {
                    rewardSetting.postRewardServerInf(callBackInf, sdkSupplier);
                    if (bdRewardVerify) {
                        rewardSetting.adapterAdReward(sdkSupplier);
                    }
                }
            } catch (Throwable e) {
                // Any exception from reward handling is printed and swallowed here, so it does not
                // propagate back into the SDK callback.
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger2.error(TAG, "bd#onVideoDownloadFailed");

            handleFailed("bd_load_fail", "onVideoDownloadFailed", false);
        }

        @Override
        public void onVideoDownloadSuccess() {
            Logger2.debug(TAG, "bd#onVideoDownloadSuccess");

            // A finished video download is the single point where the ad is reported as loaded and
            // then marked as cached, in that order.
            handleSucceed();
            handleCached();
        }

        @Override
        public void playCompletion() {
            Logger2.debug(TAG, "bd#playCompletion");

            if (rewardSetting != null) {
                rewardSetting.adapterVideoComplete(sdkSupplier);
            }
        }
    };


    public BDRewardVideoAdapter(SoftReference<Activity> activity, RewardVideoSetting rewardSetting) {
        super(activity, rewardSetting);
    }

    @Override
    protected void doLoad() {
        // The ad object is created only in successOnMain, so an initialization failure is reported
        // as bd_init_fail without any ad being built.
        BDUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // A null exception yields an empty message instead of a NullPointerException.
                String msg = e != null ? e.getMessage() : "";
                handleFailed("bd_init_fail", msg, false);
            }

            @Override
            public void successOnMain() {
                Logger2.verbose(TAG, "bd#doLoad：bdSlotId=" + sdkSupplier.getAdspotId());

                rewardVideoAd = new RewardVideoAd(getActivity(), sdkSupplier.getAdspotId(), loadAndShowListener);
                rewardVideoAd.load();
            }
        });
    }

    @Override
    protected void doShow() {
        // Showing needs both an ad from doLoad and the SDK reporting it ready; otherwise the
        // attempt is reported as a load failure that names the specific cause.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.setShowDialogOnSkip(true);
            rewardVideoAd.show();
        } else {
            String msg = rewardVideoAd == null ? "rewardVideoAd is null" : "rewardVideoAd is not ready";
            Logger2.error(TAG, "bd#doShow：" + msg);

            handleFailed("bd_load_fail", msg, false);
        }
    }

    @Override
    public int getECPM() {
        // BDUtil.getECPM returns 0 while rewardVideoAd is still null, for example before
        // initialization succeeds or after doDestroy.
        return BDUtil.getECPM(rewardVideoAd);
    }

    @Override
    public void biddingFail(Integer bidEcpm, BiddingLoseType loseType, SdkSupplier sdkSupplier) {
        // Without an ad there is nothing to notify, so the loss report is dropped; the SDK's
        // answer is only logged.
        if (rewardVideoAd != null) {
            LinkedHashMap<String, Object> map = BDUtil.failInfo(bidEcpm, loseType, sdkSupplier);
            rewardVideoAd.biddingFail(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String result, HashMap<String, Object> extra) {
                    Logger2.verbose(TAG, "bd#biddingFail：b=" + isSuccess + ",s=" + result);
                }
            });
        }
    }

    @Override
    public void biddingSuccess(Integer bidEcpm, Integer leftBidEcpm, SdkSupplier sdkSupplier) {
        // The win report is sent only when an ad exists; the SDK's answer is only logged.
        if (rewardVideoAd != null) {
            LinkedHashMap<String, Object> map = BDUtil.successInfo(bidEcpm, leftBidEcpm, sdkSupplier);
            rewardVideoAd.biddingSuccess(map, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isSuccess, String result, HashMap<String, Object> extra) {
                    Logger2.verbose(TAG, "bd#biddingSuccess：b=" + isSuccess + ",s=" + result);
                }
            });
        }
    }

    @Override
    public void doDestroy() {
        // Once the reference is cleared, later getECPM and bidding calls take their no-ad paths.
        if (rewardVideoAd != null) {
            rewardVideoAd=null;
        }
    }
}
