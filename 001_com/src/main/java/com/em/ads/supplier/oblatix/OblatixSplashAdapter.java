/*
 * Loads and shows a splash ad through OblatixAdEngine. doLoad initializes the SDK through
 * OblatixUtils and, once that succeeds, creates the engine and requests a splash ad for the
 * numeric ad spot id, with showListener as the callback. showListener turns the engine's events
 * into the base class's succeed, failed, exposure, click and close handlers. doShow gives the
 * container from splashSetting to the engine along with the same listener. getECPM and doDestroy
 * read or release the engine, and the bidding notifications do nothing.
 */
package com.em.ads.supplier.oblatix;

import app.adapter.SplashAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.oblatix.adsdk.biz.core.OblatixAdEngine;
import com.oblatix.adsdk.biz.param.OblatixAdParam;
import com.oblatix.adsdk.callback.AdSdkCallBack;

import java.lang.ref.SoftReference;

public class OblatixSplashAdapter extends SplashAdapter2 {

    private static final String TAG = "OblatixSplashAdapter";

    public OblatixSplashAdapter(SoftReference<Activity> activity, SplashSetting splashSetting) {
        super(activity, splashSetting);
    }

    /**
     * Null until SDK init succeeds; each successful doLoad replaces it with a new engine.
     */
    private OblatixAdEngine oblatixAdEngine;

    /**
     * Bidding results are not passed on to the engine.
     */
    @Override
    public void biddingSuccess(Integer ecpm, Integer secondPrice, SdkSupplier secondAdapter) {

    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType loseReason, SdkSupplier winAdapter) {

    }

    @Override
    public void doLoad() {
        OblatixUtils.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // A null exception falls back to the text "unknow".
                String errMsg = e != null ? e.getMessage() : "unknow";
                handleFailed(OblatixConst.OBLATIX_INIT_FAIL, errMsg, false);
            }

            @Override
            public void successOnMain() {
                Logger2.d(TAG, "#doLoad：" + sdkSupplier);
                oblatixAdEngine = new OblatixAdEngine(getActivity());
                // The ad spot id must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException otherwise, and this callback does not catch it.
                OblatixAdParam build = new OblatixAdParam.Builder(Integer.parseInt(sdkSupplier.getAdspotId()))
                        .callBack(showListener)
                        .coldMode(false)
                        .build();
                // The outcome arrives through showListener as onAdLoaded, onAdEmpty or onAdFail.
                oblatixAdEngine.loadSplashAd(build);
            }
        });
    }

    @Override
    public void doShow() {
        // isAdReady covers both "never loaded" and "expired", so both fail with OBLATIX_SHOW_EMPTY.
        if (oblatixAdEngine == null || !oblatixAdEngine.isAdReady()) {
            Logger2.e(TAG, "#doShow：splashAD is null or ad has expired");
            handleFailed(OblatixConst.OBLATIX_SHOW_EMPTY, "splashAD is null or ad has expired", false);
            return;
        }
        ViewGroup adContainer = splashSetting.getAdContainer();
        if (adContainer != null) {
            // The listener given at load time is passed again, so show events come back to the
            // same handlers.
            oblatixAdEngine.showAd(adContainer, showListener);
            EnsureUtil.check(adContainer);
        } else {
            Logger2.e(TAG, "#doShow：adContainer is null");
            // This failure code is a literal, not one of the OblatixConst values.
            handleFailed("container_is_null", "adContainer is null", false);
        }
    }

    @Override
    public int getECPM() {
        if (oblatixAdEngine == null) {
            return 0;
        } else {
            // The cast narrows the engine's eCPM value to an int.
            return (int) oblatixAdEngine.getECPM();
        }
    }

    @Override
    public void doDestroy() {
        if (oblatixAdEngine != null) {
            // The method name is spelled this way by the engine API; the field keeps its reference
            // afterwards.
            oblatixAdEngine.destory();
        }
    }


    private final AdSdkCallBack showListener = new AdSdkCallBack() {
        @Override
        public void onAdClick() {
            Logger2.i(TAG, "#onAdClick");
            handleClick();
        }

        @Override
        public boolean onAdClose(View adView) {
            Logger2.i(TAG, "#onAdClose");
            // Only logs; close events are reported through onAdCountDownFinish and onSplashAdClose
            // (NORMAL) and through onAdSkip (SKIP).
            return super.onAdClose(adView);
        }

        @Override
        public void onAdCountDownFinish() {
            Logger2.i(TAG, "#onAdCountDownFinish");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onAdEmpty() {
            Logger2.e(TAG, "#onAdEmpty");
            // An empty fill uses OBLATIX_LOAD_EMPTY, which is kept apart from OBLATIX_LOAD_FAIL
            // for errors.
            handleFailed(OblatixConst.OBLATIX_LOAD_EMPTY, "onAdEmpty", false);
        }

        @Override
        public void onAdExposed() {
            Logger2.d(TAG, "#onAdExposed");
            handleExposure();
        }

        @Override
        public void onAdFail(int errCode, String errMsg) {
            // Produces text such as "code=5,message=timeout".
            String errInfo = "code=" + errCode + ",message=" + errMsg;
            Logger2.e(TAG, "#onAdFail：" + errInfo);
            handleFailed(OblatixConst.OBLATIX_LOAD_FAIL, errInfo, false);
        }

        @Override
        public void onAdLoaded() {
            Logger2.d(TAG, "#onAdLoaded");
            handleSucceed();
        }

        @Override
        public void onAdSkip() {
            Logger2.i(TAG, "#onAdSkip");
            handleClose(CloseType.SKIP);
        }

        @Override
        public void onSplashAdClose(boolean isClick) {
            Logger2.i(TAG, "#onSplashAdClose：" + isClick);
            handleClose(CloseType.NORMAL);
        }
    };


}
