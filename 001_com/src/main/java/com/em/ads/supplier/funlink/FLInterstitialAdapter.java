/*
 * Adapts the SDK's YdInterstitial to the InterstitialAdapter2 lifecycle. doLoad initialises the
 * SDK through FLUtil and, on success, builds the interstitial keyed by the supplier's ad spot and
 * requests it. The listener reports success on onAdReady and exposure on display, and passes
 * clicks, closes and failures to the base class. doShow shows the ad on the current activity only
 * if it exists and is ready; otherwise it reports fl_show_empty. The bidding, eCPM and destroy
 * methods all work on the same field.
 */
package com.em.ads.supplier.funlink;

import app.adapter.InterstitialAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.fl.saas.base.interfaces.AdViewInterstitialListener;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.ydsdk.YdInterstitial;

import java.lang.ref.SoftReference;

public class FLInterstitialAdapter extends InterstitialAdapter2 {
    private static final String TAG = "FLInterstitialAdapter";

    /**
     * Null until the init success callback builds it, and null again after doDestroy.
     */
    private YdInterstitial ydInterstitial;

    public FLInterstitialAdapter(SoftReference<Activity> activity, InterstitialSetting setting) {
        super(activity, setting);
    }

    @Override
    protected void doLoad() {
        // An SDK init failure is reported as fl_init_fail with the exception message, or empty
        // text when the exception is null.
        FLUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                final String messages = e != null ? e.getMessage() : "";
                handleFailed("fl_init_fail", messages, false);
            }

            @Override
            public void successOnMain() {
                Logger2.info(TAG, "fl#doLoad：flSlotId=" + sdkSupplier.getAdspotId());

                // The listener field is passed in here, and the outcome of the request arrives
                // through it rather than from the request call.
                ydInterstitial = new YdInterstitial.Builder(getActivity())
                        // 获取广告对象
                        .setKey(sdkSupplier.getAdspotId())
                        .setInterstitialListener(interstitialListener)
                        .build();
                //加载广告
                ydInterstitial.requestInterstitial();
            }
        });
    }

    /*******************************interstitial*****************************************/
    private final AdViewInterstitialListener interstitialListener = new AdViewInterstitialListener() {

        @Override
        public void onAdReady() {
            Logger2.verbose(TAG, "fl#ononAdReady");
            // onAdReady is the signal that marks the load as succeeded for the base class.
            handleSucceed();
        }

        @Override
        public void onAdClick(String s) {
            Logger2.verbose(TAG, "fl#onAdClick, s=" + s);
            handleClick();
        }

        @Override
        public void onAdDisplay() {
            Logger2.verbose(TAG, "fl#onAdDisplay");
            // Exposure is reported when the SDK signals that the ad is displayed.
            handleExposure();
        }

        @Override
        public void onAdClosed() {
            Logger2.info(TAG, "fl#onAdClosed");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onAdFailed(YdError ydError) {
            final String messages = "code=" + ydError.getCode() + ",reason=" + ydError.getMsg();
            Logger2.error(TAG, "fl#onAdFailed：" + messages);
            handleFailed("fl_load_fail", messages, false);
        }
    };

    @Override
    protected void doShow() {
        // Showing requires both a built interstitial and the SDK's ready flag; show is given the
        // activity that getActivity returns at show time.
        if (ydInterstitial != null && ydInterstitial.isReady()) {
            ydInterstitial.show(getActivity());
        } else {
            // The message separates an ad that was never built from one that is not yet ready.
            final String message = ydInterstitial == null ? "expressInterstitialAd is null"
                    : "expressInterstitialAd is not ready";
            Logger2.error(TAG, "fl#doShow：" + message);
            handleFailed("fl_show_empty", message, false);
        }
    }

    @Override
    public int getECPM() {
        // Forwards the interstitial to FLUtil; it is null before init succeeds.
        return FLUtil.getECPM(ydInterstitial);
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType loseType, SdkSupplier winner) {
        if (ydInterstitial != null && ecpm != null) {
            // A lost bid sends the given ecpm with 0 as the second price, and only when both the
            // ad and the price exist.
            ydInterstitial.biddingResultUpload(false, ecpm, 0);
        }
    }

    @Override
    public void biddingSuccess(Integer ourPrice, Integer secondPrice, SdkSupplier winner) {
        if (ydInterstitial != null && ourPrice != null) {
            // A won bid sends our price and the second price, replacing a null second price with
            // 0. For example, 90 and null send (true, 90, 0).
            ydInterstitial.biddingResultUpload(true, ourPrice,
                    secondPrice == null ? 0 : secondPrice);
        }
    }

    @Override
    public void doDestroy() {
        if (ydInterstitial != null) {
            // Clearing the field after destroy lets doShow report the null case and makes the
            // bidding calls do nothing.
            ydInterstitial.destroy();
            ydInterstitial = null;
        }
    }

}
