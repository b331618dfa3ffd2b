/*
 * Adapts the QiMing SDK's interstitial ad to the InterstitialAdapter2 base class. doLoad first
 * runs the shared QiMingUtils.initSdk, and its success callback creates an InterstitialAd wired to
 * showListener and loads the supplier's adspot id. showListener turns SDK events into the base
 * class's handleSucceed, handleExposure, handleClick, handleClose and handleFailed calls, and on
 * receive stores the InterstitialAdInfo in adInfo. getECPM, the bidding notices, doShow and
 * doDestroy all read that adInfo, so they only act after a successful load.
 */
package com.em.ads.supplier.qiming;

import app.adapter.InterstitialAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.ja.adx.qiming.ad.InterstitialAd;
import com.ja.adx.qiming.ad.bean.InterstitialAdInfo;
import com.ja.adx.qiming.ad.listener.InterstitialAdListener;

import java.lang.ref.SoftReference;

public class QiMingInterstitialAdapter extends InterstitialAdapter2 {
    private static final String TAG = "QiMingInterstitialAdapter";
    private InterstitialAd interstitialAd;
    /**
     * Null until onAdReceive; every later method checks it before use.
     */
    private InterstitialAdInfo adInfo;

    public QiMingInterstitialAdapter(SoftReference<Activity> activityRef, InterstitialSetting interstitialSetting) {
        super(activityRef, interstitialSetting);
    }

    @Override
    public void doLoad() {
        QiMingUtils.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // The init exception may be null, in which case the fixed text "unknow" is
                // reported under the init-fail code.
                String errMessage = e != null ? e.getMessage() : "unknow";
                handleFailed(QiMingConst.QIMING_INIT_FAIL, errMessage, false);
            }

            @Override
            public void successOnMain() {
                Logger2.d(TAG, "#doLoad：" + sdkSupplier);
                // Runs only from the init success callback; load results arrive through
                // showListener rather than as a return value.
                interstitialAd = new InterstitialAd(getActivity());
                interstitialAd.setListener(showListener);
                interstitialAd.loadAd(sdkSupplier.getAdspotId());
            }
        });
    }

    private final InterstitialAdListener showListener = new InterstitialAdListener() {
        @Override
        public void onAdClick(InterstitialAdInfo ad) {
            Logger2.i(TAG, "#onAdClick");
            handleClick();
        }

        @Override
        public void onAdClose(InterstitialAdInfo ad) {
            Logger2.i(TAG, "#onAdClose");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onAdExpose(InterstitialAdInfo ad) {
            Logger2.d(TAG, "#onAdExpose");
            handleExposure();
        }

        @Override
        public void onAdReceive(InterstitialAdInfo ad) {
            Logger2.d(TAG, "#onAdReceive");
            // Stored before handleSucceed so that getECPM and doShow see the loaded ad once
            // success is reported.
            adInfo = ad;
            handleSucceed();
        }

        @Override
        public void onAdFailed(com.ja.adx.qiming.ad.error.Error error) {
            // Folds the SDK error into one message, e.g. code 1 with text "x" gives
            // "code=1,message=x".
            String errMessage = "code=" + error.getCode() + ",message=" + error.getError();
            Logger2.e(TAG, "#onAdFail：" + errMessage);
            handleFailed(QiMingConst.QIMING_LOAD_FAIL, errMessage, false);
        }

        @Override
        public void onVideoError(InterstitialAdInfo ad) {
            Logger2.e(TAG, "#onVideoError");
            // A video error is reported under the render-fail code, kept apart from load failures.
            handleFailed(QiMingConst.QIMING_RENDER_FAIL, "onVideoError", false);
        }

        @Override
        public void onVideoStart(InterstitialAdInfo ad) {
            Logger2.i(TAG, "#onVideoStart");
        }

        @Override
        public void onVideoFinish(InterstitialAdInfo p) {
            Logger2.i(TAG, "#onVideoFinish");
        }

        @Override
        public void onVideoPause(InterstitialAdInfo ad) {
            Logger2.i(TAG, "#onVideoPause");
        }
    };

    @Override
    public int getECPM() {
        // Bid price of the received ad, or 0 while nothing has loaded.
        return adInfo == null ? 0 : adInfo.getBidPrice();
    }

    @Override
    public void biddingFail(Integer expectedCpm, BiddingLoseType lossType, SdkSupplier lossSupplier) {
        // Sent only when an ad was received and a price was given; the loss notice passes the
        // expected price with 0 as its second argument.
        if (adInfo != null && expectedCpm != null) {
            adInfo.sendLossNotice(expectedCpm, 0);
        }
    }

    @Override
    public void biddingSuccess(Integer expectedCpm, Integer secondCpm, SdkSupplier secondSupplier) {
        if (adInfo != null && expectedCpm != null) {
            adInfo.sendWinNotice(expectedCpm);
        }
    }

    @Override
    public void doDestroy() {
        // Only an ad that was received is released; a load that never succeeded leaves nothing to
        // release.
        if (adInfo != null) {
            adInfo.release();
        }
    }

    @Override
    public void doShow() {
        // Showing needs a received ad; without one the show-empty code goes to handleFailed and
        // the SDK is not called.
        if (adInfo != null) {
            adInfo.showInterstitial(getActivity());
        } else {
            Logger2.e(TAG, "#doShow：adInfo is null");
            handleFailed(QiMingConst.QIMING_SHOW_EMPTY, "adInfo is null", false);
        }
    }
}
