/*
 * Adapts the SDK's SplashAD to the app's splash adapter base class. loadAd builds a SplashAD with
 * this adapter as its listener and only fetches it. The SDK callbacks then clear mIsLoading and
 * forward click, close, exposure and error events through postAdvertEvent, and showAd later draws
 * the fetched ad into a caller's container. The mIsLoading and mIsShowing flags gate isValid so
 * each load can be offered for one show. loadAd must run before showAd, getEffectiveCPM or the
 * bidding calls can act, because mAdvert starts out null.
 */
package com.quamenia.adapter.ylh;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

import java.util.HashMap;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements SplashADListener {

    private ViewGroup container;
    private SplashAD mAdvert;
    private boolean mIsLoading = false, mIsShowing = false;

    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // Reads the SDK's price directly with no null check, so this is only meaningful once
        // loadAd has created mAdvert.
        return mAdvert.getECPM();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        GDTAdSdk.initWithoutStart(context, appID);
        // The start callbacks are empty, so a failed SDK start reaches neither the caller nor the
        // event stream.
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {

            }

            @Override
            public void onStartFailed(Exception e) {

            }
        });
    }

    @Override
    public boolean isValid() {
        // Besides the local flags, the SDK's own validity check must pass, so an ad that loaded
        // and was never shown can still be rejected here.
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isValid();
    }

    @Override
    public void onADClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onADDismissed() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onADExposure() {
        // Sends the container stored by showAd, which is set before the SDK is asked to render.
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // Clearing the showing flag lets an adapter that already showed an ad become valid again
        // once this new fetch loads.
        mIsShowing = false;
        mAdvert = new SplashAD(activity, mPosID, this, 0);
        // Fetch without display; rendering is deferred until showAd hands over a container.
        mAdvert.fetchAdOnly();
    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onNoAD(AdError adError) {
        // The loading flag picks the event: no ad while a fetch is pending is AD_FAILED, and a
        // later error, such as during display, is AD_RESOURCE_ERROR. Both carry the SDK's code and
        // message.
        if (mIsLoading){
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else{
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        // Existing children are removed so the ad is the only content drawn into the container.
        container.removeAllViews();
        mAdvert.showAd(this.container);
        // Only the next loadAd clears this flag, so after one show isValid stays false until a new
        // fetch.
        mIsShowing = true;
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
        if (mAdvert == null){
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The competing price arrives as a float and is sent unchanged as the win price in the
        // loss report.
        map.put("winPrice", ecpm);
        map.put("lossReason", 1);
        map.put("adnId", 2);
        mAdvert.sendLossNotification(map);
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {
        if (mAdvert == null){
            return;
        }
        // The cast drops the fraction, so an ecpm of 12.9 is reported as 12.
        mAdvert.sendWinNotification((int) ecpm);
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
