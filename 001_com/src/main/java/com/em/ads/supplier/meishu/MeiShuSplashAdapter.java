/*
 * Adapts the MeiShu splash SDK to the SplashAdapter2 lifecycle. doLoad waits for
 * MeiShuUtils.initSdk, checks that an activity and the ad container from splashSetting exist, then
 * starts a SplashAdEventLoader for a full-screen slot built from the supplier's adspot id.
 * onLoadSuccess keeps the returned ISplashAd in splashAd and calls handleSucceed; getECPM reads
 * that ad, and doShow renders it into the container after attaching interactionListener. Failures
 * at each stage go to handleFailed with a MeiShuConst code, while the skip, tick and time-over
 * callbacks are only logged.
 */
package com.em.ads.supplier.meishu;

import app.adapter.SplashAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.ViewGroup;

import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdEventLoader;
import com.meishu.sdk.core.ad.splash.SplashAdLoadListener;
import com.meishu.sdk.core.ad.splash.SplashInteractionListener;
import com.meishu.sdk.core.utils.AdError;

import java.lang.ref.SoftReference;

import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_INIT_FAIL;
import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_LOAD_FAIL;
import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_RENDER_FAIL;
import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_SHOW_EMPTY;
import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_SHOW_FAIL;

/**
 * <pre>
 * 描述：美数SDK开屏广告适配器
 * </pre>
 */
public class MeiShuSplashAdapter extends SplashAdapter2 {
    private static final String TAG = "MeiShuSplashAdapter";

    private SplashAdEventLoader splashAdLoader;
    /**
     * Set just before loadAd and subtracted from the current time in onLoadFail and onLoadSuccess
     * to log the request's duration in milliseconds.
     */
    private long mLoadStartTime = 0;


    public MeiShuSplashAdapter(SoftReference<Activity> activityRef, SplashSetting settings) {
        super(activityRef, settings);
    }

    /**
     * Bidding outcomes are only logged; no adapter state depends on them.
     */
    @Override
    public void biddingFail(Integer winEcpm, BiddingLoseType loseType, SdkSupplier supplier) {
        Logger2.debug(TAG, "#biddingFail：bidEcpm=" + winEcpm);
    }

    @Override
    public void biddingSuccess(Integer ecpm, Integer secEcpm, SdkSupplier supplier) {
        Logger2.debug(TAG, "#biddingSuccess：bidEcpm=" + ecpm);
    }

    @Override
    protected void doLoad() {
        // No request is made until init succeeds; an init failure is reported as MEISHU_INIT_FAIL.
        MeiShuUtils.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.info(TAG, "#doLoad：" + sdkSupplier);

                Activity pActivity = getActivity();
                // getActivity is read after init completes; a null result ends the load with
                // MEISHU_LOAD_FAIL.
                if (pActivity == null) {
                    Logger2.warn(TAG, "#doLoad：activity is null");
                    handleFailed(MEISHU_LOAD_FAIL, "activity is null", false);
                    return;
                }

                ViewGroup container = splashSetting.getAdContainer();
                // The container is not handed to the loader; checking it here makes a missing
                // container fail at load time and not only at doShow.
                if (container == null) {
                    Logger2.warn(TAG, "#doLoad：container is null");
                    handleFailed(MEISHU_LOAD_FAIL, "container is null", false);
                    return;
                }

                try {
                    // 构建广告请求
                    MsAdSlot splashAdSlot = new MsAdSlot.Builder()
                            .setPid(sdkSupplier.getAdspotId())
                            .setSplashIsFullScreen(true) //设置开屏是否全屏显示
                            .build();

                    // 调用广告接口,请求广告
                    splashAdLoader = new SplashAdEventLoader(pActivity, splashAdSlot, loadListener, 5000);
                    // Recorded before loadAd, so a callback fired during loadAd still has a valid
                    // start time.
                    mLoadStartTime = System.currentTimeMillis();
                    Logger2.info(TAG, "#doLoad：开始加载美数开屏广告，开始时间=" + mLoadStartTime);
                    splashAdLoader.loadAd();
                } catch (Exception e) {
                    String errorMsg = "load exception: " + e.getMessage();
                    Logger2.debug(TAG, "#doLoad：" + errorMsg, e);
                    handleFailed(MEISHU_LOAD_FAIL, errorMsg, false);
                }
            }

            @Override
            public void failOnMain(Exception e) {
                String errorMsg = (e != null) ? e.getMessage() : "unknown";
                handleFailed(MEISHU_INIT_FAIL, errorMsg, false);
            }
        });
    }


    /**
     * Stored only by onLoadSuccess and cleared by doDestroy; while null, getECPM returns 0 and
     * doShow reports MEISHU_SHOW_EMPTY.
     */
    private ISplashAd splashAd;

    @Override
    public int getECPM() {
        // Parses the ad's ecpm string as an int: "80" gives 80, a missing ad or data gives 0, and
        // a null or non-integer string such as "3.5" throws inside the try and also gives 0.
        if (splashAd != null && splashAd.getData() != null) {
            try {
                String ecpm = splashAd.getData().getEcpm();
                return Integer.parseInt(ecpm);
            } catch (Exception e) {
                Logger2.warn(TAG, "#getECPM：" + e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    @Override
    protected void doShow() {
        // The checks run in the order ad, activity, container, and the first one missing decides
        // the error code.
        if (splashAd == null) {
            //广告为空
            Logger2.warn(TAG, "#doShow：splashAd is null");
            handleFailed(MEISHU_SHOW_EMPTY, "splashAd is null", false);
            return;
        }

        Activity mActivity = getActivity();
        // The activity is not passed to showAd, but a missing one still fails the show with
        // MEISHU_SHOW_FAIL.
        if (mActivity == null) {
            Logger2.warn(TAG, "#doShow：activity is null");
            handleFailed(MEISHU_SHOW_FAIL, "activity is null", false);
            return;
        }

        final ViewGroup container = splashSetting.getAdContainer();
        if (container == null) {
            Logger2.warn(TAG, "#doShow：container is null");
            handleFailed(MEISHU_SHOW_FAIL, "container is null", false);
            return;
        }

        try {
            //展示广告
            Logger2.info(TAG, "#doShow：展示美数开屏广告");
            // Attaching the listener before showAd lets click, close and exposure reach
            // handleClick, handleClose and handleExposure.
            splashAd.setInteractionListener(interactionListener);
            splashAd.showAd(container);
        } catch (Exception e) {
            String errorMsg = "show exception: " + e.getMessage();
            Logger2.debug(TAG, "#doShow：" + errorMsg, e);
            handleFailed(MEISHU_SHOW_FAIL, errorMsg, false);
        }
    }

    @Override
    protected void doDestroy() {
        // Only clears references; nothing is called on the ad or the loader.
        if (splashAd != null) {
            splashAd = null;
        }
        splashAdLoader = null;
    }


    // 广告加载回调接口
    private final SplashAdLoadListener loadListener = new SplashAdLoadListener() {

        //加载失败
        @Override
        public void onLoadFail(AdError adError) {
            long duration = System.currentTimeMillis() - mLoadStartTime;
            String errorMsg = "code=" + adError.getCode() + ", message=" + adError.getMessage();
            Logger2.warn(TAG, "#onLoadFail：美数开屏加载失败，耗时=" + duration + "毫秒，" + errorMsg);
            handleFailed(MEISHU_LOAD_FAIL, errorMsg, false);
        }

        //广告渲染失败
        @Override
        public void onAdFail(ISplashAd splashAd, AdError adError, int adType) {
            // Render failures map to MEISHU_RENDER_FAIL; the ad argument shadows the field and is
            // not stored.
            String errorMsg = "code=" + adError.getCode() + ", message=" + adError.getMessage() + ", type=" + adType;
            Logger2.warn(TAG, "#onAdFail：美数开屏渲染失败，" + errorMsg);
            handleFailed(MEISHU_RENDER_FAIL, errorMsg, false);
        }

        //广告加载成功
        @Override
        public void onLoadSuccess(ISplashAd splashAd) {
            long duration = System.currentTimeMillis() - mLoadStartTime;
            Logger2.info(TAG, "#onLoadSuccess：美数开屏加载成功，耗时=" + duration + "毫秒");
            // Qualified with the outer class because the parameter named splashAd shadows the
            // field; doShow and getECPM read this stored ad.
            MeiShuSplashAdapter.this.splashAd = splashAd;
            handleSucceed();
        }

        //广告渲染成功
        @Override
        public void onRenderSuccess(ISplashAd splashAd) {
            // Only logged; success was already reported at onLoadSuccess.
            Logger2.info(TAG, "#onRenderSuccess：美数开屏渲染成功");
        }
    };

    // 广告交互回调接口
    private final SplashInteractionListener interactionListener = new SplashInteractionListener() {

        @Override
        public void onAdClicked() {
            Logger2.debug(TAG, "#onAdClicked");
            handleClick();
        }

        @Override
        public void onAdClosed() {
            Logger2.debug(TAG, "#onAdClosed");
            // Every close is reported as CloseType.NORMAL.
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onSkip() {
            // Skip, tick and time-over are only logged; the adapter reports a close only from
            // onAdClosed.
            Logger2.debug(TAG, "#onSkip");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.debug(TAG, "#onTick：" + millisUntilFinished);
        }

        @Override
        public void onTimeOver() {
            Logger2.debug(TAG, "#onTimeOver");
        }

        @Override
        public void onAdExposure() {
            Logger2.info(TAG, "#onAdExposure");
            handleExposure();
        }
    };
}
