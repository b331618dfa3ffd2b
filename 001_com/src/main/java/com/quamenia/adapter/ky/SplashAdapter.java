/*
 * Connects a splash-ad SDK to the app's splash adapter base. loadAd builds a splash object bound
 * to the Activity and listens to it, and showAd draws that object into the caller's container. SDK
 * callbacks become AdEventType events. Loading ends on render success or on failure, not when the
 * ad is received. isValid needs a loaded object that is neither loading nor showing. The close
 * event follows one second after the SDK says the splash is about to close.
 */
package com.quamenia.adapter.ky;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.quadalio.open.AdManager;
import com.quadalio.open.AdViewPrivacyConfig;
import com.quadalio.open.InitSDKManager;
import com.quadalio.open.SpreadManager;
import com.quadalio.open.interfaces.AdViewSpreadListener;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements AdViewSpreadListener{

    public SplashAdapter(String posID) {
        super(posID);
    }

    private SpreadManager mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Kept so that the AD_SHOW event can carry the view group the splash was drawn into.
     */
    private ViewGroup container;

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
    public void init(Context ctx, String appID, String appKey) {
        AdViewPrivacyConfig config = new AdViewPrivacyConfig.Builder() //
                .isCanUsePhoneState(true) //
                .isCanUseAndroidId(true) //
                .isCanUseOAID(true) //
                .isCanGetAppList(false) //
                .isCanUseWifiStatus(true) //
                .isCanUseWriteExternal(true) //
                .isCanUseLocation(false).build();
        // Both init callbacks are empty, so the result of SDK start-up leaves no trace in this
        // adapter's state.
        InitSDKManager.getInstance().init(ctx, config, new InitSDKManager.InitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
            }
        });
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void onAdFailedReceived(String logMessage) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, logMessage);
    }

    @Override
    public void onRenderSuccess() {
        // The load is only reported complete here, after rendering. onAdReceived is left empty.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onAdReceived() {

    }

    @Override
    public void onAdDisplayed() {
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public void onAdClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdSpreadPrepareClosed() {
        // The no-argument Handler binds to the calling thread's Looper, so AD_CLOSE is posted on
        // that thread 1000 ms later.
        new Handler().postDelayed(()->postAdvertEvent(AdEventType.AD_CLOSE),1000);
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        mAdvert = AdManager.createSpreadAd();
        mAdvert.loadSpreadAd(activity, getAdInfo().material.url, mPosID);
        mAdvert.setSpreadListener(this);
    }

    @Override
    public void showAd(ViewGroup container) {
        this.container = container;
        if (mAdvert != null) {
            // Emptying the container makes the splash its only child. Without a prior load, the
            // container's children and mIsShowing stay as they were.
            container.removeAllViews();
            mAdvert.showAd(this.container);
            mIsShowing = true;
        }
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {

    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {

    }
}
