/*
 * Wraps one splash placement of WMAdSdk, sized to the full screen. loadAd creates a WMAdSplashad
 * for mPosID, onAdRequest or onNoAd ends the request, and showAd renders the ad into the caller's
 * ViewGroup. mIsLoading and mIsShowing gate isValid. onAdDismissed clears mIsShowing, and the
 * exposure event carries the container.
 */
package com.quamenia.adapter.mm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdSplashad;
import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.WMAdSlot;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements XAdSplashListener{

    private WMAdSplashad mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private ViewGroup container;

    public SplashAdapter(String posID) {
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
        mIsLoading = true;
        // The ad size is the screen size in dp from the current configuration; for example, a 360
        // by 640 dp screen gives setAdSize(360, 640).
        Configuration conf = activity.getResources().
                getConfiguration();
        WMAdSlot wmAdSlot = new WMAdSlot.Builder()
                .setSlotId(mPosID)
                .setAdSize(conf.screenWidthDp,
                        conf.screenHeightDp)
                .builder();
        // The constructor gets this object as listener, and no separate load call is made here, so
        // results come through onAdRequest or onNoAd.
        mAdvert = new WMAdSplashad(wmAdSlot, this);

    }

    @Override
    public void showAd(ViewGroup adContainer) {
        container = adContainer;
        // The container is cleared first so the splash is its only content.
        container.removeAllViews();
        // Needs the ad from loadAd; mAdvert is null before it.
        mAdvert.show(container);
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
        // onAdRequest is taken as load success and posts AD_LOADED.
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
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public void onAdDismissed() {
        mIsShowing = false;
        // mIsShowing is cleared before the close event, so a handler checking isShowing during
        // AD_CLOSE already sees it false.
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    /**
     * Zoom-out callbacks post no events.
     */
    @Override
    public void onAdZoomOut() {

    }

    @Override
    public void onAdZoomOutClick() {

    }

    @Override
    public void onAdZoomOutDismissed() {

    }
}
