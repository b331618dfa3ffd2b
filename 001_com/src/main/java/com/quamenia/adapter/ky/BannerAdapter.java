/*
 * Adapts the quadalio SDK's banner ad to the shared banner adapter. loadAd creates a new
 * BannerManager for each request, loads it with the material URL from getAdInfo and the position
 * ID, and registers this class as listener. onAdReceived or onAdFailedReceived ends loading.
 * showAd places the banner layout into the caller's container and onAdClosed empties it again, so
 * mIsShowing follows the banner's time on screen.
 */
package com.quamenia.adapter.ky;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadalio.open.AdManager;
import com.quadalio.open.AdViewPrivacyConfig;
import com.quadalio.open.BannerManager;
import com.quadalio.open.InitSDKManager;
import com.quadalio.open.interfaces.AdViewBannerListener;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements AdViewBannerListener {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Replaced on every loadAd; getEffectiveCPM reads its price directly, so loadAd must have run
     * first.
     */
    private BannerManager mAdvert;
    private ViewGroup container;

    public BannerAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getPrice();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        // Allows phone state, Android ID, OAID, Wi-Fi status and external writes, and denies app
        // list and location; the feed and interstitial adapters use the same settings, and appID
        // and appKey are not passed to the SDK.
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
    public boolean isValid() {
        return mAdvert != null && (!isLoading() && !isShowing());
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mAdvert = AdManager.createBannerAd();
        mIsLoading = true;
        mAdvert.loadBannerAd(activity, getAdInfo().material.url, mPosID, 5);
        mAdvert.setShowCloseBtn(true);
        // The listener is registered after the load call has been issued.
        mAdvert.setBannerListener(this);
    }

    @Override
    public void onAdClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClosed() {
        postAdvertEvent(AdEventType.AD_CLOSE);
        mIsShowing = false;
        // Relies on showAd having stored the container.
        container.removeAllViews();
    }

    @Override
    public void onAdDisplayed() {
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public void onAdReceived() {
        // Each received banner gets a fresh random request ID before AD_LOADED is posted.
        setRequestID(UUID.randomUUID().toString());
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdFailedReceived(String msg) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, msg);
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
    public void showAd(ViewGroup viewGroup) {
        this.container = viewGroup;
        View bannerView = mAdvert.getBannerLayout();
        // If the SDK has no banner layout yet, the container is left untouched and mIsShowing
        // stays false.
        if (bannerView != null) {
            container.removeAllViews();
            container.addView(bannerView);
            mIsShowing = true;
        }
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {

    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }
}
