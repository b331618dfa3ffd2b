/*
 * Wraps the quamenia RewardVideoAd as a reward video adapter. doLoad initialises the SDK via
 * ZaixinUtil; on main-thread success, startLoadAd creates a new RewardVideoAd wired to the two
 * listener fields. loadListener turns the load result into handleSucceed or handleFailed and
 * retries once after 200 ms on error code 1001, using mRetriedNotInit, which doLoad resets. doShow
 * must follow a successful load; it plays the ad in the current activity, and viewListener then
 * maps exposure, click, reward and close events onto the base class. Bidding outcomes are passed
 * to whichever ad object is current.
 */
package com.em.ads.supplier.zaixin;

import app.adapter.RewardVideoAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.reward.EmRewardServerCallBackInf;
import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.quamenia.advert.RewardVideoAd;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 宅心激励视频广告适配器
 */
public class ZaixinRewardVideoAdapter extends RewardVideoAdapter2 {

    private static final String TAG = "ZaixinRewardVideoAdapter";

    /**
     * Null until startLoadAd runs and again after doDestroy; doShow, getECPM, the bidding methods
     * and the retry check all test it.
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * Reset at every load attempt, so the logged cost measures only the latest attempt.
     */
    private long mLoadStartTime = 0;
    /**
     * Allows exactly one 1001 retry per doLoad; the second 1001 is reported as a failure.
     */
    private boolean mRetriedNotInit;

    /**
     * 激励视频加载回调
     */
    private final AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void onLoad() {
            Logger2.info(TAG, "#onLoad：宅心激励视频加载成功，耗时=" + (System.currentTimeMillis() - mLoadStartTime) + "毫秒");
            handleSucceed();
        }

        @Override
        public void onNoAd(int errCode, String errMsg) {
            long cost = System.currentTimeMillis() - mLoadStartTime;
            String detail = "code=" + errCode + ", message=" + errMsg;
            // 1001 表示 SDK 未初始化，只延时重试一次
            if (errCode == 1001 && !mRetriedNotInit) {
                mRetriedNotInit = true;
                Logger2.warn(TAG, "#onNoAd：1001 SDK未初始化，延时重试一次，" + detail);
                ReportExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A doDestroy during the 200 ms wait nulls the ad, and the retry is then
                        // dropped.
                        if (mRewardVideoAd == null) {
                            return;
                        }
                        startLoadAd();
                    }
                }, 200L);
                // The first 1001 is not reported; the delayed reload decides success or failure.
                return;
            }
            Logger2.error(TAG, "#onNoAd：宅心激励视频加载失败，耗时=" + cost + "毫秒，" + detail);
            // Every other code, and a repeated 1001, ends the load with "zaixin_load_fail" and the
            // code and message in the detail.
            handleFailed("zaixin_load_fail", detail, false);
        }
    };

    /**
     * 激励视频状态/点击/关闭/奖励回调
     */
    private final AdViewListener viewListener = new AdViewListener() {
        @Override
        public void onShow() {
            Logger2.info(TAG, "#onShow");
            handleExposure();
        }

        @Override
        public void onResourceError() {
            Logger2.error(TAG, "#onResourceError");
            // A resource error is reported through handleFailed with its own code
            // "zaixin_show_fail", separate from load failures.
            handleFailed("zaixin_show_fail", "resource error", false);
        }

        @Override
        public void onClick() {
            Logger2.debug(TAG, "#onClick");
            handleClick();
        }

        @Override
        public void onReward() {
            Logger2.debug(TAG, "#onReward：用户获得奖励");
            try {
                // Without a rewardSetting, the reward is only logged.
                if (rewardSetting != null) {
                    // Notifies the setting of the reward first, then posts the server-side reward
                    // info built below.
                    rewardSetting.adapterAdReward(sdkSupplier);
                    EmRewardServerCallBackInf rewardServerCallBackInf = new EmRewardServerCallBackInf();
                    Map<String, Object> ylhRewardMap = new HashMap<>();
                    // The callback info carries a single entry, reward=true.
                    ylhRewardMap.put("reward", true);
                    rewardServerCallBackInf.ylhRewardMap = ylhRewardMap;
                    rewardSetting.postRewardServerInf(rewardServerCallBackInf, sdkSupplier);
                }
            } catch (Exception e) {
                Logger2.debug(TAG, "#onReward：error", e);
            }
        }

        @Override
        public void onClose() {
            Logger2.debug(TAG, "#onClose");
            // Every close is reported as CloseType.NORMAL.
            handleClose(CloseType.NORMAL);
        }
    };

    public ZaixinRewardVideoAdapter(SoftReference<Activity> activityRef, RewardVideoSetting rewardSetting) {
        super(activityRef, rewardSetting);
    }

    private void startLoadAd() {
        Logger2.info(TAG, "#doLoad：" + sdkSupplier);
        // A new instance per attempt, with both listeners attached before load, so a retry starts
        // from a clean object.
        mRewardVideoAd = new RewardVideoAd(sdkSupplier.getAdspotId());
        mRewardVideoAd.enableDebug();
        mRewardVideoAd.setAdLoadListener(loadListener);
        mRewardVideoAd.setAdViewListener(viewListener);
        mLoadStartTime = System.currentTimeMillis();
        Logger2.info(TAG, "#doLoad：开始加载宅心激励视频，开始时间=" + mLoadStartTime);
        mRewardVideoAd.load(getActivity());
    }

    @Override
    public int getECPM() {
        // Returns 0 when no ad exists, before loading or after doDestroy.
        return mRewardVideoAd != null ? (int) mRewardVideoAd.getEcpm() : 0;
    }

    @Override
    public void doDestroy() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd = null;
        }
    }

    @Override
    public void doLoad() {
        // Gives this load request a fresh retry allowance.
        mRetriedNotInit = false;
        ZaixinUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // A null exception becomes the message "unknown".
                String msg = e != null ? e.getMessage() : "unknown";
                handleFailed("zaixin_init_fail", msg, false);
            }

            @Override
            public void successOnMain() {
                startLoadAd();
            }
        });
    }

    @Override
    public void doShow() {
        // Calling doShow before a load has created the ad fails with "zaixin_show_empty"; a
        // missing activity fails with "zaixin_show_fail".
        if (mRewardVideoAd != null) {
            Activity activity = getActivity();
            if (activity != null) {
                mRewardVideoAd.show(activity);
            } else {
                Logger2.error(TAG, "#doShow：activity is null");
                handleFailed("zaixin_show_fail", "activity is null", false);
            }
        } else {
            Logger2.error(TAG, "#doShow：mRewardVideoAd is null");
            handleFailed("zaixin_show_empty", "mRewardVideoAd is null", false);
        }
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType type, SdkSupplier wonSdkSupplier) {
        // A final local pins the current ad for the anonymous action, even if the field changes
        // later.
        final RewardVideoAd ad = mRewardVideoAd;
        // Skipped when there is no ad or the price is null.
        if (ad != null && ecpm != null) {
            ZaixinUtil.safeBiddingFailed(
                    "ZaixinRewardVideoAdapter",
                    ad,
                    ZaixinUtil.biddingPlatform(wonSdkSupplier),
                    ecpm.floatValue(),
                    new ZaixinUtil.BiddingAction() {
                        @Override
                        public void run(String wonPlatform, float price) {
                            ad.biddingFailed(wonPlatform, price);
                        }
                    }
            );
        }
    }

    @Override
    public void biddingSuccess(Integer selfEcpm, Integer secondEcpm, SdkSupplier secSdkSupplier) {
        final RewardVideoAd ad = mRewardVideoAd;
        if (ad != null && selfEcpm != null) {
            ZaixinUtil.safeBiddingSuccess(
                    "ZaixinRewardVideoAdapter",
                    ad,
                    ZaixinUtil.biddingPlatform(secSdkSupplier),
                    selfEcpm.floatValue(),
                    new ZaixinUtil.BiddingAction() {
                        @Override
                        public void run(String wonPlatform, float price) {
                            ad.biddingSuccess(wonPlatform, price);
                        }
                    }
            );
        }
    }
}
