/*
 * Adapts the rewarded video API of YdSDK. doLoad initialises the SDK through FLUtil.initSdk, then
 * builds a YdVideo for the slot id and requests a video. The shared videoListener reports
 * readiness, clicks, impressions, closes, skips, completion and reward back to the base adapter
 * and its reward setting. doShow plays the video only when it reports ready. Every other method
 * reads the ydVideo field, and doDestroy destroys and clears it.
 */
package com.em.ads.supplier.funlink;

import app.adapter.RewardVideoAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.reward.EmRewardServerCallBackInf;
import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.fl.saas.base.interfaces.AdViewVideoListener;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.ydsdk.YdVideo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class FLRewardVideoAdapter extends RewardVideoAdapter2 {
    private static final String TAG = "FLRewardVideoAdapter";
    private YdVideo ydVideo;

    public FLRewardVideoAdapter(final SoftReference<Activity> activity, final RewardVideoSetting rewardVideoSetting) {
        super(activity, rewardVideoSetting);
    }

    @Override
    protected void doLoad() {
        FLUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // The empty default keeps the message non-null when the init failure comes with no
                // exception.
                String Message = "";
                if (e != null) {
                    Message = e.getMessage();
                }
                handleFailed("fl_init_fail", Message, false);
            }

            @Override
            public void successOnMain() {
                Logger2.debug(TAG, "fl#doLoad：flSlotId=" + sdkSupplier.getAdspotId());
                // Each successful load builds a new YdVideo, which replaces any earlier instance
                // held in the field.
                ydVideo = new YdVideo.Builder(getActivity()).setKey(sdkSupplier.getAdspotId()).setVideoListener(videoListener).build();
                ydVideo.requestRewardVideo();
            }
        });
    }

    @Override
    protected void doShow() {
        // Both checks are needed: a built instance may still be loading, and isReady prevents
        // showing before onVideoPrepared has fired.
        if (ydVideo != null && ydVideo.isReady()) {
            ydVideo.show();
        } else {
            String message = "rewardVideoAd is null";
            // The message separates two cases: "null" when no load has run, and "not ready" when a
            // load is still pending or has failed.
            if (ydVideo != null) {
                message = "rewardVideoAd is not ready";
            }
            Logger2.error(TAG, "fl#doShow：" + message);
            handleFailed("fl_load_fail", message, false);
        }
    }

    @Override
    public int getECPM() {
        // Returns 0 before any load and -1 if the SDK call throws, as FLUtil.getECPM does.
        return FLUtil.getECPM(ydVideo);
    }

    @Override
    public void biddingFail(Integer auctionPrice, BiddingLoseType biddingLoseType, SdkSupplier sdkSupplier) {
        // A loss is uploaded only when an instance exists and a price is given, with 0 as the
        // second price.
        if (ydVideo != null && null != auctionPrice) {
            ydVideo.biddingResultUpload(false, auctionPrice, 0);
        }
    }

    @Override
    public void biddingSuccess(Integer bidPrice, Integer secondPrice, SdkSupplier sdkSupplier) {
        if (ydVideo != null && null != bidPrice) {
            // A null second price becomes 0, so biddingSuccess(600, null, s) uploads (true, 600,
            // 0).
            ydVideo.biddingResultUpload(true, bidPrice, secondPrice == null ? 0 : secondPrice);
        }
    }

    @Override
    public void doDestroy() {
        if (ydVideo != null) {
            ydVideo.destroy();
            // After the field is cleared, doShow reports "rewardVideoAd is null" and getECPM
            // returns 0.
            ydVideo = null;
        }
    }

    private final AdViewVideoListener videoListener = new AdViewVideoListener() {
        @Override
        public void onAdClick(String s) {
            Logger2.verbose(TAG, "fl#onAdClick, s=" + s);
            handleClick();
        }
        @Override
        public void onAdClose() {
            Logger2.info(TAG, "fl#onAdClose");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onAdFailed(YdError error) {
            String info = "code=" + error.getCode() + ",reason=" + error.getMsg();
            Logger2.error(TAG, "fl#onAdFailed：" + info);
            handleFailed("fl_load_fail", info, false);
        }

        @Override
        public void onAdShow() {
            Logger2.verbose(TAG, "fl#onAdShow");
            handleExposure();
        }

        @Override
        public void onSkipVideo() {
            Logger2.verbose(TAG, "fl#onSkip");
            // When rewardSetting is null, skips and completions are not reported.
            if (null != rewardSetting) {
                rewardSetting.adapterVideoSkipped(sdkSupplier);
            }
        }

        @Override
        public void onVideoCompleted() {
            Logger2.verbose(TAG, "fl#onVideoCompleted");
            if (null != rewardSetting) {
                rewardSetting.adapterVideoComplete(sdkSupplier);
            }
        }

        @Override
        public void onVideoPrepared() {
            Logger2.verbose(TAG, "fl#onAdLoaded");
            // The video being prepared, not the request call, is the signal treated as load
            // success.
            handleSucceed();
        }

        @Override
        public void onVideoReward(double v) {
            Logger2.verbose(TAG, "fl#onVideoReward, v=" + v);
            // The whole reward path sits in a try block, so an exception while notifying the
            // setting is only logged and never reaches the SDK's callback.
            try {
                if (null != rewardSetting) {
                    rewardSetting.adapterAdReward(sdkSupplier);
                    // After the local reward callback, the reward amount v is put under the key
                    // "v" in the map sent with the server reward notification.
                    EmRewardServerCallBackInf emRewardServerCallBackInf = new EmRewardServerCallBackInf();
                    final Map<String, Object> rewardMap = new HashMap<>();
                    rewardMap.put("v", v);
                    emRewardServerCallBackInf.ylhRewardMap = rewardMap;
                    rewardSetting.postRewardServerInf(emRewardServerCallBackInf, sdkSupplier);
                }
            } catch (Exception e) {
                Logger2.debug(TAG, "#onRewardVerify：error", e);
            }
        }
    };
}
