/*
 * Adapts the SDK's InterstitialAd to the shared interstitial contract. loadAd sets mIsLoading and
 * starts a new ad, and onAdLoaded or onAdFailed clears the flag. showAd displays the ad only when
 * the SDK reports it loaded and then sets mIsShowing, which onAdClosed clears. A failure during a
 * load is posted as AD_FAILED with the error code, and a later one as AD_RESOURCE_ERROR.
 */
package com.quamenia.adapter.bz;

import android.app.Activity;
import android.content.Context;

import com.beizi.fusion.BeiZis;
import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.quamenia.advert.AdEventType;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements InterstitialAdListener {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private InterstitialAd mAdvert;

    public InterstitialAdapter(String posId) {
        super(posId);
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        BeiZis.init(context, appId);
    }

    @Override
    public float getEffectiveCPM() {
        // No null guard here, so loadAd must have created mAdvert before this is called.
        return mAdvert.getECPM();
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing();
    }

    /**
     * Auction results are not passed on to this SDK.
     */
    @Override
    public void biddingSuccess(String bidder, float discount) {

    }

    @Override
    public void biddingFailed(String winner, float score) {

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
    public void showAd(Activity activity) {
        // With no ad, or one not yet loaded, the call does nothing and mIsShowing stays as it was.
        if (mAdvert == null || !mAdvert.isLoaded()) {
            return;
        }
        mAdvert.showAd(activity);
        mIsShowing = true;
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // The flag is set before the new ad is built. Each call replaces mAdvert, so only the
        // latest ad is shown.
        mAdvert = new InterstitialAd(activity, mPosID, this, 5000);
        mAdvert.loadAd();
    }

    @Override
    public void onAdLoaded() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdFailed(int errorCode) {
        // The flag decides whether this failure ends a load or is a resource error without the
        // code.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorCode);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onAdShown() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClosed() {
        // Clearing the flag lets isValid accept this ad again.
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }
}
