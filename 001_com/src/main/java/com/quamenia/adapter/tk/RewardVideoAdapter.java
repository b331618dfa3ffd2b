/*
 * Drives an anythink ATRewardVideoAd, building a fresh instance on each loadAd with this adapter
 * as its listener and mapping each callback to postAdvertEvent. There is no showing flag, so
 * isValid depends only on the loading flag and the SDK's ready check. getEffectiveCPM reads the
 * top ad info live, scales it by 100 and keeps the last value.
 */
package com.quamenia.adapter.tk;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.quamenia.advert.AdEventType;

/**
 * 激励视频适配器
 */
public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements ATRewardVideoListener {
    /**
     * Last eCPM read; it keeps its old value whenever no top ad info is available.
     */
    private float ecpm;
    private boolean mIsLoading = false;
    private ATRewardVideoAd mAdvert;

    /**
     * 初始化
     *
     * @param posID 广告位ID
     */
    public RewardVideoAdapter(final String posID) {
        super(posID);
    }

    @Override
    public void init(final Context context, final String appID, final String appKey) {
        ATSDK.init(context, appID, appKey);
        ATSDK.start();
    }

    @Override
    public boolean isValid() {
        // Validity after a show depends on the SDK's isAdReady, since no local flag tracks
        // showing.
        return mAdvert != null && !isLoading() && mAdvert.isAdReady();
    }

    @Override
    public void showAd(final Activity activity) {
        // No local state changes here; events arrive through the listener callbacks.
        mAdvert.show(activity);
    }

    @Override
    public void loadAd(final Context context) {
        mIsLoading = true;
        // A new instance is built on each load, and the previous one is only dropped.
        mAdvert = new ATRewardVideoAd(context, mPosID);
        mAdvert.setAdListener(this);
        mAdvert.load();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public float getEffectiveCPM() {
        if (mAdvert.checkAdStatus().getATTopAdInfo() != null) {
            // For example, an SDK eCPM of 3.2 is reported as 320.0.
            ecpm = (float) mAdvert.checkAdStatus().getATTopAdInfo().getEcpm() * 100.0F;
        }
        return ecpm;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onRewardedVideoAdFailed(final AdError adError) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, adError.getCode(), adError.getDesc());
    }

    @Override
    public void onRewardedVideoAdPlayStart(final ATAdInfo atAdInfo) {
        // Play start posts AD_SHOW and then PLAY_START, in that order.
        postAdvertEvent(AdEventType.AD_SHOW);
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onRewardedVideoAdPlayEnd(final ATAdInfo atAdInfo) {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onRewardedVideoAdPlayFailed(final AdError adError, final ATAdInfo atAdInfo) {
        // A play failure is reported as AD_RESOURCE_ERROR, not AD_FAILED, and leaves the loading
        // flag as it is.
        postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getCode(), adError.getDesc());
    }

    @Override
    public void onRewardedVideoAdClosed(final ATAdInfo atAdInfo) {
        // A close only posts AD_CLOSE; the instance stays until the next loadAd replaces it.
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onRewardedVideoAdPlayClicked(final ATAdInfo atAdInfo) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onReward(final ATAdInfo atAdInfo) {
        // AD_REWARD is posted as soon as the SDK grants the reward, whether or not the ad has
        // closed.
        postAdvertEvent(AdEventType.AD_REWARD);
    }
}
