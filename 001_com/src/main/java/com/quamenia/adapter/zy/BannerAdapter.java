/*
 * Adapts the SDK banner ad to the app's banner adapter base class. loadAd builds a fresh BannerAd
 * with this class as listener; onAdLoaded keeps the returned native view and routes click,
 * exposure, close and render-failure events to postAdvertEvent. showAd then moves that view into
 * the caller's container, so it must follow an AD_LOADED event. mIsLoading covers the span from
 * loadAd to the first load callback, and the container saved by showAd is attached to the AD_SHOW
 * event.
 */
package com.quamenia.adapter.zy;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.octopus.ad.BannerAd;
import com.octopus.ad.BannerAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.Octopus;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.quamenia.advert.AdEventType;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements BannerAdListener {
    
    /**
     * Replaced on every loadAd; getEffectiveCPM and isValid read it, so getEffectiveCPM needs
     * loadAd to have run first.
     */
    private BannerAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Native view from the last successful response; showAd dereferences it, so it is only usable
     * after AD_LOADED.
     */
    private View view;

    /**
     * Saved by showAd and sent with the exposure event; it stays null until showAd runs.
     */
    private ViewGroup container;
    
    public BannerAdapter(String posID) {
        super(posID);
    }
    
    @Override
    public float getEffectiveCPM() {
        return mAdvert.getPrice();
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
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.isValid();
    }
    
    @Override
    public void init(Context context, String appID, String appKey) {
        Octopus.init(context, appID);
    }
    
    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;
        // Each load builds a new SDK ad and replaces the previous one; onAdLoaded or onAdFailed
        // clears mIsLoading.
        mAdvert = new BannerAd(activity, mPosID, this);
        mAdvert.openAdInNativeBrowser(true);
        mAdvert.loadAd();
    }
    
    @Override
    public void showAd(ViewGroup bannerContainer) {
        this.container = bannerContainer;
        // Android rejects adding a view that already has a parent, so the view is detached first
        // by clearing every child of its old parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }
        // Clearing the container leaves the banner as its only child.
        container.removeAllViews();
        container.addView(view);

    }
    
    @Override
    public void biddingSuccess(String adpCode, float ecpm) {
    
    }
    
    @Override
    public void biddingFailed(String adpCode, float floatBidPrice) {
    
    }
    
    @Override
    public void onAdLoaded(NativeAdResponse nativeAdResponse) {
        mIsLoading = false;
        // A null response ends loading and is reported as AD_FAILED.
        if(nativeAdResponse == null){
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
            return;
        }
        nativeAdResponse.setNativeAdEventListener(new NativeAdEventListener() {

            @Override
            public void onAdClick() {
                // 广告被点击的回调方法
                BannerAdapter.this.postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onADExposed() {
                // 广告曝光的回调方法
                BannerAdapter.this.postAdvertEvent(AdEventType.AD_SHOW, container);
            }

            @Override
            public void onAdClose() {
                // 广告关闭的回调方法
                BannerAdapter.this.postAdvertEvent(AdEventType.AD_CLOSE);
            }

            @Override
            public void onAdRenderFailed(int code) {
                // 广告渲染失败
                BannerAdapter.this.postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, code);
            }
        });
        view = nativeAdResponse.getNativeView();
        // Only a non-null view with no parent counts as loaded; a null or already-attached view is
        // reported as AD_FAILED with the same message as a null response.
        if (view != null && view.getParent() == null) {
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
        }
    }
    
    public void onAdFailed(int code) {
        // The loading flag is cleared before posting, so listeners see the adapter as idle; the
        // SDK error code is forwarded unchanged.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, code);
    }
    
    
}
