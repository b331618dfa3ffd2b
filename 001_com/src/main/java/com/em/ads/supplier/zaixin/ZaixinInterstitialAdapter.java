/*
 * Connects the SDK's InterstitialAd to the InterstitialAdapter2 lifecycle. doLoad initialises the
 * SDK through ZaixinUtil, then startLoadAd creates a new ad and loads it for the current activity.
 * The two listener fields map SDK callbacks onto the base class's success, failure, exposure,
 * click and close handlers. A code 1001 no-ad result triggers one delayed reload per doLoad,
 * dropped if doDestroy has cleared the ad field. doShow and the bidding methods use the ad held at
 * the time of the call, and do nothing useful once it is null.
 */
package com.em.ads.supplier.zaixin;

import app.adapter.InterstitialAdapter2;

import android.app.Activity;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.quamenia.advert.InterstitialAd;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;

import app.base.core.listener.MainThreadInitListener;

import java.lang.ref.SoftReference;

import static com.em.ads.supplier.zaixin.ZaixinConst.ERR_SDK_NOT_INIT;
import static com.em.ads.supplier.zaixin.ZaixinConst.RETRY_NOT_INIT_DELAY_MS;
import static com.em.ads.supplier.zaixin.ZaixinConst.ZAIXIN_INIT_FAIL;
import static com.em.ads.supplier.zaixin.ZaixinConst.ZAIXIN_LOAD_FAIL;
import static com.em.ads.supplier.zaixin.ZaixinConst.ZAIXIN_SHOW_EMPTY;
import static com.em.ads.supplier.zaixin.ZaixinConst.ZAIXIN_SHOW_FAIL;

public class ZaixinInterstitialAdapter extends InterstitialAdapter2 {
    private static final String TAG = "ZaixinInterstitialAdapter";
    private InterstitialAd mInterstitialAd;

    private long mLoadStartTime = 0L;//广告加载开始时间
    private boolean mRetriedNotInit;   //是否已经重试过（防止死循环）

    public ZaixinInterstitialAdapter(SoftReference<Activity> softReference, InterstitialSetting adSetting) {
        super(softReference, adSetting);
    }

    @Override
    public int getECPM() {
        // Returns 0 before startLoadAd and after doDestroy; otherwise it is the SDK value cast to
        // int, which drops any fraction.
        return mInterstitialAd != null ? (int) mInterstitialAd.getEcpm() : 0;
    }

    @Override
    public void doLoad() {
        // Reset per doLoad so each load gets one 1001 retry; startLoadAd leaves the flag set,
        // which stops a second retry.
        mRetriedNotInit = false;

        ZaixinUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                String reason = e != null ? e.getMessage() : "unknown";
                // A null exception yields the reason "unknown", and startLoadAd is not called.
                handleFailed(ZAIXIN_INIT_FAIL, reason, false);
            }

            @Override
            public void successOnMain() {
                startLoadAd();
            }
        });
    }

    private void startLoadAd() {
        Logger2.info(TAG, "#doLoad：" + sdkSupplier);
        // Each call discards the previous ad, the retry included, so getECPM, doShow and bidding
        // see only the newest.
        mInterstitialAd = new InterstitialAd(sdkSupplier.getAdspotId());
        //开启debug日志
        mInterstitialAd.enableDebug();
        mInterstitialAd.setAdLoadListener(loadListener);
        mInterstitialAd.setAdViewListener(viewListener);

        //广告加载开始时间
        mLoadStartTime = System.currentTimeMillis();
        Logger2.info(TAG, "#doLoad：开始加载宅心插屏广告，开始时间=" + mLoadStartTime);

        // Only the activity is passed; no size is requested.
        mInterstitialAd.load(getActivity());
    }

    /**
     * 广告加载监听器
     */
    private final AdLoadListener loadListener = new AdLoadListener() {
        //广告加载成功回调
        @Override
        public void onLoad() {
            // Timed from the latest startLoadAd, so after a retry only the second attempt is
            // counted.
            long loadDuration = System.currentTimeMillis() - mLoadStartTime;
            Logger2.info(TAG, "#onLoad：宅心插屏广告加载成功，耗时=" + loadDuration + "毫秒");
            handleSucceed();
        }

        //广告请求无广告的回调
        @Override
        public void onNoAd(int errorCode, String errorMsg) {
            long loadDuration = System.currentTimeMillis() - mLoadStartTime;
            //核心参数：code + message（可直接用于完整日志项）
            String summary = "code=" + errorCode + ", message=" + errorMsg;

            //errorCode=1001 SDK未初始化 → 200ms延时后重试一次
            if (errorCode == ERR_SDK_NOT_INIT && !mRetriedNotInit) {
                // Trace: the first 1001 sets the flag and reloads after 200 ms; a repeated 1001
                // then skips this branch and reports ZAIXIN_LOAD_FAIL with "code=1001,
                // message=...". Any other code fails straight away.
                mRetriedNotInit = true;
                Logger2.warn(TAG, "#onNoAd：1001 SDK未初始化，延时重试一次，" + summary);
                long delayMs = RETRY_NOT_INIT_DELAY_MS;
                ReportExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null field means doDestroy ran during the delay, so no new ad is
                        // created after destruction.
                        if (mInterstitialAd == null) return;
                        startLoadAd();
                    }
                }, delayMs);
                // Returning keeps the first 1001 from reaching handleFailed.
                return;
            }

            //使用Logger2.error()打印错误日志
            Logger2.error(TAG, "#onNoAd：宅心插屏广告加载失败，耗时=" + loadDuration + "毫秒，" + summary);

            //通知媒体广告加载失败
            handleFailed(ZAIXIN_LOAD_FAIL, summary, false);
        }
    };

    /**
     * 广告视图监听器
     */
    private final AdViewListener viewListener = new AdViewListener() {
        //广告展示回调 —— 此时才算曝光
        @Override
        public void onShow() {
            Logger2.info(TAG, "#onShow");
            // The impression is counted on the SDK's show callback, not on the show() call in
            // doShow.
            handleExposure();
        }

        //广告点击回调
        @Override
        public void onClick() {
            Logger2.debug(TAG, "#onClick");
            handleClick();
        }

        //广告关闭回调
        @Override
        public void onClose() {
            Logger2.debug(TAG, "#onClose");
            // Every close is reported as CloseType.NORMAL.
            handleClose(CloseType.NORMAL);
        }

        //播放资源出错时的回调
        @Override
        public void onResourceError() {
            Logger2.error(TAG, "#onResourceError");
            // A resource error is reported through handleFailed as a show failure.
            handleFailed(ZAIXIN_SHOW_FAIL, "resource error", false);
        }

        @Override
        public void onReward() {
            // Reward callbacks are only logged.
            Logger2.debug(TAG, "#onReward");
        }
    };

    @Override
    public void doShow() {
        if (mInterstitialAd != null) {
            Activity activity = getActivity();
            if (activity != null) {
                mInterstitialAd.show(activity);
            } else {
                Logger2.error(TAG, "#doShow：activity is null");
                // A missing activity reports ZAIXIN_SHOW_FAIL, while a missing ad reports
                // ZAIXIN_SHOW_EMPTY.
                handleFailed(ZAIXIN_SHOW_FAIL, "activity is null", false);
            }
        } else {
            Logger2.error(TAG, "#doShow：mInterstitialAd is null");
            handleFailed(ZAIXIN_SHOW_EMPTY, "mInterstitialAd is null", false);
        }
    }

    @Override
    public void biddingFail(Integer winEcpm, BiddingLoseType biddingLoseType, SdkSupplier secondNodeBidding) {
        // Copied to a final local so the callback still has this ad if doDestroy clears the field
        // before the helper runs it.
        final InterstitialAd ad = mInterstitialAd;
        // Without an ad or a winning price, nothing is reported.
        if (ad == null || winEcpm == null) return;
        // The helper gets the ad, the platform derived from the second bidder and the Integer
        // price; the callback makes the SDK call with the platform and float price it receives.
        ZaixinUtil.safeBiddingFailed(TAG, ad, ZaixinUtil.biddingPlatform(secondNodeBidding), winEcpm, new ZaixinUtil.BiddingAction() {
            @Override
            public void run(String platform, float price) {
                ad.biddingFailed(platform, price);
            }
        });
    }

    @Override
    public void biddingSuccess(Integer soldEcpm, Integer otherLinkEcpm, SdkSupplier secondNodeBidding) {
        final InterstitialAd ad = mInterstitialAd;
        // As in biddingFail, a missing ad or a null sold price skips reporting.
        if (ad == null || soldEcpm == null) return;
        ZaixinUtil.safeBiddingSuccess(TAG, ad, ZaixinUtil.biddingPlatform(secondNodeBidding), soldEcpm, new ZaixinUtil.BiddingAction() {
            @Override
            public void run(String platform, float price) {
                ad.biddingSuccess(platform, price);
            }
        });
    }

    @Override
    public void doDestroy() {
        // Clearing the field is the only destroy step; afterwards the pending retry stops, getECPM
        // returns 0 and doShow reports ZAIXIN_SHOW_EMPTY.
        if (mInterstitialAd != null) {
            mInterstitialAd = null;
        }
    }

}
