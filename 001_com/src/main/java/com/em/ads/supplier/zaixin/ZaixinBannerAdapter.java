/*
 * Connects the SDK's BannerAd to the BannerAdapter2 lifecycle. doLoad initialises the SDK through
 * ZaixinUtil, and on success startLoadAd builds a new BannerAd sized to the container and starts
 * loading it. The two listener fields turn SDK callbacks into handleSucceed, handleFailed,
 * handleExposure, handleClick and handleClose. A code 1001 no-ad result triggers one delayed
 * reload per doLoad, guarded by mRetriedNotInit and skipped once doDestroy sets the volatile
 * mDestroyed flag. doShow and the bidding callbacks act on whichever ad the latest startLoadAd
 * created.
 */
package com.em.ads.supplier.zaixin;

import app.adapter.BannerAdapter2;

import android.app.Activity;
import android.view.ViewGroup;

import com.em.ads.core.banner.BannerSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.em.ads.utils.ReportExecutor;
import com.quamenia.advert.BannerAd;
import com.quamenia.listener.AdLoadListener;
import com.quamenia.listener.AdViewListener;

import app.base.core.listener.MainThreadInitListener;

import java.lang.ref.SoftReference;

import static com.em.ads.supplier.zaixin.ZaixinConst.ZAIXIN_INIT_FAIL;
import static com.em.ads.supplier.zaixin.ZaixinConst.ZAIXIN_LOAD_FAIL;
import static com.em.ads.supplier.zaixin.ZaixinConst.ZAIXIN_SHOW_EMPTY;
import static com.em.ads.supplier.zaixin.ZaixinConst.ZAIXIN_SHOW_FAIL;

public class ZaixinBannerAdapter extends BannerAdapter2 {
    private static final String TAG = "ZaixinBannerAdapter";

    //广告对象
    private BannerAd mBannerAd;

    //广告加载开始时间
    private long mLoadStartTime = 0L;
    //是否已经重试过（防止死循环）
    private boolean mRetriedNotInit;
    //是否已销毁（销毁后不再执行延时重试）
    private volatile boolean mDestroyed;

    /**
     * Held so startLoadAd can size the request from the container and doShow can place the ad in
     * that same container.
     */
    private BannerSetting setting;

    public ZaixinBannerAdapter(SoftReference<Activity> softReference, BannerSetting setting) {
        super(softReference, setting);
        this.setting = setting;
    }

    @Override
    public int getECPM() {
        // Returns 0 until startLoadAd creates an ad and again after doDestroy clears it; otherwise
        // it is the SDK value cast to int, which drops any fraction.
        return mBannerAd != null ? (int) mBannerAd.getEcpm() : 0;
    }

    @Override
    public void doLoad() {
        // Resetting here gives each doLoad its own single retry; startLoadAd leaves the flag
        // alone, so the delayed reload cannot arm a second one.
        mRetriedNotInit = false;
        ZaixinUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                String reason = e != null ? e.getMessage() : "unknown";
                // A null exception still yields the reason "unknown", and the load ends here
                // without reaching startLoadAd.
                handleFailed(ZAIXIN_INIT_FAIL, reason, false);
            }

            @Override
            public void successOnMain() {
                startLoadAd();
            }
        });
    }

    /**
     * 开始加载广告
     */
    private void startLoadAd() {
        Logger2.info(TAG, "#doLoad：" + sdkSupplier);
        // Each call replaces the previous ad object, the 1001 retry included, so getECPM, doShow
        // and bidding later see only the newest one.
        mBannerAd = new BannerAd(sdkSupplier.getAdspotId());
        mBannerAd.enableDebug();
        mBannerAd.setAdLoadListener(loadListener);
        mBannerAd.setAdViewListener(viewListener);

        //获取Banner容器View
        ViewGroup adContainer = setting.getContainer();
        // The view's width and height as they are at this moment are passed straight to load as
        // the requested size.
        int width = adContainer.getWidth();
        int height = adContainer.getHeight();

        Logger2.info(TAG, "#doLoad：Banner容器尺寸 width=" + width + ", height=" + height);

        //记录加载开始时间
        mLoadStartTime = System.currentTimeMillis();
        Logger2.info(TAG, "#doLoad：开始加载宅心Banner广告，开始时间=" + mLoadStartTime);

        //拉取广告
        mBannerAd.load(getActivity(), width, height);
    }

    /**
     * 广告加载监听器
     */
    private final AdLoadListener loadListener = new AdLoadListener() {
        //广告加载成功回调
        @Override
        public void onLoad() {
            // Measured from the latest startLoadAd, so after a retry the duration covers only the
            // second attempt.
            long loadDuration = System.currentTimeMillis() - mLoadStartTime;
            Logger2.info(TAG, "#onLoad：宅心Banner广告加载成功，耗时=" + loadDuration + "毫秒");
            handleSucceed();
        }

        //广告请求无广告的回调
        @Override
        public void onNoAd(int errorCode, String errorMsg) {
            long loadDuration = System.currentTimeMillis() - mLoadStartTime;
            //核心参数：code + message（可直接用于完整日志项）
            String summary = "code=" + errorCode + ", message=" + errorMsg;

            // Same value as ZaixinConst.ERR_SDK_NOT_INIT, declared locally here.
            final int ERROR_NOT_INIT = 1001;

            //errorCode=1001 SDK未初始化 → 200ms延时后重试一次
            if (errorCode == ERROR_NOT_INIT && !mRetriedNotInit) {
                // Worked case: the first onNoAd(1001, ...) sets the flag and schedules startLoadAd
                // after 200 ms; if that attempt reports 1001 again, the flag is already set, so
                // the code falls through to ZAIXIN_LOAD_FAIL with "code=1001, message=...". Any
                // other code fails at once.
                mRetriedNotInit = true;
                Logger2.warn(TAG, "#onNoAd：1001 SDK未初始化，延时重试一次，" + summary);
                long delayMs = 200L;
                ReportExecutor.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Because the flag is volatile, a doDestroy from any thread during the
                        // wait is seen here and the reload is dropped.
                        if (!mDestroyed) {
                            startLoadAd();
                        }
                    }
                }, delayMs);
                // Returning skips handleFailed, so the base class hears nothing about the first
                // 1001 while the retry is pending.
                return;
            }

            //使用Logger2.error()打印错误日志
            Logger2.error(TAG, "#onNoAd：宅心Banner广告加载失败，耗时=" + loadDuration + "毫秒，" + summary);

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
            // Every close is reported as CloseType.NORMAL.
            handleClose(CloseType.NORMAL);
        }

        //播放资源出错时的回调
        @Override
        public void onResourceError() {
            Logger2.error(TAG, "#onResourceError");
            // A resource error is routed through handleFailed with the show-failure code, not a
            // load code.
            handleFailed(ZAIXIN_SHOW_FAIL, "resource error", false);
        }

        @Override
        public void onReward() {
            Logger2.debug(TAG, "#onReward");
        }
    };

    @Override
    public void doShow() {
        // Needs startLoadAd to have run and doDestroy not yet; otherwise ZAIXIN_SHOW_EMPTY is
        // reported.
        if (mBannerAd != null) {
            //获取Banner容器布局
            ViewGroup adContainer = setting.getContainer();
            if (adContainer != null) {
                //展示广告
                mBannerAd.show(adContainer);
                EnsureUtil.ensureContainer(adContainer);
            } else {
                Logger2.error(TAG, "#doShow：adContainer is null");
                // A null container is reported with the literal code "container_is_null" rather
                // than a ZaixinConst value.
                handleFailed("container_is_null", "adContainer is null", false);
            }
        } else {
            Logger2.error(TAG, "#doShow：mBannerAd is null");
            handleFailed(ZAIXIN_SHOW_EMPTY, "mBannerAd is null", false);
        }
    }

    @Override
    public void biddingFail(Integer winEcpm, BiddingLoseType biddingLoseType, SdkSupplier secondNodeBidding) {
        // Copied to a final local so the callback keeps this ad even if doDestroy clears the field
        // before the helper runs it.
        final BannerAd ad = mBannerAd;
        if (ad == null || winEcpm == null) return;
        // The helper receives the ad, the platform derived from the second bidder and the Integer
        // price; the callback makes the SDK call with the platform and float price it is handed.
        ZaixinUtil.safeBiddingFailed(TAG, ad, ZaixinUtil.biddingPlatform(secondNodeBidding), winEcpm, new ZaixinUtil.BiddingAction() {
            @Override
            public void run(String platform, float price) {
                ad.biddingFailed(platform, price);
            }
        });
    }

    @Override
    public void biddingSuccess(Integer soldEcpm, Integer otherLinkEcpm, SdkSupplier secondNodeBidding) {
        final BannerAd ad = mBannerAd;
        // As in biddingFail, a missing ad or a null sold price means nothing is reported.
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
        //释放资源
        mDestroyed = true;
        // mDestroyed is set before the field is cleared so that a pending retry sees it; after
        // clearing, getECPM returns 0 and doShow reports ZAIXIN_SHOW_EMPTY.
        if (mBannerAd != null) {
            mBannerAd = null;
        }
    }

}
