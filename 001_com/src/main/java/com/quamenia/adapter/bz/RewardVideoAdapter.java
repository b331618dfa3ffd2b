/*
 * Adapts the SDK's RewardedVideoAd to the shared reward-video contract. loadAd sets mIsLoading and
 * creates and loads a new ad, and the loaded or failed-to-load callback clears the flag. isValid
 * needs an ad with no load in progress. showAd plays only an ad that the SDK reports loaded. The
 * shown callback posts AD_SHOW and PLAY_START, and reward, finish, click and close each post their
 * event as the SDK reports them.
 */
package com.quamenia.adapter.bz;

import android.app.Activity;
import android.content.Context;

import com.beizi.fusion.BeiZis;
import com.beizi.fusion.RewardedVideoAd;
import com.beizi.fusion.RewardedVideoAdListener;
import com.quamenia.advert.AdEventType;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements RewardedVideoAdListener {
    private boolean mIsLoading = false;
    private RewardedVideoAd mAdvert;

    public RewardVideoAdapter(String posId) {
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
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onRewardedVideoComplete() {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onRewardedVideoAdShown() {
        // One shown callback posts both events, AD_SHOW first.
        postAdvertEvent(AdEventType.AD_SHOW);
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onRewardedVideoClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failure during a load ends it with AD_FAILED and the code. Otherwise it is a resource
        // error without the code.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorCode);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onRewarded() {
        // No verification flag is sent with AD_REWARD here, unlike the bd reward adapter.
        postAdvertEvent(AdEventType.AD_REWARD);
    }

    @Override
    public void showAd(Activity activity) {
        // With no ad, or one not yet loaded, nothing is shown. No showing state is kept, so
        // showing does not change isValid.
        if (mAdvert == null || !mAdvert.isLoaded()) {
            return;
        }
        mAdvert.showAd(activity);
    }

    @Override
    public void loadAd(Context context) {
        // The flag is set before the new ad is built. Each call replaces mAdvert.
        mIsLoading = true;
        mAdvert = new RewardedVideoAd(context, mPosID, this, 10000, 2);
        mAdvert.loadAd();
    }
}
