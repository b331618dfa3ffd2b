/*
 * Connects the SDK's FullScreenAd to the FullScreenVideoAdapter lifecycle. doLoad initialises the
 * SDK through ZaixinUtil, then startLoadAd creates a new ad and loads it for the current activity.
 * The two listener fields turn SDK callbacks into handleSucceed, handleFailed, handleExposure,
 * handleClick and handleClose. A code 1001 no-ad result triggers one delayed reload per doLoad,
 * which is skipped if doDestroy has cleared the ad field in the meantime. doShow needs both a
 * created ad and an activity.
 */
package com.em.ads.supplier.zaixin;

import app.adapter.FullScreenVideoAdapter;

import android.app.Activity;

import com.em.ads.core.full.FullScreenVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.quamenia.advert.FullScreenAd;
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

public class ZaixinFullScreenVideoAdapter extends FullScreenVideoAdapter {
    private static final String TAG = "ZaixinFullScreenVideoAdapter";
    private FullScreenAd mFullScreenAd;

    private long mLoadStartTime = 0L;
    //是否已经重试过（防止死循环）
    private boolean mRetriedNotInit;

    public ZaixinFullScreenVideoAdapter(SoftReference<Activity> softReference, FullScreenVideoSetting setting) {
        super(softReference, setting);
    }

    @Override
    public void biddingFail(Integer winEcpm, BiddingLoseType biddingLoseType, SdkSupplier secondNodeBidding) {
        // Only logs; this adapter passes no bidding result to the ad object.
        Logger2.debug(TAG, "biddingFail: " + winEcpm);
    }

    @Override
    public void biddingSuccess(Integer soldEcpm, Integer otherLinkEcpm, SdkSupplier secondNodeBidding) {
        Logger2.debug(TAG, "biddingSuccess: " + soldEcpm);
    }

    @Override
    public int getECPM() {
        // Returns 0 before startLoadAd and after doDestroy; otherwise it is the SDK value cast to
        // int, which drops any fraction.
        return mFullScreenAd != null ? (int) mFullScreenAd.getEcpm() : 0;
    }

    @Override
    public void doLoad() {
        // Reset for each doLoad so every load request gets exactly one 1001 retry; startLoadAd
        // does not touch the flag.
        mRetriedNotInit = false;

        ZaixinUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                String reason = e != null ? e.getMessage() : "unknown";
                // With a null exception the reason becomes "unknown"; startLoadAd is never
                // reached.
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
        // Replaces any previous ad object, the retry included, so later calls act on the newest
        // one.
        mFullScreenAd = new FullScreenAd(sdkSupplier.getAdspotId());
        //开启debug日志
        mFullScreenAd.enableDebug();
        mFullScreenAd.setAdLoadListener(loadListener);
        mFullScreenAd.setAdViewListener(viewListener);

        //广告加载开始时间
        mLoadStartTime = System.currentTimeMillis();
        Logger2.info(TAG, "#doLoad：开始加载宅心全屏视频，开始时间=" + mLoadStartTime);

        // Only the activity is passed; unlike the banner, no size is requested.
        mFullScreenAd.load(getActivity());
    }

    /**
     * 广告加载监听器
     */
    private final AdLoadListener loadListener = new AdLoadListener() {
        //广告加载成功回调
        @Override
        public void onLoad() {
            // Measured from the latest startLoadAd, so after a retry it covers the second attempt
            // only.
            long loadDuration = System.currentTimeMillis() - mLoadStartTime;
            Logger2.info(TAG, "#onLoad：宅心全屏视频加载成功，耗时=" + loadDuration + "毫秒");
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
                // Trace: the first 1001 sets the flag and reloads after RETRY_NOT_INIT_DELAY_MS
                // (200 ms); a second 1001 finds the flag set and falls through to ZAIXIN_LOAD_FAIL
                // with "code=1001, message=...". Other codes fail immediately.
                mRetriedNotInit = true;
                Logger2.warn(TAG, "#onNoAd：1001 SDK未初始化，延时重试一次，" + summary);
                long delayMs = RETRY_NOT_INIT_DELAY_MS;
                ReportExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared by doDestroy; skip the retry once the adapter is destroyed.
                        if (mFullScreenAd == null) {
                            return;
                        }
                        startLoadAd();
                    }
                }, delayMs);
                // Returning here keeps the first 1001 from reaching handleFailed.
                return;
            }

            //使用Logger2.error()打印错误日志
            Logger2.error(TAG, "#onNoAd：宅心全屏视频加载失败，耗时=" + loadDuration + "毫秒，" + summary);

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
            // The impression is counted when the SDK reports the ad shown, not when doShow calls
            // show().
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
            // All closes are reported as CloseType.NORMAL.
            handleClose(CloseType.NORMAL);
        }

        //播放资源出错时的回调
        @Override
        public void onResourceError() {
            Logger2.error(TAG, "#onResourceError");
            // A playback resource error is reported as a show failure.
            handleFailed(ZAIXIN_SHOW_FAIL, "resource error", false);
        }

        @Override
        public void onReward() {
            // Rewards are only logged; nothing reaches the base class.
            Logger2.debug(TAG, "#onReward");
        }
    };

    @Override
    public void doShow() {
        if (mFullScreenAd != null) {
            Activity activity = getActivity();
            if (activity != null) {
                mFullScreenAd.show(activity);
            } else {
                Logger2.error(TAG, "#doShow：activity is null");
                // A missing activity reports ZAIXIN_SHOW_FAIL and a missing ad reports
                // ZAIXIN_SHOW_EMPTY, so the two cases stay distinct.
                handleFailed(ZAIXIN_SHOW_FAIL, "activity is null", false);
            }
        } else {
            Logger2.error(TAG, "#doShow：mFullScreenAd is null");
            handleFailed(ZAIXIN_SHOW_EMPTY, "mFullScreenAd is null", false);
        }
    }

    @Override
    public void doDestroy() {
        // Clearing the field is the only destroy step; afterwards the pending retry stops, getECPM
        // returns 0 and doShow reports ZAIXIN_SHOW_EMPTY.
        if (mFullScreenAd != null) {
            mFullScreenAd = null;
        }
    }

}
