/*
 * Drives an anythink ATInterstitial, building a new one on each loadAd and acting as its listener.
 * The load callbacks clear the loading flag and post AD_LOADED or AD_FAILED. showAd sets a showing
 * flag that only onInterstitialAdClose clears. isValid also asks the SDK whether the ad is ready.
 * getEffectiveCPM reads the top ad info live and keeps the last value it saw.
 */
package com.quamenia.adapter.tk;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.quamenia.advert.AdEventType;

/**
 * 插屏适配器
 */
public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements ATInterstitialListener {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Last eCPM read; it keeps its old value whenever no top ad info is available.
     */
    private float ecpm;
    /**
     * Replaced on each loadAd; the earlier instance is only dropped.
     */
    private ATInterstitial mAdvert;

    /**
     * 初始化
     *
     * @param posID 广告位ID
     */
    public InterstitialAdapter(final String posID) {
        super(posID);
    }

    @Override
    public void init(final Context context, final String appID, final String appKey) {
        ATSDK.init(context, appID, appKey);
        ATSDK.start();
    }

    @Override
    public boolean isValid() {
        // Besides the local flags, the SDK's own readiness check must pass.
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isAdReady();
    }

    @Override
    public void showAd(final Activity activity) {
        mAdvert.show(activity);
        // The flag is set right after the show call, not when the SDK reports the show.
        mIsShowing = true;
    }

    @Override
    public void loadAd(final Activity activity) {
        mIsLoading = true;
        // Each load builds a new instance with this adapter as its listener.
        mAdvert = new ATInterstitial(activity, mPosID);
        mAdvert.setAdListener(this);
        mAdvert.load();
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
    public void biddingSuccess(final String adpCode, final float price) {

    }

    @Override
    public void biddingFailed(final String adpCode, final float price) {

    }

    @Override
    public float getEffectiveCPM() {
        if (mAdvert.checkAdStatus().getATTopAdInfo() != null) {
            // The SDK value is scaled by 100; for example, 2.0 is reported as 200.0.
            ecpm = (float) mAdvert.checkAdStatus().getATTopAdInfo().getEcpm() * 100.0F;
        }
        return ecpm;
    }

    @Override
    public void onInterstitialAdLoaded() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onInterstitialAdLoadFail(final AdError adError) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, adError.getCode(), adError.getDesc());
    }

    @Override
    public void onInterstitialAdClicked(final ATAdInfo atAdInfo) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onInterstitialAdShow(final ATAdInfo atAdInfo) {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onInterstitialAdClose(final ATAdInfo atAdInfo) {
        // AD_CLOSE is posted before the flag clears, so listeners handling it still see isShowing
        // as true.
        postAdvertEvent(AdEventType.AD_CLOSE);
        mIsShowing = false;
    }

    @Override
    public void onInterstitialAdVideoStart(final ATAdInfo atAdInfo) {
        // Video start and end map to PLAY_START and PLAY_FINISH.
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onInterstitialAdVideoEnd(final ATAdInfo atAdInfo) {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onInterstitialAdVideoError(final AdError adError) {
        // A video error also clears the loading flag and is reported as AD_FAILED, the same way a
        // load failure is.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, adError.getCode(), adError.getDesc());
    }
}
