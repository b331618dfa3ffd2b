/*
 * Wraps an SDK rewarded video ad for the app's rewarded video adapter type. loadAd requests a
 * fixed 1080x1920 slot, and showAd plays the video in a given Activity. The SDK callbacks record
 * the eCPM and forward load, render, show, click, reward and close as AdEventType events. Unlike
 * the interstitial and splash adapters, it keeps no showing flag and does not override the bidding
 * methods, so isValid depends only on the load flag and the SDK's own validity check. A close
 * destroys the ad, so a new loadAd is needed for the next video.
 */
package com.quamenia.adapter.rs;

import android.app.Activity;
import android.content.Context;

import com.quamenia.advert.AdEventType;
import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionAdError;
import com.yd.saas.rs.core.config.VlionSlotConfig;
import com.yd.saas.rs.core.reward.VlionRewardVideoListener;
import com.yd.saas.rs.core.reward.VlionRewardedVideoAd;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter
        implements VlionRewardVideoListener {


    private VlionRewardedVideoAd mRewardedVideoAd;
    private boolean mIsLoading = false;
    private float mEcpm = 0.0F;


    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        InitHelper.init(context, appID, appKey);
    }

    @Override
    public boolean isValid() {
        // Has no showing check: while a video plays, validity depends on the SDK's isAdValid.
        return mRewardedVideoAd != null && !isLoading() && mRewardedVideoAd.isAdValid();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public float getEffectiveCPM() {
        return mEcpm;
    }


    /**
     * Releases only the SDK ad; mIsLoading and mEcpm keep their last values.
     */
    public void destroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        VlionSlotConfig slotConfig = new VlionSlotConfig.Builder()
                .setSlotID(mPosID)
                .setSize(1080.0F, 1920.0F)
                .setTolerateTime(5.0F)
                .setImageScale(1)
                .build();
        // The context must be an Activity because of this cast, as in the feed adapter.
        mRewardedVideoAd = new VlionRewardedVideoAd((Activity) context, slotConfig);
        mRewardedVideoAd.setVlionRewardVideoListener(this);
        mRewardedVideoAd.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        if (mRewardedVideoAd != null) {
            // Does nothing when no ad is loaded or the ad was destroyed by a close.
            mRewardedVideoAd.showAd(activity);
        }
    }

    @Override
    public void onAdLoadSuccess(double ecpm) {
        // AD_LOADED is posted from onAdRenderSuccess, not here.
        mIsLoading = false;
        mEcpm = (float) ecpm;
        if (mRewardedVideoAd != null) {
            // Reports a win price of 0.0 at load; this class has no bidding method that reports
            // another price.
            mRewardedVideoAd.notifyWinPrice(0.0, VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void onAdLoadFailure(VlionAdError vlionAdError) {
        mIsLoading = false;
        // For example, a code string of "5" becomes 5; a null error gives -1 with "unknown error".
        int code = vlionAdError != null ? Integer.parseInt(vlionAdError.getCode()) : -1;
        String msg = vlionAdError != null ? vlionAdError.getFullErrorInfo() : "unknown error";
        postAdvertEvent(AdEventType.AD_FAILED, code, msg);
    }

    @Override
    public void onAdRenderSuccess() {
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdRenderFailure(VlionAdError vlionAdError) {
        int code = vlionAdError != null ? Integer.parseInt(vlionAdError.getCode()) : -1;
        String msg = vlionAdError != null ? vlionAdError.getFullErrorInfo() : "unknown error";
        // A render failure does not touch mIsLoading or the ad object; it only posts AD_FAILED.
        postAdvertEvent(AdEventType.AD_FAILED, code, msg);
    }

    @Override
    public void onAdExposure() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdShowFailure(VlionAdError vlionAdError) {
        int code = vlionAdError != null ? Integer.parseInt(vlionAdError.getCode()) : -1;
        String msg = vlionAdError != null ? vlionAdError.getFullErrorInfo() : "unknown error";
        // A show failure leaves the ad in place, so showAd can be called again on it.
        postAdvertEvent(AdEventType.AD_FAILED, code, msg);
    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClose() {
        postAdvertEvent(AdEventType.AD_CLOSE);
        // After destroy, showAd does nothing and isValid returns false until the next loadAd.
        destroy();
    }

    /**
     * Video start, completion and skip are accepted but post no event; only the reward callback
     * reaches the app.
     */
    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoCompleted() {

    }

    @Override
    public void onAdReward() {
        // The only place in this adapter that posts AD_REWARD.
        postAdvertEvent(AdEventType.AD_REWARD);
    }

    @Override
    public void onAdVideoSkip() {

    }

    @Override
    public void onAdPlayFailure(VlionAdError vlionAdError) {
        int code = vlionAdError != null ? Integer.parseInt(vlionAdError.getCode()) : -1;
        String msg = vlionAdError != null ? vlionAdError.getFullErrorInfo() : "unknown error";
        // A playback failure reaches the app in the same way as load and show failures.
        postAdvertEvent(AdEventType.AD_FAILED, code, msg);
    }
}
