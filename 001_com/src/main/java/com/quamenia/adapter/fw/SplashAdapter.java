/*
 * Adapts the SDK's splash ad to the shared splash base. loadAd requests a splash for slot mPosID
 * using the application context, and the SDK answers through onSplashAdLoad, onError or onTimeout.
 * showAd then lets the ad draw itself into a caller's container. The container, the held ad and
 * the loading and showing flags are shared between calls and callbacks. The show event carries the
 * container, and the close event is posted one second after dismissal through a Handler.
 */
package com.quamenia.adapter.fw;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.quamenia.advert.AdEventType;

/**
 * Splash adapter that shows the ad inside a container. The loaded event fires only when an ad is
 * returned.
 */
public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements PtgAdNative.SplashAdListener {

    /**
     * Overwritten by every load result, so a null result leaves no ad and makes isValid false.
     */
    private PtgSplashAd mAdvert;
    /**
     * Container from the last showAd call, passed along with the show event.
     */
    private ViewGroup container;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public SplashAdapter(String thirdPartyID) {
        super(thirdPartyID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getEcpm();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        // Unlike the other adapters, this init does not turn on debug mode in the SDK config.
        PtgAdSdk.init(context, new PtgSDKConfig.Builder()
                .setMediaId(appID)
                .setMediaSecret(appKey)
                .build());
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
        // A loss is reported only for a held ad, with the caller's ecpm as the winning price.
        if (mAdvert != null) {
            AdBidLossReason adBidLossReason = new AdBidLossReason();
            adBidLossReason.setLossCode("1002");
            adBidLossReason.setWinPrice(ecpm);
            mAdvert.notifyBidLoss(adBidLossReason);
        }
    }

    // region 事件回调
    @Override
    public void onSplashAdLoad(PtgSplashAd ad) {
        // Cleared before the null check, so a null result also ends loading.
        mIsLoading = false;
        mAdvert = ad;
        if (ad != null) {
            ad.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdSkip() {

                }

                @Override
                public void onAdTimeOver() {

                }

                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderError(AdError error) {
                    // Render errors become AD_FAILED and carry only the message, with no code.
                    postAdvertEvent(AdEventType.AD_FAILED, error.getMessage());
                }

                @Override
                public void onAdShow() {
                    postAdvertEvent(AdEventType.AD_SHOW, container);
                }

                // The close type is ignored.
                @Override
                public void onDismiss(int closeType) {
                    // Cleared at once, so isValid reflects the dismissal before the delayed close
                    // event is sent.
                    mIsShowing = false;
                    // report the close one second after the splash is dismissed
                    new Handler().postDelayed(() ->
                        postAdvertEvent(AdEventType.AD_CLOSE), 1000);
                }

            });
        }
        // Sent only when an ad is held; a null result is reported as a failure.
        if (ad != null) {
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            // A null ad is reported as a failure, with a fixed message.
            postAdvertEvent(AdEventType.AD_FAILED, "未返回广告");
        }
    }

    @Override
    public void onError(AdError error) {
        mIsLoading = false;
        // SDK load errors pass on only the message here, not the code.
        postAdvertEvent(AdEventType.AD_FAILED, error.getMessage());
    }

    @Override
    public void onTimeout() {
        mIsLoading = false;
        // A timeout ends loading and is reported as an ordinary failure, with a fixed message.
        postAdvertEvent(AdEventType.AD_FAILED, "广告加载超时");
    }
    // endregion 事件回调

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(mPosID)
                .build();
        // The SDK gets the application context rather than the activity itself.
        PtgAdSdk.get().loadSplashAd(activity.getApplicationContext(), adSlot, this);
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        // Shows only a held, ready ad, and clears the container first so the splash is its only
        // content.
        if (mAdvert != null && mAdvert.isReady()) {
            container.removeAllViews();
            mAdvert.showAd(container);
            // The showing flag is set only when the ad was actually handed the container.
            mIsShowing = true;
        }
    }

    @Override
    public boolean isValid() {
        // After showAd sets mIsShowing, this returns false until onDismiss clears it, whatever
        // isReady reports.
        return mAdvert != null && mAdvert.isReady() && !isLoading() && !isShowing();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }
}
