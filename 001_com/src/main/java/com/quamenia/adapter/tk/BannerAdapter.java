/*
 * Hosts an ATBannerView from the anythink SDK, creating a new view on each loadAd and acting as
 * its listener. loadAd replaces the view, and showAd moves it into the caller's container.
 * onBannerLoaded and onBannerFailed clear the loading flag and post the result. getEffectiveCPM
 * reads the top ad info live and keeps the last value it saw. isValid needs a view that is neither
 * loading nor showing.
 */
package com.quamenia.adapter.tk;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.quamenia.advert.AdEventType;

/**
 * 横幅适配器
 */
public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements ATBannerListener {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Last eCPM read; it keeps its old value whenever no top ad info is available.
     */
    private float ecpm;
    /**
     * Replaced on every loadAd.
     */
    private ATBannerView mAdvert;
    private ViewGroup container;

    /**
     * 初始化
     *
     * @param posID    广告位ID
     */
    public BannerAdapter(final String posID) {
        super(posID);
    }

    @Override
    public void init(final Context context, final String appID, final String appKey) {
        // The SDK is initialised and then started.
        ATSDK.init(context, appID, appKey);
        ATSDK.start();
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void showAd(final ViewGroup container) {
        this.container = container;
        // A view cannot have two parents, so a parent it is still attached to is emptied first;
        // that removes all of the parent's children, not just the banner.
        if (mAdvert.getParent() != null) {
            final ViewGroup viewGroup = (ViewGroup) mAdvert.getParent();
            viewGroup.removeAllViews();
        }
        this.container.removeAllViews();
        // The width follows the container and the height is copied from the container's layout
        // params; for example, a 150 px high container gives a 150 px banner.
        this.container.addView(mAdvert, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.container.getLayoutParams().height));
        mIsShowing = true;
    }

    @Override
    public void loadAd(final Activity activity, final int width, final int height) {
        mIsLoading = true;
        // The old view is destroyed only when it is not showing; a showing banner stays in its
        // container and is only dropped from this field.
        if (mAdvert != null && !mIsShowing) {
            mAdvert.destroy();
        }
        // Reset so the new view can become valid once it loads.
        mIsShowing = false;
        mAdvert = new ATBannerView(activity);
        mAdvert.setPlacementId(mPosID);
        // The caller's size applies until showAd replaces these params with ones based on the
        // container.
        mAdvert.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mAdvert.setBannerAdListener(this);
        mAdvert.loadAd();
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
            // The SDK value is scaled by 100; for example, an eCPM of 1.5 is reported as 150.0.
            ecpm = (float) mAdvert.checkAdStatus().getATTopAdInfo().getEcpm() * 100.0F;
        }
        return ecpm;
    }

    @Override
    public void onBannerLoaded() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onBannerFailed(final AdError adError) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, adError.getCode(), adError.getDesc());
    }

    /**
     * Auto-refresh results post no event and do not update the eCPM.
     */
    @Override
    public void onBannerAutoRefreshed(final ATAdInfo atAdInfo) {

    }

    @Override
    public void onBannerAutoRefreshFail(final AdError adError) {

    }

    @Override
    public void onBannerClicked(final ATAdInfo atAdInfo) {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onBannerShow(final ATAdInfo atAdInfo) {
        // AD_SHOW carries the container from the latest showAd.
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public void onBannerClose(final ATAdInfo atAdInfo) {
        // Clears only the flag and keeps the view, so the same banner can become valid again.
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }
}
