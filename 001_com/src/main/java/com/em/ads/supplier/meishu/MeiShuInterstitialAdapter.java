/*
 * Adapts the MeiShu interstitial SDK to the InterstitialAdapter2 lifecycle. doLoad waits for
 * MeiShuUtils.initSdk, then builds an MsAdSlot from the supplier's adspot id and starts an
 * InterstitialAdEventLoader wired to loadListener. onLoadSuccess stores the returned ad in
 * interstitialAd and calls handleSucceed; getECPM reads that field, and doShow displays it after
 * attaching interactionListener, which forwards click, close and exposure events. Failures from
 * init through render and show go to handleFailed with a MeiShuConst code, and doDestroy drops the
 * ad and loader references.
 */
package com.em.ads.supplier.meishu;

import app.adapter.InterstitialAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.interstitial.InterstitialAd;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdEventLoader;
import com.meishu.sdk.core.ad.interstitial.InterstitialAdLoadListener;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdError;

import java.lang.ref.SoftReference;

import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_INIT_FAIL;
import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_LOAD_FAIL;
import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_RENDER_FAIL;
import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_SHOW_EMPTY;
import static com.em.ads.supplier.meishu.MeiShuConst.MEISHU_SHOW_FAIL;

/**
 * <pre>
 * 描述：美数SDK插屏广告适配器
 * </pre>
 */
public class MeiShuInterstitialAdapter extends InterstitialAdapter2 {
    private static final String TAG = "MeiShuInterstitialAdapter";
    private InterstitialAdEventLoader interstitialAdLoader;
    /**
     * Set just before loadAd; the load callbacks subtract it from the current time to log the
     * request's duration, e.g. a start of 1000 and a callback at 1350 logs 350 ms.
     */
    private long mLoadStartTime = 0;


    public MeiShuInterstitialAdapter(SoftReference<Activity> activityRef, InterstitialSetting settings) {
        super(activityRef, settings);
    }


    /**
     * Bidding results are only logged; no state in this adapter depends on them.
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
    public void doLoad() {
        // No request is made until init succeeds; an init failure is reported as MEISHU_INIT_FAIL.
        MeiShuUtils.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.info(TAG, "#doLoad：" + sdkSupplier);

                Activity pActivity = getActivity();
                // The activity is read only after init completes; a null one ends the load with
                // MEISHU_LOAD_FAIL.
                if (pActivity == null) {
                    Logger2.warn(TAG, "#doLoad：activity is null");
                    handleFailed(MEISHU_LOAD_FAIL, "activity is null", false);
                    return;
                }

                try {
                    // 构造广告请求
                    MsAdSlot interstitialAdSlot = new MsAdSlot.Builder()
                            .setPid(sdkSupplier.getAdspotId())
                            .setIsClickToClose(true) //是否点击关闭
                            .build();
                    // 调用广告接口,请求广告
                    interstitialAdLoader = new InterstitialAdEventLoader(pActivity, interstitialAdSlot, loadListener);
                    // Recorded before loadAd, so a callback fired during loadAd still measures
                    // from a valid start time.
                    mLoadStartTime = System.currentTimeMillis();
                    Logger2.info(TAG, "#doLoad：开始加载美数插屏广告，开始时间=" + mLoadStartTime);
                    interstitialAdLoader.loadAd();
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
     * Set only by onLoadSuccess and cleared by doDestroy; while null, getECPM returns 0 and doShow
     * reports MEISHU_SHOW_EMPTY.
     */
    private InterstitialAd interstitialAd;

    @Override
    public int getECPM() {
        // Parses the SDK's ecpm string as an int: "150" gives 150, while a missing ad or data
        // gives 0, and a null or non-integer string such as "12.5" throws inside the try and also
        // gives 0.
        if (interstitialAd != null && interstitialAd.getData() != null) {
            try {
                String ecpm = interstitialAd.getData().getEcpm();
                return Integer.parseInt(ecpm);
            } catch (Exception e) {
                Logger2.warn(TAG, "#getECPM：" + e.getMessage());
                return 0;
            }
        }
        return 0;
    }

    @Override
    public void doShow() {
        // doShow depends on onLoadSuccess having stored an ad first.
        if (interstitialAd == null) {
            //广告为空
            Logger2.warn(TAG, "#doShow：interstitialAd is null");
            handleFailed(MEISHU_SHOW_EMPTY, "interstitialAd is null", false);
            return;
        }

        Activity mActivity = getActivity();
        if (mActivity == null) {
            Logger2.warn(TAG, "#doShow：activity is null");
            handleFailed(MEISHU_SHOW_FAIL, "activity is null", false);
            return;
        }

        try {
            //展示广告
            Logger2.info(TAG, "#doShow：展示美数插屏广告");
            // The listener is attached before showAd so click, close and exposure reach
            // handleClick, handleClose and handleExposure.
            interstitialAd.setInteractionListener(interactionListener);
            interstitialAd.showAd(mActivity);
        } catch (Exception e) {
            String errorMsg = "show exception: " + e.getMessage();
            Logger2.debug(TAG, "#doShow：" + errorMsg, e);
            handleFailed(MEISHU_SHOW_FAIL, errorMsg, false);
        }
    }


    @Override
    public void doDestroy() {
        // Only drops references; nothing is called on the ad or the loader.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        interstitialAdLoader = null;
    }


    // 广告加载回调接口
    private final InterstitialAdLoadListener loadListener = new InterstitialAdLoadListener() {

        // 广告加载失败
        @Override
        public void onLoadFail(AdError adError) {
            long duration = System.currentTimeMillis() - mLoadStartTime;
            String errorMsg = "code=" + adError.getCode() + ", message=" + adError.getMessage();
            Logger2.warn(TAG, "#onLoadFail：美数插屏加载失败，耗时=" + duration + "毫秒，" + errorMsg);
            handleFailed(MEISHU_LOAD_FAIL, errorMsg, false);
        }

        // 广告渲染失败
        @Override
        public void onAdFail(InterstitialAd interstitialAd, AdError adError, int adType) {
            // Render failures get their own code, MEISHU_RENDER_FAIL; the ad argument shadows the
            // field and is not stored.
            String errorMsg = "code=" + adError.getCode() + ", message=" + adError.getMessage() + ", type=" + adType;
            Logger2.warn(TAG, "#onAdFail：美数插屏渲染失败，" + errorMsg);
            handleFailed(MEISHU_RENDER_FAIL, errorMsg, false);
        }

        // 广告加载成功
        @Override
        public void onLoadSuccess(InterstitialAd interstitialAd) {
            long duration = System.currentTimeMillis() - mLoadStartTime;
            Logger2.info(TAG, "#onLoadSuccess：美数插屏加载成功，耗时=" + duration + "毫秒");
            // Qualified with the outer class because the parameter of the same name shadows the
            // field; this stored ad is what doShow and getECPM use later.
            MeiShuInterstitialAdapter.this.interstitialAd = interstitialAd;
            handleSucceed();
        }

        // 广告渲染成功
        @Override
        public void onRenderSuccess(InterstitialAd interstitialAd) {
            // Only logged; success was already reported at onLoadSuccess.
            Logger2.info(TAG, "#onRenderSuccess：美数插屏渲染成功");
        }
    };

    // 广告交互回调接口
    private final InteractionListener interactionListener = new InteractionListener() {

        /**
         * 广告点击回调
         */
        @Override
        public void onAdClicked() {
            Logger2.debug(TAG, "#onAdClicked");
            handleClick();
        }

        /**
         * 广告关闭回调
         */
        @Override
        public void onAdClosed() {
            Logger2.debug(TAG, "#onAdClosed");
            // Every close is reported as CloseType.NORMAL.
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onAdExposure() {
            Logger2.info(TAG, "#onAdExposure");
            handleExposure();
        }
    };

}
