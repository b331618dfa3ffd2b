/*
 * Wraps an AnyThink splash ad behind the app's splash adapter. loadAd keeps the activity and
 * builds a fresh ATSplashAd with this object as its listener. The SDK callbacks clear the loading
 * flag and forward each outcome through postAdvertEvent, and showAd records the container so
 * onAdShow can send it with the show event. The loading and showing flags gate isValid, and loadAd
 * must run before showAd or getEffectiveCPM, since both use the ad object it creates.
 */
package com.quamenia.adapter.tk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.quamenia.advert.AdEventType;

/**
 * @Description: The {@link com.quamenia.adapter.SplashAdapter SplashAdapter} implementation backed by the AnyThink SDK.
 */
@SuppressWarnings("unused")
public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements ATSplashAdListener {

    private Activity mActivity;
    private ViewGroup container;
    private ATSplashAd mAdvert;
    private float ecpm;

    private boolean mIsLoading = false, mIsShowing = false;

    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // Reads the top ad's ecpm scaled by 100, so 1.5 becomes 150. When the SDK reports no top
        // ad, the last cached value is returned, which is 0 before any read succeeds.
        if (mAdvert.checkAdStatus().getATTopAdInfo() != null)
            ecpm = (float) mAdvert.checkAdStatus().getATTopAdInfo().getEcpm() * 100.0F;
        return ecpm;
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        ATSDK.init(context, appID, appKey);
        ATSDK.start();
    }

    @Override
    public boolean isValid() {
        // True only when an ad object exists, no load or show is in progress, and the SDK reports
        // the ad ready.
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isAdReady();
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo extraInfo) {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public void onAdLoadTimeout() {
        // A load timeout is posted as a close rather than a failure, after clearing the loading
        // flag so isValid is not left blocked.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onNoAdError(AdError adError) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, adError.getCode(), adError.getDesc());
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        mAdvert.show(mActivity, container);
        mIsShowing = true;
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
    public void loadAd(Activity activity) {
        mActivity = activity;
        mIsLoading = true;
        // Each call replaces the previous ad object, so getEffectiveCPM and showAd act on the
        // latest load only.
        mAdvert = new ATSplashAd(activity, mPosID, this, 5000);
        mAdvert.loadAd();
    }

    @Override
    public void biddingSuccess(String requestID, float price) {

    }

    @Override
    public void biddingFailed(String requestID, float winningPrice) {

    }
}
