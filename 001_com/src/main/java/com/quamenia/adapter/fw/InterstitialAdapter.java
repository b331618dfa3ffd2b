/*
 * Adapts the SDK's interaction express ad to the shared interstitial base. loadAd requests an ad
 * for slot mPosID, and onInteractionAdLoad stores it and wires callbacks that forward click, show,
 * render error and dismiss as advert events. showAd then presents the ad over an activity once the
 * SDK reports it ready. mIsLoading runs from loadAd until a load or error callback, mIsShowing
 * runs from showAd until dismissal, and isValid requires both to be false. destroy releases the
 * held ad and clears both flags.
 */
package com.quamenia.adapter.fw;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdBidLossReason;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements PtgAdNative.InteractionExpressAdListener {

    /**
     * Latest loaded ad; a new successful load destroys the previous one before storing the new
     * one.
     */
    private PtgInteractionAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public InterstitialAdapter(String thirdPartyID) {
        super(thirdPartyID);
    }

    @Override
    public float getEffectiveCPM() {
        try {
            // Falls back to 0 on any exception, including when no ad is held.
            return mAdvert.getEcpm();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        PtgAdSdk.init(context, new PtgSDKConfig.Builder()
                .setMediaId(appID)
                .setMediaSecret(appKey)
                .setDebug(true)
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

    public void destroy() {
        if (mAdvert != null) {
            mAdvert.destroy();
            mAdvert = null;
        }
        mIsShowing = false;
        mIsLoading = false;
    }

    // region 事件回调
    @Override
    public void onInteractionAdLoad(PtgInteractionAd ad) {
        // Cleared for both outcomes, so a null result also ends the loading state.
        mIsLoading = false;
        if (ad != null) {
            if (mAdvert != null) {
                mAdvert.destroy();
            }
            mAdvert = ad;
            // A new random request ID marks each successful load.
            setRequestID(UUID.randomUUID().toString());
            mAdvert.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdShow() {
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onRenderError(AdError error) {
                    postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, error.getErrorCode(), error.getMessage());
                }

                @Override
                public void onAdDismiss() {
                    postAdvertEvent(AdEventType.AD_CLOSE);
                    // Clearing the flag on dismiss means isValid no longer rejects the ad for
                    // being on screen; readiness is still decided by the SDK.
                    mIsShowing = false;
                }
            });
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            // A null ad that arrives without an SDK error is reported as a failure, with a fixed
            // message.
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
        }
    }

    @Override
    public void onError(AdError error) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, error.getErrorCode(), error.getMessage());
    }
    // endregion 事件回调

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(mPosID)
                .build();
        PtgAdSdk.get().loadInteractionExpressAd(activity, adSlot, this);
    }

    @Override
    public void showAd(Activity activity) {
        // Shows only a held, ready ad; otherwise the call does nothing and mIsShowing stays false.
        if (mAdvert != null && mAdvert.isReady()) {
            mAdvert.showInteractionAd(activity);
            mIsShowing = true;
        }
    }

    @Override
    public boolean isValid() {
        // For example, after showAd this returns false until onAdDismiss clears mIsShowing, even
        // if the SDK still reports the ad as ready.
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
