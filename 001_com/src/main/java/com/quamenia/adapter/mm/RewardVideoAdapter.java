/*
 * Wraps one reward video placement of WMAdSdk. loadAd creates a WMAdRewardVideo for mPosID and
 * starts loading. onAdLoad, onNoAd, or a resource error during loading ends the request, and
 * showAd plays the stored ad. Only mIsLoading gates isValid, since no showing state is kept.
 * Playback callbacks become AdEventType posts.
 */
package com.quamenia.adapter.mm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdRewardVideo;
import com.wangmai.common.Ilistener.XAdRewardVideoListener;
import com.wangmai.common.bean.WMAdSlot;
import com.quamenia.advert.AdEventType;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements XAdRewardVideoListener {

    private WMAdRewardVideo mAdvert;
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getECPM();
    }

    @Override
    public boolean isValid() {
        // No showing state is tracked, so only a created ad and no pending request are checked.
        return mAdvert != null && !mIsLoading;
    }


    @Override
    public void init(Context context, String appID, String appKey) {
        WMAdSdk.Builder builder = new WMAdSdk.Builder()
                .setToken(appID)
                .setkey(appKey);
        builder.build(context).init(new WMAdSdk.IInitCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(String error) {
            }
        });

    }

    @Override
    public void loadAd(Context context) {
        WMAdSlot wmAdSlot = new WMAdSlot.Builder()
                .setSlotId(mPosID)
                .setOrientation(2)
                .builder();
        // Every load replaces the old ad object. The flag is raised before load(), so a
        // synchronous callback still clears it.
        mAdvert = new WMAdRewardVideo(wmAdSlot, this);
        mIsLoading = true;
        mAdvert.load();
    }

    @Override
    public void showAd(Activity activity) {
        // Needs an earlier loadAd; mAdvert is null before it.
        mAdvert.show(activity);
    }

    @Override
    public void onAdRequest() {
    }

    @Override
    public void onAdLoad() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onNoAd(String msg) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, msg);
    }

    @Override
    public void onExposure() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onVideoComplete() {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onVideoError(String msg) {
        // Only errors while loading are reported, and each one clears the flag; a video error
        // after onAdLoad posts nothing.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);//加载资源失败
        }

    }

    @Override
    public void onRewarded(boolean rewarded, Bundle extras) {
        // The extras bundle is not forwarded, and a false result posts no event.
        if (rewarded) {
            postAdvertEvent(AdEventType.AD_REWARD);//奖励
        }
    }

    @Override
    public void onAdClose() {
        postAdvertEvent(AdEventType.AD_CLOSE);//关闭广告
    }

}
