/*
 * Wraps the quamenia SplashAd as a splash adapter. doLoad initialises the SDK through ZaixinUtil,
 * startLoadAd builds a new SplashAd on success, and loadListener reports the result. On error code
 * 1001 it retries once after 200 ms, as tracked by mRetriedNotInit. doShow renders the loaded ad
 * into the container from splashSetting, and viewListener forwards exposure, click and close
 * events to the base class while only logging rewards. Bidding outcomes go to whichever SplashAd
 * is current when they arrive.
 */
package com.em.ads.supplier.zaixin;

import app.adapter.SplashAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.ViewGroup;

import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.quamenia.advert.SplashAd;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;

import java.lang.ref.SoftReference;

/**
 * 宅心开屏广告适配器
 */
public class ZaixinSplashAdapter extends SplashAdapter2 {

    private static final String TAG = "ZaixinSplashAdapter";

    /**
     * Null before startLoadAd and after doDestroy; doShow, getECPM, the retry and the bidding
     * methods all check it.
     */
    private SplashAd mSplashAd;
    /**
     * Rewritten at each attempt, so logged costs refer to the latest load only.
     */
    private long mLoadStartTime = 0;
    /**
     * False after doLoad; the first 1001 sets it, limiting retries to one.
     */
    private boolean mRetriedNotInit;

    /**
     * 开屏加载回调
     */
    private final AdLoadListener loadListener = new AdLoadListener() {
        @Override
        public void onLoad() {
            Logger2.info(TAG, "#onLoad：宅心广告加载成功，耗时=" + (System.currentTimeMillis() - mLoadStartTime) + "毫秒");
            // The splash load reports success without any list check, unlike the native path.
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
                        // Abandons the retry if doDestroy ran during the 200 ms delay.
                        if (mSplashAd == null) {
                            return;
                        }
                        startLoadAd();
                    }
                }, 200L);
                // Suppresses the failure report for the first 1001 and leaves the outcome to the
                // retried load.
                return;
            }
            Logger2.error(TAG, "#onNoAd：宅心广告加载失败，耗时=" + cost + "毫秒，" + detail);
            // Any other code, or a second 1001, fails the load with "zaixin_load_fail".
            handleFailed("zaixin_load_fail", detail, false);
        }
    };

    /**
     * 开屏状态回调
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
            // Resource errors while showing are reported as "zaixin_show_fail".
            handleFailed("zaixin_show_fail", "resource error", false);
        }

        @Override
        public void onClick() {
            Logger2.debug(TAG, "#onClick");
            handleClick();
        }

        @Override
        public void onReward() {
            // Splash ads have no reward to grant, so the event is only logged.
            Logger2.debug(TAG, "#onReward");
        }

        @Override
        public void onClose() {
            Logger2.debug(TAG, "#onClose");
            // All closes are reported as CloseType.NORMAL.
            handleClose(CloseType.NORMAL);
        }
    };

    public ZaixinSplashAdapter(SoftReference<Activity> activityRef, SplashSetting splashSetting) {
        super(activityRef, splashSetting);
    }

    private void startLoadAd() {
        Logger2.info(TAG, "#doLoad：" + sdkSupplier);
        // A new SplashAd per attempt; the listeners and start time are set before load.
        mSplashAd = new SplashAd(sdkSupplier.getAdspotId());
        mSplashAd.enableDebug();
        mSplashAd.setAdLoadListener(loadListener);
        mSplashAd.setAdViewListener(viewListener);

        mLoadStartTime = System.currentTimeMillis();
        Logger2.info(TAG, "#doLoad：开始加载宅心广告，开始时间=" + mLoadStartTime);
        mSplashAd.load(getActivity());
    }

    @Override
    public int getECPM() {
        // Returns 0 until an ad object exists and after doDestroy.
        return mSplashAd != null ? (int) mSplashAd.getEcpm() : 0;
    }

    @Override
    public void doDestroy() {
        if (mSplashAd != null) {
            mSplashAd = null;
        }
    }

    @Override
    public void doLoad() {
        // Each doLoad starts with a fresh one-retry allowance.
        mRetriedNotInit = false;
        ZaixinUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // With no exception object, "unknown" is reported.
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
        if (mSplashAd != null) {
            // The container comes from the splash setting, not from this adapter.
            ViewGroup adContainer = splashSetting.getAdContainer();
            if (adContainer != null) {
                mSplashAd.show(adContainer);
                // The container is passed to EnsureUtil only after show has been called on it.
                EnsureUtil.ensureContainer(adContainer);
            } else {
                Logger2.error(TAG, "#doShow：adContainer is null");
                // A missing container fails with "container_is_null"; a missing ad fails with
                // "zaixin_show_empty".
                handleFailed("container_is_null", "adContainer is null", false);
            }
        } else {
            Logger2.error(TAG, "#doShow：mSplashAd is null");
            handleFailed("zaixin_show_empty", "mSplashAd is null", false);
        }
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType type, SdkSupplier wonSdkSupplier) {
        // A final copy lets the anonymous action act on this instance even if doDestroy nulls the
        // field.
        final SplashAd ad = mSplashAd;
        // Nothing is sent without an ad or a price.
        if (ad != null && ecpm != null) {
            ZaixinUtil.safeBiddingFailed(
                    "ZaixinSplashAdapter",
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
        final SplashAd ad = mSplashAd;
        if (ad != null && selfEcpm != null) {
            ZaixinUtil.safeBiddingSuccess(
                    "ZaixinSplashAdapter",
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
