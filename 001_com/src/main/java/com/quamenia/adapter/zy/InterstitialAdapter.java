/*
 * Wraps the SDK interstitial ad. loadAd sets mIsLoading and creates a new InterstitialAd;
 * onAdLoaded or onAdFailedToLoad clears the flag. AD_LOADED is posted from onAdCacheLoaded rather
 * than onAdLoaded. showAd sets mIsShowing and onAdClosed clears it, and isValid rejects the ad
 * while either flag is set.
 */
package com.quamenia.adapter.zy;

import android.app.Activity;
import android.content.Context;

import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;
import com.octopus.ad.Octopus;
import com.quamenia.advert.AdEventType;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements InterstitialAdListener {

    private InterstitialAd mAdvert;

    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    /**
     * zy
     *
     * @param posID 广告id
     */
    public InterstitialAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getPrice();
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
    public boolean isValid() {
        // The SDK check runs last, so it only runs when a loaded ad is neither loading nor
        // showing.
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isValid();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        Octopus.init(context, appID);
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        mAdvert = new InterstitialAd(activity, mPosID, this);
        mAdvert.openAdInNativeBrowser(true);
        mAdvert.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        if (mAdvert != null) {
            mAdvert.show(activity);
            // Marked showing as soon as show is called, without waiting for onAdShown.
            mIsShowing = true;
        }
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }

    @Override
    public void biddingFailed(String adpCode, float floatBidPrice) {

    }

    @Override
    public void onAdLoaded() {
        // Only ends loading; the AD_LOADED event is posted when caching reports.
        mIsLoading = false;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, errorCode);
    }

    @Override
    public void onAdCacheLoaded(boolean isVideoCached) {
        // Posted whatever isVideoCached holds, so a failed cache still reports AD_LOADED.
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdShown() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClosed() {
        postAdvertEvent(AdEventType.AD_CLOSE);

        // The flag is still set while AD_CLOSE is posted and is cleared afterwards.
        mIsShowing = false;
    }
}
