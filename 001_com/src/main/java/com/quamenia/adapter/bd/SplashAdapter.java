/*
 * Adapts the mobads splash ad to the shared splash adapter and reports its lifecycle as
 * AdEventType events. loadAd creates a SplashAd with this object as the interaction listener and
 * starts loading; onADLoaded or onAdFailed ends the loading phase. showAd empties the given
 * container, shows the ad in it and keeps a reference to it, and that container is later sent with
 * AD_SHOW. isValid also needs the SDK to report the ad ready. biddingFailed sends a lost auction
 * back to the SDK with the same fields as the bd interstitial.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.quamenia.ad.TrackerRequest;
import com.quamenia.advert.AdEventType;
import com.quamenia.advert.AdnEnum;

import java.util.LinkedHashMap;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements SplashInteractionListener {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Set by showAd and sent with AD_SHOW; it is null until the first show.
     */
    private ViewGroup container;
    private SplashAd mAdvert;
    // 默认摇一摇
    private TrackerRequest.TrackerEvent type = TrackerRequest.TrackerEvent.SHAKE;

    public SplashAdapter(String posId) {
        super(posId);
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        // Same SDK setup as the other bd adapters: app id, debug off, an ignored init result, then
        // the SDK-wide permission switches.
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
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    @Override
    public float getEffectiveCPM() {
        // Yields 0 if mAdvert is null or its eCPM string does not parse.
        try {
            return Float.parseFloat(mAdvert.getECPMLevel());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isValid() {
        // Besides the two flags, mAdvert.isReady() must be true, so a loaded splash that the SDK
        // no longer reports ready is rejected.
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isReady();
    }

    @Override
    public void biddingSuccess(String bidder, float discount) {

    }

    @Override
    public void biddingFailed(String winner, float score) {
        // A loss can only be reported for an ad object that exists.
        if (mAdvert == null) {
            return;
        }
        LinkedHashMap<String, Object> extendParam = new LinkedHashMap<>();
        // The fields match the interstitial loss report: the score is truncated to an int, the
        // bidder is mapped with AdnEnum.bdADN, the time is in whole seconds, and the rest are
        // fixed values.
        int ecpm = (int) score;
        int adn = AdnEnum.bdADN(winner);
        int ad_t = 1;
        long ad_time = System.currentTimeMillis() / 1000;
        int bid_t = 3;
        String reason = "203";
        int is_s = 0;
        int is_c = 0;
        extendParam.put("ecpm", ecpm);
        extendParam.put("adn", adn);
        extendParam.put("ad_t", ad_t);
        extendParam.put("ad_time", ad_time);
        extendParam.put("bid_t", bid_t);
        extendParam.put("reason", reason);
        extendParam.put("is_s", is_s);
        extendParam.put("is_c", is_c);
        // The report's result callback is ignored.
        BiddingListener biddingListener = (isSuccess, msg, extendInfo) -> {};
        mAdvert.biddingFail(extendParam, biddingListener);
    }

    /**
     * Presenting posts nothing; AD_SHOW waits for onAdExposed.
     */
    @Override
    public void onAdPresent() {

    }

    @Override
    public void onAdFailed(String s) {
        // During a load, the failure becomes AD_FAILED with the SDK message. Otherwise it is a
        // resource error.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, s);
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
    public void onAdClick() {
        // Every click is tagged with type, which is always SHAKE because nothing reassigns the
        // field.
        postAdvertEvent(AdEventType.AD_CLICK, type);
    }

    @Override
    public void onAdDismissed() {
        // Clearing the flag lets isValid accept this ad again, as long as the SDK still reports it
        // ready.
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onAdExposed() {
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public void onAdSkip() {
        postAdvertEvent(AdEventType.PLAY_SKIP);
    }

    @Override
    public void onAdCacheSuccess() {
    }

    @Override
    public void onLpClosed() {
    }

    @Override
    public void onAdCacheFailed() {
        // A cache failure is a resource error whatever the loading flag says, unlike onAdFailed.
        postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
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
    public void showAd(ViewGroup root) {
        // The root is stored before show so that onAdExposed can send it. Its old children are
        // removed so the splash is its only content.
        this.container = root;
        root.removeAllViews();
        mAdvert.show(container);
        // Stays true until onAdDismissed.
        mIsShowing = true;
    }

    @Override
    public void loadAd(Activity activity) {
        // Every load replaces mAdvert with a new SplashAd for this position.
        mIsLoading = true;
        mAdvert = new SplashAd(activity, mPosID, this);
        mAdvert.load();
    }
}
