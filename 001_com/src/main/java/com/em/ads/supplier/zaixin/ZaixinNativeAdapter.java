/*
 * Wraps a quamenia FeedAd as a native express ad. doLoad initialises the SDK through ZaixinUtil;
 * on main-thread success, startLoadAd builds a fresh FeedAd and loads it, and the shared
 * loadListener turns the result into handleSucceed or handleFailed. Because doShow does nothing,
 * callers read the loaded FeedAdData items from mAdDataList through the getters. doLoad and the
 * listener share mRetriedNotInit, so error code 1001 triggers at most one delayed reload per
 * doLoad call. Bidding outcomes go to the current FeedAd, and doDestroy drops both the ad and the
 * list.
 */
package com.em.ads.supplier.zaixin;

import app.adapter.NativeExpressAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.nati.NativeExpressSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.quamenia.advert.FeedAd;
import com.quamenia.advert.FeedAdData;
import com.quamenia.listener.FeedLoadListener;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 宅心信息流广告适配器，doShow 空实现
 */
public class ZaixinNativeAdapter extends NativeExpressAdapter {

    private static final String TAG = "ZaixinNativeAdapter";

    private FeedAd mFeedAd;
    private List<FeedAdData> mAdDataList;
    /**
     * Set just before each load so the callbacks can log elapsed milliseconds; a retry resets it,
     * so the logged cost covers only the latest attempt.
     */
    private long mLoadStartTime = 0;
    /**
     * Cleared by doLoad and set by the first 1001 error, so a second 1001 in the same load falls
     * through to handleFailed.
     */
    private boolean mRetriedNotInit;

    /**
     * 信息流加载回调
     */
    private final FeedLoadListener loadListener = new FeedLoadListener() {
        @Override
        public void onLoad(List<FeedAdData> list) {
            long cost = System.currentTimeMillis() - mLoadStartTime;
            Logger2.info(TAG, "#onLoad：宅心信息流广告加载成功，耗时=" + cost + "毫秒，广告数量=" + (list != null ? list.size() : 0));
            // The list is stored before the emptiness check, so after an empty result the getters
            // see that empty or null list rather than an earlier one.
            mAdDataList = list;
            // A null or empty list counts as a failure, so handleSucceed is reached only with at
            // least one ad.
            if (list == null || list.isEmpty()) {
                handleFailed("zaixin_load_empty", "广告列表为空", false);
            } else {
                handleSucceed();
            }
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
                        // Skips the retry when doDestroy has nulled mFeedAd during the 200 ms
                        // delay.
                        if (mFeedAd == null) {
                            return;
                        }
                        startLoadAd();
                    }
                }, 200L);
                // Returning here keeps the first 1001 from reporting failure and leaves the
                // outcome to the retried load.
                return;
            }
            Logger2.error(TAG, "#onNoAd：宅心信息流广告加载失败，耗时=" + cost + "毫秒，" + detail);
            handleFailed("zaixin_load_fail", detail, false);
        }
    };

    public ZaixinNativeAdapter(SoftReference<Activity> activityRef, NativeExpressSetting nativeSetting) {
        super(activityRef, nativeSetting);
    }

    private void startLoadAd() {
        Logger2.info(TAG, "#doLoad：" + sdkSupplier);
        // Each call replaces mFeedAd with a new instance, so a retry does not reuse the object
        // that reported 1001.
        mFeedAd = new FeedAd(sdkSupplier.getAdspotId());
        mFeedAd.enableDebug();
        mFeedAd.setAdLoadListener(loadListener);
        mLoadStartTime = System.currentTimeMillis();
        Logger2.info(TAG, "#doLoad：开始加载宅心信息流广告，开始时间=" + mLoadStartTime);
        // The listener and start time are set before load, so the callbacks find both in place.
        mFeedAd.load(getActivity());
    }

    @Override
    public void doShow() {
        // 信息流无需主动 show
        Logger2.debug(TAG, "#doShow：信息流广告不需要主动显示");
    }

    @Override
    public void doDestroy() {
        if (mFeedAd != null) {
            mFeedAd = null;
        }
        if (mAdDataList != null) {
            mAdDataList.clear();
            mAdDataList = null;
        }
    }

    @Override
    public void doLoad() {
        // Resets the one-retry allowance, so each new load request gets its own retry.
        mRetriedNotInit = false;
        ZaixinUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // A null exception is reported with the message "unknown".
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
    public void biddingFail(Integer ecpm, BiddingLoseType type, SdkSupplier wonSdkSupplier) {
        // Copying the field into a final local lets the anonymous action use it and pins the
        // instance even if doDestroy clears the field meanwhile.
        final FeedAd ad = mFeedAd;
        // Nothing is reported when no ad was created or no price was given.
        if (ad != null && ecpm != null) {
            ZaixinUtil.safeBiddingFailed(
                    "ZaixinNativeAdapter",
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
        final FeedAd ad = mFeedAd;
        if (ad != null && selfEcpm != null) {
            ZaixinUtil.safeBiddingSuccess(
                    "ZaixinNativeAdapter",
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

    @Override
    public int getECPM() {
        // Returns 0 before the first load attempt and after doDestroy; otherwise it returns the
        // SDK's ecpm cast to int.
        return mFeedAd != null ? (int) mFeedAd.getEcpm() : 0;
    }

    /**
     * 获取加载到的广告数据列表
     */
    public List<FeedAdData> getAdDataList() {
        return mAdDataList;
    }

    /**
     * 获取指定位置的广告数据
     */
    public FeedAdData getAdData(int index) {
        // Out-of-range indices give null instead of throwing; with 3 ads, index 3 or -1 returns
        // null.
        if (mAdDataList != null && index >= 0 && index < mAdDataList.size()) {
            return mAdDataList.get(index);
        }
        return null;
    }

    /**
     * 获取广告数量
     */
    public int getAdDataCount() {
        // Zero when nothing has loaded, when the load returned null, or after doDestroy.
        return mAdDataList != null ? mAdDataList.size() : 0;
    }
}
