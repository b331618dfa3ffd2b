/*
 * Wraps an SDK banner ad for the app's banner adapter type. loadAd builds a slot config, registers
 * this object as listener and starts a load. The SDK callbacks update the loading flag and eCPM
 * and forward results as AdEventType events through postAdvertEvent. showAd then puts the loaded
 * banner view into a caller's container. The flags mIsLoading and mIsShowing are shared between
 * these calls and the callbacks, and they gate isValid. A close from the SDK empties the container
 * and destroys the ad, so loadAd must run again before the next showAd.
 */
package com.quamenia.adapter.rs;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.quamenia.advert.AdEventType;
import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.banner.VlionBannerAd;
import com.yd.saas.rs.core.banner.VlionBannerListener;
import com.yd.saas.rs.core.config.VlionAdError;
import com.yd.saas.rs.core.config.VlionSlotConfig;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements VlionBannerListener {

    private VlionBannerAd mBannerAd;
    private ViewGroup mContainer;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private float mEcpm = 0.0F;

    public BannerAdapter(String posID) {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        InitHelper.init(context, appID, appKey);
    }

    @Override
    public boolean isValid() {
        // Ready only when an ad object exists, no load is in flight, the banner is not already
        // placed in a container, and the SDK itself reports it valid.
        return mBannerAd != null && !isLoading() && !isShowing() && mBannerAd.isAdValid();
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
        return mEcpm;
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {
        if (mBannerAd != null) {
            // Reports the caller-supplied winning price to the SDK; if the ad was never loaded or
            // was destroyed after a close, the notice is dropped.
            mBannerAd.notifyWinPrice(ecpm, VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
    }

    /**
     * Releases the SDK ad and forgets the container; the flags keep their values, so mIsShowing
     * stays true after a close until the next loadAd resets it.
     */
    public void destroy() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        mContainer = null;
    }

    @Override
    public void loadAd(Activity activity, int outWidth, int outHeight) {
        mIsLoading = true;
        // A previous banner that is not on screen is destroyed before being replaced; one that is
        // showing is not destroyed, and the field is overwritten either way.
        if (mBannerAd != null && !mIsShowing) {
            mBannerAd.destroy();
        }
        // Reset before the new load so that isValid can become true once the new banner loads.
        mIsShowing = false;
        // The slot is sized to the width and height the caller asks for, with tolerate time 5.0
        // and image scale 1.
        VlionSlotConfig slotConfig = new VlionSlotConfig.Builder()
                .setSlotID(mPosID)
                .setSize(outWidth, outHeight)
                .setTolerateTime(5.0F)
                .setImageScale(1).build();
        mBannerAd =new VlionBannerAd(activity,slotConfig);
        // Registered before loadAd so that the callbacks below receive this load's results.
        mBannerAd.setVlionBannerListener(this);
        mBannerAd.loadAd();
    }

    @Override
    public void showAd(ViewGroup container) {
        mContainer = container;
        if (mBannerAd != null) {
            // Earlier children are cleared so the container holds only this banner; the banner
            // object itself is the view that is added.
            mContainer.removeAllViews();
            mContainer.addView(mBannerAd);
            // Marks the banner as on screen, which keeps isValid false until the next loadAd.
            mIsShowing = true;
        }
    }

    @Override
    public void onAdLoadSuccess(double ecpm) {
        // Load success only clears the loading flag and records the price; AD_LOADED is posted
        // later, from onAdRenderSuccess.
        mIsLoading = false;
        // The SDK's double eCPM is narrowed to float for getEffectiveCPM.
        mEcpm = (float) ecpm;
        if (mBannerAd != null) {
            // Reports a win price of 0.0 right after load; biddingSuccess may later report a
            // caller-supplied price.
            mBannerAd.notifyWinPrice(0.0, VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void onAdLoadFailure(VlionAdError vlionAdError) {
        mIsLoading = false;
        // The SDK's code and description are forwarded unchanged as an AD_FAILED event.
        postAdvertEvent(AdEventType.AD_FAILED, vlionAdError.getCode(), vlionAdError.getDesc());
    }

    @Override
    public void onAdRenderSuccess() {
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdRenderFailure(VlionAdError vlionAdError) {
        postAdvertEvent(AdEventType.AD_FAILED, vlionAdError.getCode(), vlionAdError.getDesc());
    }

    @Override
    public void onAdExposure() {
        // The container given to showAd is attached to the AD_SHOW event.
        postAdvertEvent(AdEventType.AD_SHOW, mContainer);
    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdShowFailure(VlionAdError vlionAdError) {
        postAdvertEvent(AdEventType.AD_FAILED, vlionAdError.getCode(), vlionAdError.getDesc());
    }

    @Override
    public void onAdClose() {
        if (mContainer != null) {
            // Empties the container first so the banner is no longer displayed; AD_CLOSE is then
            // posted, and destroy drops the ad and the container.
            mContainer.removeAllViews();
        }
        postAdvertEvent(AdEventType.AD_CLOSE);
        destroy();
    }
}
