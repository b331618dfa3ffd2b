/*
 * Bridges an AdGain splash ad to the adapter framework through SplashAdListener callbacks. loadAd
 * sizes the request from the activity's display and sets mIsLoading. onAdCacheSuccess or
 * onSplashAdLoadFail clears it, and only the cache callback posts AD_LOADED. showAd puts the
 * splash into an emptied container and keeps that container so onSplashAdShow can post it with
 * AD_SHOW. Bidding results reach the SDK only on a loss, as a loss notification.
 */
package com.quamenia.adapter.ag;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.quamenia.advert.AdEventType;
import com.quamenia.sdk.AdGainSdk;
import com.quamenia.sdk.api.AdError;
import com.quamenia.sdk.api.AdGainSdkConfig;
import com.quamenia.sdk.api.AdRequest;
import com.quamenia.sdk.api.CustomController;
import com.quamenia.sdk.api.InitCallback;
import com.quamenia.sdk.api.SplashAd;
import com.quamenia.sdk.api.SplashAdListener;

import java.util.HashMap;

/**
 * Bridges one AdGain splash ad. After showAd, isShowing stays true until the splash closes.
 */
public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements SplashAdListener {

    /**
     * Replaced by every loadAd, and null until the first one.
     */
    private SplashAd mAdvert;

    private boolean mIsLoading = false;

    private boolean mIsShowing = false;

    /**
     * The container passed to the last showAd, forwarded with the AD_SHOW event.
     */
    private ViewGroup container;

    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
        // The loss notice carries the winning price under "winPrice" and the winning code under
        // "thirdMediation". Nothing is sent if no ad was ever loaded.
        HashMap<String,Object> map = new HashMap<>();
        map.put("winPrice",ecpm);
        map.put("thirdMediation",adpCode);
        if (mAdvert!=null){
            mAdvert.sendLossNotification(map);
        }
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getBidPrice();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        // Uses the same SDK setup as the rewarded adapter: personalized ads on, OAID from
        // DeviceIdentifier, and every permission query answered true. Here the init result
        // callbacks do nothing.
        AdGainSdk.getInstance().setPersonalizedAdvertisingOn(true);
        AdGainSdk.getInstance().init(context, new AdGainSdkConfig.Builder()
                .appId(appID)
                .showLog(true)
                .customController(new CustomController(){
                    @Override
                    public String getOaid() {
                        return DeviceIdentifier.getOAID(context);
                    }

                    @Override
                    public boolean canReadLocation() {
                        return true;
                    }

                    @Override
                    public boolean canUseAndroidId() {
                        return true;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return true;
                    }

                    @Override
                    public boolean canUseWifiState() {
                        return true;
                    }
                })
                .setInitCallback(new InitCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                    }
                })
                .build());
    }

    @Override
    public boolean isValid() {
        // A splash on screen is not valid; mIsShowing is reset when it closes.
        return mAdvert != null && mAdvert.isReady() && !isLoading()&&!isShowing();
    }

    /**
     * Left empty, because AD_LOADED waits for onAdCacheSuccess.
     */
    @Override
    public void onAdLoadSuccess() {
    }

    @Override
    public void onSplashAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onSplashAdClose(boolean isUserClose) {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onSplashAdLoadFail(AdError error) {
        // A load failure always ends loading and posts AD_FAILED with both the SDK code and
        // message.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, error.getErrorCode(), error.getMessage());
    }

    @Override
    public void onSplashAdShow() {
        postAdvertEvent(AdEventType.AD_SHOW,container);
    }

    @Override
    public void onSplashAdShowError(AdError error) {
        // Show errors post AD_FAILED but leave mIsLoading and mIsShowing unchanged.
        postAdvertEvent(AdEventType.AD_FAILED, error.getErrorCode(), error.getMessage());
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // The request asks for the full screen width and 80% of the screen height, truncated to
        // int. For example, a 1080 x 2400 display gives 1080 x 1920. The ext option map is empty.
        AdRequest adRequest = new AdRequest.Builder()
                .setCodeId(mPosID)
                .setWidth(displayMetrics.widthPixels)
                .setHeight((int) (displayMetrics.heightPixels * 0.8))
                .setExtOption(new HashMap<>())
                .build();
        mAdvert = new SplashAd(adRequest , this, 5 * 1000L);
        mAdvert.loadAd();
    }

    @Override
    public void onAdCacheSuccess() {
        // The end of loading is marked by cache success, not by onAdLoadSuccess.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        // The container is stored even when no ad exists, and it is emptied before the splash goes
        // in. mIsShowing turns true right after the show call, not when onSplashAdShow arrives.
        container = adContainer;
        if (mAdvert != null) {
            adContainer.removeAllViews();
            mAdvert.showAd(container);
            mIsShowing = true;
        }
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }
}
