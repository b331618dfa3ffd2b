/*
 * Wraps an SDK splash ad for the app's splash adapter type. loadAd builds a fixed 1080x1920 slot
 * and starts loading, and showAd asks the SDK to display the ad inside a given container. The
 * callbacks forward events and keep mIsLoading, mIsShowing and the eCPM up to date. Each outcome
 * after loading ends in destroy: render failure, show failure, skip and close. destroy also clears
 * the showing flag and the container. A skip is handled as a close, so the app receives AD_CLOSE
 * for both.
 */
package com.quamenia.adapter.rs;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.quamenia.advert.AdEventType;
import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionAdError;
import com.yd.saas.rs.core.config.VlionSlotConfig;
import com.yd.saas.rs.core.splash.VlionSplashAd;
import com.yd.saas.rs.core.splash.VlionSplashListener;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter
        implements VlionSplashListener {

    private VlionSplashAd mSplashAd;
    private ViewGroup mContainer;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private float mEcpm = 0.0F;

    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        InitHelper.init(context, appID, appKey);
    }

    @Override
    public boolean isValid() {
        // True only for an ad that exists, is neither loading nor showing, and is still valid in
        // the SDK.
        return mSplashAd != null && !isLoading() && !isShowing() && mSplashAd.isAdValid();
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
        if (mSplashAd != null) {
            // Forwards the caller's winning price; it is dropped if the ad was already destroyed.
            mSplashAd.notifyWinPrice(ecpm, VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
    }

    /**
     * Unlike the banner and interstitial adapters, destroy also resets mIsShowing, which leaves
     * the adapter idle after any ending callback; mIsLoading keeps its value.
     */
    public void destroy() {
        if (mSplashAd != null) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
        mIsShowing = false;
        mContainer = null;
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        VlionSlotConfig slotConfig = new VlionSlotConfig.Builder()
                .setSlotID(mPosID)
                .setSize(1080.0F, 1920.0F)
                .setTolerateTime(5.0F)
                .setImageScale(1)
                .build();
        mSplashAd = new VlionSplashAd(activity, slotConfig);
        mSplashAd.setVlionSplashListener(this);
        mSplashAd.loadAd();
    }

    @Override
    public void showAd(ViewGroup container) {
        mContainer = container;
        if (mSplashAd != null) {
            // Earlier children are cleared, then the SDK places the splash into this container
            // using the container's own context.
            mContainer.removeAllViews();
            mSplashAd.showAd(mContainer.getContext(), mContainer);
            // Set after the SDK call; the failure callbacks and destroy set it back to false.
            mIsShowing = true;
        }
    }

    @Override
    public void onAdLoadSuccess(double ecpm) {
        mIsLoading = false;
        mEcpm = (float) ecpm;
        if (mSplashAd != null) {
            // Reports a win price of 0.0 as soon as the ad loads; biddingSuccess may report
            // another price later.
            mSplashAd.notifyWinPrice(0.0, VlionBidderSource.OtherReason);
        }
    }

    @Override
    public void onAdLoadFailure(VlionAdError vlionAdError) {
        mIsLoading = false;
        // The code and description pass to the AD_FAILED event unchanged.
        postAdvertEvent(AdEventType.AD_FAILED, vlionAdError.getCode(), vlionAdError.getDesc());
    }

    @Override
    public void onAdRenderSuccess() {
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdRenderFailure(VlionAdError vlionAdError) {
        postAdvertEvent(AdEventType.AD_FAILED, vlionAdError.getCode(), vlionAdError.getDesc());
        // A render failure ends this ad: the showing flag is cleared and the SDK ad is released,
        // so isValid stays false until the next loadAd.
        mIsShowing = false;
        destroy();
    }

    @Override
    public void onAdExposure() {
        // The container given to showAd is attached to the AD_SHOW event.
        postAdvertEvent(AdEventType.AD_SHOW, mContainer);
    }

    @Override
    public void onAdShowFailure(VlionAdError vlionAdError) {
        postAdvertEvent(AdEventType.AD_FAILED, vlionAdError.getCode(), vlionAdError.getDesc());
        mIsShowing = false;
        // As with a render failure, the ad is released and a new loadAd is needed.
        destroy();
    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdSkip() {
        // A skip is reported to the app as AD_CLOSE and tears the ad down in the same way as a
        // close.
        onAdClose();
    }

    @Override
    public void onAdClose() {
        postAdvertEvent(AdEventType.AD_CLOSE);
        // Destroying after the event leaves the adapter with no ad, no container and not showing.
        destroy();
    }
}
