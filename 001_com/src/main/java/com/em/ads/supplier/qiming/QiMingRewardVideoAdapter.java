/*
 * Adapts the QiMing SDK's rewarded video ad to the RewardVideoAdapter2 base class. doLoad waits
 * for QiMingUtils.initSdk, then builds a RewardAd bound to showListener and loads the supplier's
 * adspot id. showListener maps SDK events onto the base class's success, exposure, click, close
 * and failure handlers and keeps the received RewardAdInfo in adInfo. Pricing, win and loss
 * notices, showing and release all go through that adInfo and do nothing useful before a load
 * succeeds.
 */
package com.em.ads.supplier.qiming;

import app.adapter.RewardVideoAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.reward.RewardVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.ja.adx.qiming.ad.RewardAd;
import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.listener.RewardAdListener;

import java.lang.ref.SoftReference;

public class QiMingRewardVideoAdapter extends RewardVideoAdapter2 {
    private static final String TAG = "QiMingRewardVideoAdapter";
    private RewardAd rewardAd;
    /**
     * Null until onAdReceive; every later method checks it before use.
     */
    private RewardAdInfo adInfo;

    public QiMingRewardVideoAdapter(SoftReference<Activity> activityRef, RewardVideoSetting rewardVideoSetting) {
        super(activityRef, rewardVideoSetting);
    }

    @Override
    public void doLoad() {
        QiMingUtils.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // A null init exception is reported as the fixed text "unknow" under the init-fail
                // code.
                String errMessage = e != null ? e.getMessage() : "unknow";
                handleFailed(QiMingConst.QIMING_INIT_FAIL, errMessage, false);
            }

            @Override
            public void successOnMain() {
                Logger2.d(TAG, "#doLoad：" + sdkSupplier);
                // Reached only after init succeeds; the outcome of loadAd comes back through
                // showListener.
                rewardAd = new RewardAd(getActivity());
                rewardAd.setListener(showListener);
                rewardAd.loadAd(sdkSupplier.getAdspotId());
            }
        });
    }

    private final RewardAdListener showListener = new RewardAdListener() {

        @Override
        public void onAdClick(RewardAdInfo rewardAdInfo) {
            Logger2.i(TAG, "#onAdClick");
            handleClick();
        }

        @Override
        public void onAdClose(RewardAdInfo rewardAdInfo) {
            Logger2.i(TAG, "#onAdClose");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onAdExpose(RewardAdInfo rewardAdInfo) {
            Logger2.d(TAG, "#onAdExpose");
            handleExposure();
        }

        @Override
        public void onAdReceive(RewardAdInfo rewardAdInfo) {
            Logger2.d(TAG, "#onAdReceive");
            // Kept before handleSucceed so that getECPM and doShow see the ad once success is
            // reported.
            adInfo = rewardAdInfo;
            handleSucceed();
        }

        @Override
        public void onAdFailed(com.ja.adx.qiming.ad.error.Error error) {
            // Error code and text are joined, e.g. code 2 with text "y" gives "code=2,message=y".
            String errMessage = "code=" + error.getCode() + ",message=" + error.getError();
            Logger2.e(TAG, "#onAdFail：" + errMessage);
            handleFailed(QiMingConst.QIMING_LOAD_FAIL, errMessage, false);
        }

        @Override
        public void onAdReward(RewardAdInfo rewardAdInfo) {
            Logger2.i(TAG, "#onAdReward");
        }

        @Override
        public void onVideoCompleted(RewardAdInfo rewardAdInfo) {
            Logger2.i(TAG, "#onVideoCompleted");
        }

        @Override
        public void onVideoError(RewardAdInfo rewardAdInfo, String s) {
            // The SDK's own error text becomes the message under the render-fail code.
            Logger2.e(TAG, "#onVideoError：" + s);
            handleFailed(QiMingConst.QIMING_RENDER_FAIL, s, false);
        }

        @Override
        public void onVideoSkip(RewardAdInfo rewardAdInfo) {
            Logger2.i(TAG, "#onAdSkip");
            handleClose(CloseType.SKIP);
        }
    };

    @Override
    public int getECPM() {
        // Bid price of the received ad, or 0 before any load has succeeded.
        return adInfo == null ? 0 : adInfo.getBidPrice();
    }

    @Override
    public void biddingFail(Integer expectedCpm, BiddingLoseType lossType, SdkSupplier lossSupplier) {
        // Notices go out only when an ad exists and a price was given; the loss notice passes the
        // expected price and 0 as its second argument.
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
        // Releases the SDK ad only when one was received.
        if (adInfo != null) {
            adInfo.release();
        }
    }

    @Override
    public void doShow() {
        // Without a received ad the show-empty code is reported instead of calling the SDK.
        if (adInfo != null) {
            adInfo.showRewardAd(getActivity());
        } else {
            Logger2.e(TAG, "#doShow：rewardAdInfoShow is null");
            handleFailed(QiMingConst.QIMING_SHOW_EMPTY, "rewardAdInfoShow is null", false);
        }
    }
}
