/*
 * Wraps an express interstitial ad from the mobads SDK in the shared interstitial adapter and
 * turns SDK callbacks into AdEventType events sent through postAdvertEvent. loadAd creates a fresh
 * ExpressInterstitialAd, registers this object as its listener and starts the load; the SDK then
 * answers through onADLoaded, onNoAd or onAdFailed. mIsLoading is set from loadAd until the first
 * load result, mIsShowing is set from showAd until onAdClose, and isValid needs both flags clear.
 * A failure that arrives while loading becomes AD_FAILED; a failure that arrives later becomes
 * AD_RESOURCE_ERROR.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.quamenia.advert.AdEventType;
import com.quamenia.advert.AdnEnum;

import java.util.LinkedHashMap;

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements ExpressInterstitialListener {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private ExpressInterstitialAd mAdvert;

    public InterstitialAdapter(String posId) {
        super(posId);
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        // Builds the SDK configuration with the given app id and debug off. Both init listener
        // callbacks are empty, so this method reports neither success nor failure to its caller.
        BDAdConfig baiduAdConfig = new BDAdConfig.Builder()
                .setAppsid(appId)
                .setDebug(false)
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail() {

                    }
                })
                .build(context);
        baiduAdConfig.init();
        // These are static SDK settings, so they apply SDK-wide and not just to this ad position.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    @Override
    public float getEffectiveCPM() {
        // The SDK reports eCPM as a string. A null mAdvert before loadAd, a null string or text
        // that does not parse is caught here and yields 0.
        try {
            return Float.parseFloat(mAdvert.getECPMLevel());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void biddingSuccess(String bidder, float discount) {

    }

    @Override
    public void biddingFailed(String winner, float score) {
        // Without an ad object there is nothing to send the loss report to.
        if (mAdvert == null) {
            return;
        }
        LinkedHashMap<String, Object> extendParam = new LinkedHashMap<>();
        // Truncates the winning score, e.g. 12.9 is sent as 12.
        int ecpm = (int) score;
        int adn = AdnEnum.bdADN(winner);
        int ad_t = 1;
        // Whole seconds from the millisecond clock, e.g. 5999 ms becomes 5.
        long ad_time = System.currentTimeMillis() / 1000;
        int bid_t = 3;
        String reason = "203";
        int is_s = 0;
        int is_c = 0;
        // LinkedHashMap keeps the keys in the order they are put here.
        extendParam.put("ecpm", ecpm);
        extendParam.put("adn", adn);
        extendParam.put("ad_t", ad_t);
        extendParam.put("ad_time", ad_time);
        extendParam.put("bid_t", bid_t);
        extendParam.put("reason", reason);
        extendParam.put("is_s", is_s);
        extendParam.put("is_c", is_c);
        // The result of the loss report is ignored.
        BiddingListener biddingListener = (isSuccess, msg, extendInfo) -> {};
        mAdvert.biddingFail(extendParam, biddingListener);
    }

    @Override
    public void onNoAd(int i, String s) {
        // The loading flag separates a failed load, posted as AD_FAILED with the SDK code and
        // message, from an error after loading ended, posted as AD_RESOURCE_ERROR.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onADLoaded() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onADExposed() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    /**
     * Exposure failure, landing-page close and the cache callbacks post no event.
     */
    @Override
    public void onADExposureFailed() {

    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onAdCacheFailed() {

    }

    @Override
    public void onAdCacheSuccess() {

    }

    @Override
    public void onAdClose() {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onAdFailed(int i, String s) {
        // Same split as onNoAd: a failure during a load ends it with AD_FAILED, and a later one is
        // a resource error.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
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

    @Override
    public void showAd(Activity activity) {
        // mIsShowing is set after show returns and stays true until onAdClose, so isValid rejects
        // this ad while it is on screen.
        mAdvert.show(activity);
        mIsShowing = true;
    }

    @Override
    public void loadAd(Activity activity) {
        // The flag is set before the ad is created and loaded. Each call replaces mAdvert, so only
        // the latest ad is queried or shown.
        mIsLoading = true;
        mAdvert = new ExpressInterstitialAd(activity, mPosID);
        mAdvert.setLoadListener(this);
        mAdvert.load();
    }
}
