/*
 * Adapts the quadalio SDK's interstitial ad to the shared interstitial adapter. loadAd creates an
 * InstlManager, starts the load with the material URL and position ID, and registers this class as
 * listener. onAdReady, not onAdReceived, ends loading with AD_LOADED, while onAdFailedReceived
 * ends it with AD_FAILED. showAd and onAdClosed bracket mIsShowing, which isValid checks together
 * with mIsLoading.
 */
package com.quamenia.adapter.ky;

import android.app.Activity;
import android.content.Context;

import com.quadalio.open.AdManager;
import com.quadalio.open.AdViewPrivacyConfig;
import com.quadalio.open.InitSDKManager;
import com.quadalio.open.InstlManager;
import com.quadalio.open.interfaces.AdViewInstlListener;
import com.quamenia.advert.AdEventType;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements AdViewInstlListener {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private InstlManager mAdvert;
    private String mAppid;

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
        // Reads the price straight from the manager, so loadAd must have run first.
        return mAdvert.getPrice();
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && (!isLoading() && !isShowing());
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        mAppid = appID;
        // Same privacy settings as the banner and feed adapters.
        AdViewPrivacyConfig privacyConfig = new AdViewPrivacyConfig.Builder()
                .isCanUsePhoneState(true)
                .isCanUseAndroidId(true)
                .isCanUseOAID(true)
                .isCanGetAppList(false)
                .isCanUseWifiStatus(true)
                .isCanUseWriteExternal(true)
                .isCanUseLocation(false)
                .build();
        InitSDKManager.getInstance().init(context, privacyConfig, null);
    }

    @Override
    public void onAdReceived() {

    }

    @Override
    public void onAdFailedReceived(String msg) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, msg);
    }

    @Override
    public void onAdDisplayed() {
        // Display is reported only by the SDK callback, not by showAd.
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onAdClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClosed() {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // Each load replaces the previous manager, and the listener is set after the load call.
        mAdvert = AdManager.createInstlAd();
        mAdvert.loadInstlAd(activity, getAdInfo().material.url, mPosID, true);
        mAdvert.setInstlListener(this);
    }

    @Override
    public void showAd(Activity activity) {
        // Needs loadAd to have created the manager.
        mAdvert.showInstl(activity);
        // onAdClosed clears the flag.
        mIsShowing = true;
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {

    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }

    @Override
    public void onAdReady() {
        // Loading ends only when the SDK reports the ad ready, so AD_LOADED means it can be shown.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }
}
