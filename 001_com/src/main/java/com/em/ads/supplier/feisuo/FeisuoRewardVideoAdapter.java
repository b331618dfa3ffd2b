/*
 * Adapts the Fission SDK's rewarded video to the RewardVideoAdapter2 lifecycle. doLoad waits for
 * FeisuoUtil.initSdk to succeed and then requests one rewarded video. onLoad keeps the first
 * result in mFissionRewardVideo, reports its eCPM as a bid and signals success at once. That
 * stored ad is shared by getECPM, the bidding callbacks and doShow, and doShow attaches the
 * interaction listener before showing. doDestroy releases the ad. SDK events from both listeners
 * become the base class's handleFailed, handleSucceed, handleCached, handleExposure, handleClick
 * and handleClose calls.
 */
package com.em.ads.supplier.feisuo;

import app.adapter.RewardVideoAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.em.ads.core.reward.EmRewardServerCallBackInf;
import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionRewardVideo;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeisuoRewardVideoAdapter extends RewardVideoAdapter2 {

    private static final String TAG = "FeisuoRewardVideoAdapter";

    /**
     * Holds the ad from the latest successful onLoad. It is null until then and again after
     * doDestroy, and every method that uses it checks for null first.
     */
    private IFissionRewardVideo mFissionRewardVideo;

    public FeisuoRewardVideoAdapter(SoftReference<Activity> activityRef, RewardVideoSetting setting) {
        super(activityRef, setting);
    }

    /**
     * Combines the current time in milliseconds with this adapter's hash code, giving strings
     * shaped like feisuo_reward_<millis>_<hash>.
     */
    private String generateRequestId() {
        return "feisuo_reward_" + System.currentTimeMillis() + "_" + hashCode();
    }

    @Override
    protected void doLoad() {
        // The ad request is built only inside the success callback, so nothing is requested until
        // the SDK is initialised or a matching earlier init is reused. Any init failure ends the
        // load as feisuo_init_fail with the exception message, or unknown when there is none.
        FeisuoUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                final String errMsg = e != null ? e.getMessage() : "unknown";
                handleFailed("feisuo_init_fail", errMsg, false);
            }

            @Override
            public void successOnMain() {
                Logger2.info(TAG, "#doLoad：" + sdkSupplier);

                FissionSlot.Builder slot = new FissionSlot.Builder()
                        .setContext(getActivity())
                        .setRequestId(generateRequestId())
                        .setSlotType(5) // 激励视频
                        .setSlotId(sdkSupplier.getAdspotId())
                        .setCount(1);

                FissionSdk.getLoadManager().loadRewardVideo(slot.build(), loadListener);
            }
        });
    }

    /**
     * 加载监听器
     */
    private final IFissionLoadManager.RewardVideoLoadListener loadListener = new IFissionLoadManager.RewardVideoLoadListener() {
        @Override
        public void onLoad(List<IFissionRewardVideo> list) {
            Logger2.info(TAG, "#onLoad：list size=" + (list != null ? list.size() : 0));

            // A null or empty result counts as a load failure, and the ad stored from an earlier
            // load is left untouched.
            if (list == null || list.isEmpty()) {
                Logger2.error(TAG, "#onLoad：Reward video list is empty");
                handleFailed("feisuo_load_fail", "Reward video list is empty", false);
                return;
            }

            // Only the first ad is kept, which matches the count of 1 in the request. Its eCPM is
            // reported back as a winning bid right away, and handleSucceed runs even if that first
            // element is null.
            mFissionRewardVideo = list.get(0);
            if (mFissionRewardVideo != null) {
                // 获取 eCPM 并通知出价成功
                int eCPM = mFissionRewardVideo.getECpm();
                mFissionRewardVideo.onBidSuccess(String.valueOf(eCPM));  // 参数为字符串类型
            }
            handleSucceed();
        }

        @Override
        public void onMaterialCached() {
            Logger2.info(TAG, "#onMaterialCached");
            // Success was already signalled in onLoad, so material caching is reported separately
            // through handleCached.
            handleCached();
        }

        @Override
        public void onMaterialCacheFailed(int code, String msg) {
            final String errMsg = "code=" + code + ", msg=" + msg;
            Logger2.error(TAG, "#onMaterialCacheFailed：" + errMsg);
            handleFailed("feisuo_load_fail", errMsg, false);
        }

        @Override
        public void onError(int code, String msg) {
            final String errMsg = "code=" + code + ", msg=" + msg;
            Logger2.error(TAG, "#onError：" + errMsg);
            handleFailed("feisuo_load_fail", errMsg, false);
        }
    };

    /**
     * 展示监听器
     */
    private final IFissionRewardVideo.RewardVideoInteractionListener showListener = new IFissionRewardVideo.RewardVideoInteractionListener() {

        @Override
        public void onVideoComplete() {
            Logger2.debug(TAG, "#onVideoComplete");
            if (rewardSetting != null) {
                rewardSetting.adapterVideoComplete(sdkSupplier);
            }
        }

        @Override
        public void onVideoError() {
            Logger2.error(TAG, "#onVideoError");
            handleFailed("feisuo_show_fail", "Video play error", false);
        }

        @Override
        public void onShow() {
            Logger2.info(TAG, "#onShow");
            handleExposure();
        }

        @Override
        public void onClick(View view) {
            Logger2.debug(TAG, "#onClick");
            handleClick();
        }

        @Override
        public void onClose() {
            Logger2.debug(TAG, "#onClose");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onShowFailed(int code, String msg) {
            final String errMsg = "code=" + code + ", msg=" + msg;
            Logger2.error(TAG, "#onShowFailed：" + errMsg);
            handleFailed("feisuo_show_fail", errMsg, false);
        }

        @Override
        public void onRewardVerify(boolean isReward, int amount, Bundle extra) {
            Logger2.debug(TAG, "#onRewardVerify：isReward=" + isReward + ", amount=" + amount);
            // Rewards are forwarded only when the SDK confirms them; a false verdict is only
            // logged.
            if (isReward) {
                try {
                    if (rewardSetting != null) {
                        rewardSetting.adapterAdReward(sdkSupplier);
                        EmRewardServerCallBackInf inf = new EmRewardServerCallBackInf();
                        Map<String, Object> extraMapData = new HashMap<>();
                        extraMapData.put("isReward", isReward);
                        extraMapData.put("amount", amount);
                        if (extra != null) {
                            // Bundle entries are copied after isReward and amount, so a Bundle key
                            // with either name replaces the value put above.
                            for (String key : extra.keySet()) {
                                extraMapData.put(key, extra.get(key));
                            }
                        }
                        inf.ylhRewardMap = extraMapData;
                        rewardSetting.postRewardServerInf(inf, sdkSupplier);
                    }
                } catch (Exception e) {
                    // Any exception raised while handling the reward is caught and logged at debug
                    // level, so it does not escape into the SDK callback.
                    Logger2.debug(TAG, "#onRewardVerify：error", e);
                }
            }
        }
    };

    @Override
    public int getECPM() {
        // 从 SDK 获取 eCpm，没有广告时返回 0
        if (mFissionRewardVideo != null) {
            return mFissionRewardVideo.getECpm();
        }
        return 0;
    }

    @Override
    public void biddingSuccess(Integer highestLossPrice, Integer lowestWinPrice, SdkSupplier winSupl) {
        // Sends a second onBidSuccess, after the eCPM one sent from onLoad, with highestLossPrice
        // as the price. Nothing is sent when either the ad or the price is null.
        if (mFissionRewardVideo != null && highestLossPrice != null) {
            mFissionRewardVideo.onBidSuccess(String.valueOf(highestLossPrice));
        }
    }

    @Override
    public void biddingFail(Integer highestLossPrice, BiddingLoseType type, SdkSupplier winSupl) {
        if (mFissionRewardVideo != null && highestLossPrice != null) {
            // The win price is highestLossPrice only when a winning supplier is known, and the
            // second argument is always empty. For example, 120 with a winner sends
            // onBidFail("120", ""), while 120 with no winner sends onBidFail("", "").
            final String winPrice = winSupl != null ? String.valueOf(highestLossPrice) : "";
            mFissionRewardVideo.onBidFail(winPrice, "");
        }
    }

    @Override
    protected void doShow() {
        // The listener is attached before showReward so that show, click, close and reward events
        // reach the base class. With no stored ad, the show fails as feisuo_show_empty.
        if (mFissionRewardVideo != null) {
            // 设置交互监听器
            mFissionRewardVideo.setRewardInteractionListener(showListener);

            // 设置 extraInfo
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("supplier", "feisuo");
            extraInfo.put("timestamp", System.currentTimeMillis());
            mFissionRewardVideo.addExtraInfo(extraInfo);

            // 显示激励视频
            mFissionRewardVideo.showReward(getActivity());

            Logger2.debug(TAG, "#doShow：飞梭激励视频广告展示");
        } else {
            Logger2.error(TAG, "#doShow：mFissionRewardVideo is null");
            handleFailed("feisuo_show_empty", "mFissionRewardVideo is null", false);
        }
    }

    @Override
    public void doDestroy() {
        // Destroying and clearing the reference makes later getECPM calls return 0 and later
        // doShow calls fail as feisuo_show_empty.
        if (mFissionRewardVideo != null) {
            mFissionRewardVideo.destroy();
            mFissionRewardVideo = null;
        }
    }
}
