/*
 * Wraps one template banner placement of the WMAdSdk library. loadAd creates a WMAdNativeExpress
 * for mPosID with this object as listener. onRenderSuccess stores the rendered View, and showAd
 * moves that View into the caller's container. mIsLoading and mIsShowing gate isValid, and
 * onAdClose clears mIsShowing so the same adapter can be valid again after the banner closes.
 */
package com.quamenia.adapter.mm;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.appsdkdex.ads.WMAdNativeExpress;
import com.wangmai.common.Ilistener.XAdNativeExpressListener;
import com.wangmai.common.bean.WMAdSlot;
import com.quamenia.advert.AdEventType;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements XAdNativeExpressListener {

    private WMAdNativeExpress mAdvert;
    /**
     * The rendered banner from onRenderSuccess; showAd needs it to be set.
     */
    private View mView;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private ViewGroup container;

    public BannerAdapter(String posID) {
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
        // mAdvert exists from loadAd onward, so this stays false until onRenderSuccess or onNoAd
        // clears mIsLoading.
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        WMAdSdk.Builder builder = new WMAdSdk.Builder()
                .setToken(appID)
                .setkey(appKey);
        // Both init callbacks are empty, so the outcome of SDK initialization is not passed on.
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
    public void loadAd(Activity activity, int width, int height) {
        WMAdSlot wmAdSlot = new WMAdSlot.Builder()
                .setSlotId(mPosID)
                .setAdSize(width, height) //模板广告尺寸(dp)
                .builder();
        // The flag is raised before the constructor that receives this listener, so a callback
        // fired during construction still leaves the flag correct.
        mIsLoading = true;
        mAdvert = new WMAdNativeExpress(wmAdSlot, this);

    }


    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        // If the view is still attached elsewhere, its old parent is emptied; this also drops any
        // other children that parent held.
        if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeAllViews();
        }

        // Clearing the container first leaves the banner as its only child.
        this.container.removeAllViews();
        this.container.addView(mView);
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
    public void onAdClose() {
        // Closing frees the adapter, so isValid can be true again with the same view.
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onRenderSuccess(View view, int width, int height) {
        mIsLoading = false;
        mView = view;
        postAdvertEvent(AdEventType.AD_LOADED);

    }

    @Override
    public void onADIsVideo(boolean isVideo) {

    }
}
