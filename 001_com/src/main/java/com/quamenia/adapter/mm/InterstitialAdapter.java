/*
 * Wraps one interstitial placement of WMAdSdk. loadAd builds a muted WMAdInterstitial for mPosID
 * and starts loading, onAdRequest or onNoAd ends the request, and showAd displays the ad over an
 * activity. mIsLoading and mIsShowing gate isValid, and onAdClose clears mIsShowing so the adapter
 * becomes valid again.
 */
package com.quamenia.adapter.mm;

import android.app.Activity;
import android.content.Context;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdInterstitial;
import com.wangmai.common.Ilistener.XAdInterstitialListener;
import com.wangmai.common.bean.WMAdSlot;
import com.quamenia.advert.AdEventType;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements XAdInterstitialListener {

    private WMAdInterstitial mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public InterstitialAdapter(String posID) {
        super(posID);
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
        // Needs the ad object from loadAd; before the first load mAdvert is null.
        return mAdvert.getECPM();
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing();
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
    public void loadAd(Activity activity) {
        // Set before the request so isValid stays false until onAdRequest or onNoAd.
        mIsLoading = true;
        WMAdSlot wmAdSlot = new WMAdSlot.Builder()
                .setSlotId(mPosID)
                .setMuted(true)
                .builder();
        // Each load replaces the previous ad object, so the price and show apply to the newest
        // request.
        mAdvert = new WMAdInterstitial(wmAdSlot, this);
        mAdvert.load();
    }


    @Override
    public void showAd(Activity activity) {
        // Expects a prior load. The showing flag is raised after the ad is handed to the SDK.
        mAdvert.show(activity);
        mIsShowing = true;
    }

    @Override
    public void biddingSuccess(String adnCode, float adnECPM) {

    }

    @Override
    public void biddingFailed(String adnCode, float adnECPM) {

    }

    @Override
    public void onAdRequest() {
        // onAdRequest is treated as load success, so AD_LOADED follows this callback rather than a
        // separate load callback.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onNoAd(String msg) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, msg);
    }

    @Override
    public void onClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onExposure() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdClose() {
        // The close event is posted while mIsShowing is still true, so a handler that checks
        // isValid during AD_CLOSE gets false.
        postAdvertEvent(AdEventType.AD_CLOSE);
        mIsShowing = false;
    }
}
