/*
 * Serves a banner through the SDK's NativeAd, which hands back a ready-made View. loadAd starts a
 * native load sized from the screen. onAdLoaded stores the returned view and ends loading, and
 * showAd moves that view into the caller's container. mIsLoading and mIsShowing gate isValid. The
 * container passed to showAd is sent with AD_SHOW and emptied when the SDK closes the ad by view.
 */
package com.quamenia.adapter.bz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.beizi.fusion.BeiZis;
import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.quamenia.advert.AdEventType;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements NativeAdListener {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private NativeAd mAdvert;
    private View view;
    private ViewGroup container;

    public BannerAdapter(String posId) {
        super(posId);
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        BeiZis.init(context, appId);
    }

    @Override
    public float getEffectiveCPM() {
        // No null guard here, so loadAd must have created mAdvert before this is called.
        return mAdvert.getECPM();
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing();
    }

    /**
     * Auction results are not passed on to this SDK.
     */
    @Override
    public void biddingSuccess(String bidder, float discount) {

    }

    @Override
    public void biddingFailed(String winner, float score) {

    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClosed() {
        // This close only posts AD_CLOSE. The view variant below also empties the container and
        // clears mIsShowing.
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onAdShown() {
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public void onAdClosed(View view) {
        postAdvertEvent(AdEventType.AD_CLOSE);
        container.removeAllViews();
        mIsShowing = false;
    }

    @Override
    public void showAd(ViewGroup root) {
        // A view can have only one parent, so the ad view is detached first. This empties that
        // whole previous parent, not just the ad. The view must have been set by onAdLoaded.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeAllViews();
        }
        this.container = root;
        root.removeAllViews();
        container.addView(view);
        mIsShowing = true;
    }

    @Override
    public void onAdLoaded(View adView) {
        // Kept for showAd, which places this view in the container.
        view = adView;
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdFailed(int errorCode) {
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorCode);
        } else {
            // Unlike the other adapters, the error code is also sent with the resource-error
            // event.
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, errorCode);
        }
    }

    @Override
    public boolean isLoading() {
        // This reports whether a load is in progress. The loading flag also chooses which failure
        // event is posted.
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;
        Configuration configuration = activity.getResources().getConfiguration();
        float density = activity.getResources().getDisplayMetrics().density;
        mAdvert = new NativeAd(activity, mPosID, this, 5000, 1);
        // Height is turned from pixels into dp by dividing by density, e.g. 300 at density 2.0
        // requests 150. Width is the screen width, which the configuration already gives in dp.
        mAdvert.loadAd(configuration.screenWidthDp, (int) (height / density));
    }
}
