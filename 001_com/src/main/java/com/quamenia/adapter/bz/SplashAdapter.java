/*
 * Wraps a BeiZi splash ad. init registers the app id. loadAd builds a SplashAd sized from the
 * screen and requests it. showAd places the ad into a caller's container. The adapter is its own
 * listener, so the SDK callbacks below update the loading and showing flags and forward each
 * outcome through postAdvertEvent. isValid expects this order: loadAd, then onAdLoaded, then
 * showAd. The showing flag clears only when the splash closes.
 */
package com.quamenia.adapter.bz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.quamenia.advert.AdEventType;

/**
 * BeiZi 广告平台 开屏广告
 */

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements AdListener {
    /**
     * Replaced on every loadAd call. It stays null until the first load, and getEffectiveCPM reads
     * it directly.
     */
    private SplashAd mAdvert;
    private ViewGroup container;

    /**
     * Set by loadAd and cleared by either onAdLoaded or onAdFailedToLoad, whichever the SDK calls.
     */
    private boolean mIsLoading = false;

    private boolean mIsShowing = false;

    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getECPM();
    }

    @Override
    public boolean isValid() {
        // Usable between onAdLoaded and showAd. mIsShowing is cleared when the splash closes.
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void biddingFailed(String adpCode, float price) {

    }

    @Override
    public void biddingSuccess(String adpCode, float price) {

    }

    @Override
    public void init(Context context, String appID, String appKey) {
        BeiZis.init(context, appID);//appid这里为平台注册的appid
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        Configuration mConfiguration = activity.getResources().getConfiguration();
        // Passing this as the listener is what routes the onAd* callbacks below back to this
        // adapter.
        mAdvert = new SplashAd(activity, null, mPosID, this, 5000L);
        // Height is 80% of the screen height in dp, truncated by the int cast; for example 733dp
        // gives 586.4, which becomes 586.
        mAdvert.loadAd(mConfiguration.screenWidthDp, (int) (mConfiguration.screenHeightDp * 0.8));
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        if (mAdvert != null) {
            // Clears the container first so the splash is its only child.
            container.removeAllViews();
            mAdvert.show(this.container);
            // Only set when an ad exists, so calling showAd before loadAd changes nothing.
            mIsShowing = true;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void onAdLoaded() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, i);
    }

    @Override
    public void onAdTick(long l) {

    }

    @Override
    public void onAdShown() {
        // Sends the container that showAd stored, so this relies on showAd having run first.
        postAdvertEvent(AdEventType.AD_SHOW, container);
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
}
