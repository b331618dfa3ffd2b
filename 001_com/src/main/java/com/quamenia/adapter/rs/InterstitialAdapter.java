/*
 * Wraps an SDK interstitial ad for the app's interstitial adapter type. loadAd builds a fixed
 * 300x400 slot and starts loading with this object as listener. showAd hands the loaded ad an
 * Activity to display in. The SDK callbacks update mIsLoading, mIsShowing and the eCPM and forward
 * events through postAdvertEvent. isValid requires an ad that exists and is neither loading nor
 * showing. A close or a show failure clears the showing flag, and a close also destroys the ad, so
 * a new loadAd is needed before the next show.
 */
package com.quamenia.adapter.rs;

import android.app.Activity;
import android.content.Context;

import com.quamenia.advert.AdEventType;
import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionAdError;
import com.yd.saas.rs.core.config.VlionSlotConfig;
import com.yd.saas.rs.core.interstitial.VlionInterstitialAd;
import com.yd.saas.rs.core.interstitial.VlionInterstitialListener;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter
        implements VlionInterstitialListener {

    private VlionInterstitialAd mInterstitialAd;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private float mEcpm = 0.0F;

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        InitHelper.init(context, appID, appKey);
    }

    @Override
    public boolean isValid() {
        // True only for an ad that exists, is idle, and is still reported valid by the SDK.
        return mInterstitialAd != null && !isLoading() && !isShowing() && mInterstitialAd.isAdValid();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public float getEffectiveCPM() {
        return mEcpm;
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {
        if (mInterstitialAd != null) {
            // Forwards the caller's winning price; it is dropped if the ad was already destroyed.
            mInterstitialAd.notifyWinPrice(ecpm, VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
    }


    /**
     * Releases only the SDK ad; the showing flag is reset in onAdShowFailure and onAdClose.
     */
    public void destroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void loadAd(Activity activity) {
        // An existing ad is not destroyed here; the field is simply replaced by the new one.
        mIsLoading = true;
        VlionSlotConfig slotConfig = new VlionSlotConfig.Builder()
                .setSlotID(mPosID)
                .setSize(300.0F, 400.0F)
                .setTolerateTime(5.0F)
                .setImageScale(1)
                .build();
        mInterstitialAd = new VlionInterstitialAd(activity, slotConfig);
        mInterstitialAd.setVlionInterstitialListener(this);
        mInterstitialAd.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        if (mInterstitialAd != null) {
            // Set before the SDK call so that isValid turns false as soon as display is requested;
            // nothing happens when no ad is loaded.
            mIsShowing = true;
            mInterstitialAd.showAd(activity);
        }
    }

    @Override
    public void onAdLoadSuccess(double ecpm) {
        // Load success clears the loading flag and records the price; AD_LOADED waits for
        // onAdRenderSuccess.
        mIsLoading = false;
        mEcpm = (float) ecpm;
        if (mInterstitialAd != null) {
            // Reports a win price of 0.0 as soon as the ad loads; biddingSuccess may report
            // another price later.
            mInterstitialAd.notifyWinPrice(0.0, VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void onAdLoadFailure(VlionAdError vlionAdError) {
        mIsLoading = false;
        // The code and description pass to the AD_FAILED event unchanged.
        postAdvertEvent(AdEventType.AD_FAILED, vlionAdError.getCode(), vlionAdError.getDesc());
    }

    @Override
    public void onAdRenderSuccess() {
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdRenderFailure(VlionAdError vlionAdError) {
        postAdvertEvent(AdEventType.AD_FAILED, vlionAdError.getCode(), vlionAdError.getDesc());
    }

    @Override
    public void onAdExposure() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdShowFailure(VlionAdError vlionAdError) {
        // Clearing the flag lets isValid become true again, because the ad object is kept for
        // another showAd attempt.
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_FAILED, vlionAdError.getCode(), vlionAdError.getDesc());
    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClose() {
        // Cleared before destroy so the adapter is not left marked as showing once the ad is gone.
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
        destroy();
    }
}
