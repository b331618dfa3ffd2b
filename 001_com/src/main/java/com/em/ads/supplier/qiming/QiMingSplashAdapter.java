/*
 * Adapts the QiMing SDK's splash ad to the SplashAdapter2 base class. doLoad runs
 * QiMingUtils.initSdk and, once init succeeds, creates a SplashAd bound to showListener and loads
 * the supplier's adspot id. showListener forwards receive, exposure, click, close, skip and
 * failure to the base class handlers and stores the received SplashAdInfo in adInfo. doShow places
 * that ad's view into the container from splashSetting and renders it, while pricing, bidding
 * notices and release also depend on adInfo being set.
 */
package com.em.ads.supplier.qiming;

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
import com.ja.adx.qiming.ad.SplashAd;
import com.ja.adx.qiming.ad.bean.SplashAdInfo;
import com.ja.adx.qiming.ad.listener.SplashAdListener;

import java.lang.ref.SoftReference;

public class QiMingSplashAdapter extends SplashAdapter2 {
    private static final String TAG = "QiMingSplashAdapter";
    private SplashAd splashAd;
    /**
     * Null until onAdReceive; checked by every method that uses it.
     */
    private SplashAdInfo adInfo;

    public QiMingSplashAdapter(SoftReference<Activity> activityRef, SplashSetting splashSetting) {
        super(activityRef, splashSetting);
    }

    @Override
    public void doLoad() {
        QiMingUtils.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // A null init exception yields the fixed message "unknow" under the init-fail
                // code.
                String errMessage = e != null ? e.getMessage() : "unknow";
                handleFailed(QiMingConst.QIMING_INIT_FAIL, errMessage, false);
            }

            @Override
            public void successOnMain() {
                Logger2.d(TAG, "#doLoad：" + sdkSupplier);
                // Runs only after init succeeds; the result of loadAd is delivered to
                // showListener.
                splashAd = new SplashAd(getActivity());
                splashAd.setListener(showListener);
                splashAd.loadAd(sdkSupplier.getAdspotId());
            }
        });
    }

    private final SplashAdListener showListener = new SplashAdListener() {
        @Override
        public void onAdClick(SplashAdInfo adInfo) {
            Logger2.i(TAG, "#onAdClick");
            handleClick();
        }

        @Override
        public void onAdClose(SplashAdInfo adInfo) {
            Logger2.i(TAG, "#onAdClose");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onAdExpose(SplashAdInfo adInfo) {
            Logger2.d(TAG, "#onAdExpose");
            handleExposure();
        }

        @Override
        public void onAdReceive(SplashAdInfo adInfo) {
            Logger2.d(TAG, "#onAdReceive");
            // The qualified this is required because the parameter named adInfo shadows the field;
            // a plain assignment would only set the parameter.
            QiMingSplashAdapter.this.adInfo = adInfo;
            handleSucceed();
        }

        @Override
        public void onAdSkip(SplashAdInfo adInfo) {
            Logger2.i(TAG, "#onAdSkip");
            handleClose(CloseType.SKIP);
        }

        @Override
        public void onAdFailed(com.ja.adx.qiming.ad.error.Error error) {
            // Error code and text are combined, e.g. code 3 with text "z" gives
            // "code=3,message=z".
            String errMessage = "code=" + error.getCode() + ",message=" + error.getError();
            Logger2.e(TAG, "#onAdFail：" + errMessage);
            handleFailed(QiMingConst.QIMING_LOAD_FAIL, errMessage, false);
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            Logger2.i(TAG, "#onAdTick：" + millisUntilFinished);
        }
    };

    @Override
    public int getECPM() {
        // Bid price of the received ad, or 0 before any load has succeeded.
        return adInfo == null ? 0 : adInfo.getBidPrice();
    }

    @Override
    public void biddingFail(Integer expectedCpm, BiddingLoseType lossType, SdkSupplier lossSupplier) {
        // Sent only when an ad exists and a price was given; the loss notice passes the expected
        // price and 0 as its second argument.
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
        // Releases the SDK ad only if one was received.
        if (adInfo != null) {
            adInfo.release();
        }
    }

    @Override
    public void doShow() {
        if (adInfo != null) {
            // Both a received ad and a container are required; each missing piece fails with its
            // own error code.
            ViewGroup adContainer = splashSetting.getAdContainer();
            if (adContainer != null) {
                // The SDK's splash view is attached to the caller's container before render is
                // called.
                adContainer.addView(adInfo.getSplashAdView());
                EnsureUtil.ensure(adContainer);
                // Rendering comes after the view is attached and EnsureUtil.ensure has run on the
                // container.
                adInfo.render();
            } else {
                Logger2.e(TAG, "#doShow：adContainer is null");
                // This failure uses the literal code "container_is_null" rather than a QiMingConst
                // value.
                handleFailed("container_is_null", "adContainer is null", false);
            }
        } else {
            Logger2.e(TAG, "#doShow：splashAdInfo is null");
            handleFailed(QiMingConst.QIMING_SHOW_EMPTY, "splashAdInfo is null", false);
        }
    }
}
