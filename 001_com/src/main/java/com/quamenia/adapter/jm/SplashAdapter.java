/*
 * Wraps a JADSplash ad behind the common splash adapter. init configures JADYunSdk. loadAd builds
 * a slot sized from the activity's screen and starts the request, with this object as the
 * listener. Loading ends either in onRenderSuccess, which stores the rendered view and posts
 * AD_LOADED, or in a failure callback. showAd then moves the stored view into the host container,
 * and the mIsLoading and mIsShowing flags gate isValid.
 */
package com.quamenia.adapter.jm;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.quamenia.advert.AdEventType;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements JADSplashListener {
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * Rendered view set by onRenderSuccess; showAd adds it, so showAd belongs after AD_LOADED.
     */
    private View adView;
    private JADSplash mAdvert;
    private ViewGroup container;
    /**
     * Kept from init so the private controller can look up the OAID when the SDK asks for it,
     * which means init must run first.
     */
    private Context mContext;

    public SplashAdapter(String posID) {
        super(posID);
    }

    private JADPrivateController createPrivateController() {
        return new JADPrivateController() {

            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public boolean isCanUseIP() {
                return true;
            }

            @Override
            public String getOaid() {
                return DeviceIdentifier.getOAID(mContext);
            }
        };
    }

    @Override
    public float getEffectiveCPM() {
        // Any exception, such as a null mAdvert before loadAd or a null extra, yields 0.
        try {
            return mAdvert.getJADExtra().getPrice();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isValid() {
        // mAdvert is assigned at the start of loadAd, so being non-null does not mean the ad has
        // loaded; the loading check covers that window.
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void onClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onClose() {
        mIsShowing = false;
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onExposure() {
        postAdvertEvent(AdEventType.AD_SHOW, container);
    }

    @Override
    public void onLoadFailure(int i, String s) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, i, s);
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        mContext = context;

        JADYunSdkConfig config = new JADYunSdkConfig.Builder()
                .setAppId(appID)
                .setPrivateController(createPrivateController())
                .setSupportMultiProcess(true).build();
        JADYunSdk.init(context, config);
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;

        Configuration configuration = activity.getResources().getConfiguration();
        int width = configuration.screenWidthDp;
        // 80% of the screen height in dp. For example, 800 dp gives 640.0, while the width stays
        // at the full screen width in dp.
        float height = (float) (configuration.screenHeightDp * 0.8);

        JADSlot slot = new JADSlot.Builder()
                .setSlotID(mPosID)
                .setAdType(1)
                .setSize(width, height)
                .setTolerateTime(5)
                .setSkipTime(5)
                .setSkipButtonHidden(false)
                .build();

        mAdvert = new JADSplash(activity, slot);
        mAdvert.loadAd(this);
    }

    /**
     * Nothing is posted here; AD_LOADED waits for onRenderSuccess, which brings the view showAd
     * needs.
     */
    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onRenderFailure(int i, String s) {
        // A render failure during loading counts as a load failure. Afterwards the ad is dropped,
        // and a resource error followed by a close is posted only if the ad is on screen.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else {
            mAdvert = null;
            if (mIsShowing) {
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, i, s);
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        }
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        container = adContainer;

        // Clearing first leaves the splash view as the container's only child.
        container.removeAllViews();
        container.addView(adView);

        mIsShowing = true;
    }

    @Override
    public void biddingFailed(String platform, float ecpm) {
    }

    @Override
    public void biddingSuccess(String platform, float ecpm) {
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
    public void onRenderSuccess(View view) {
        adView = view;
        // The flag is cleared before posting, so listeners of AD_LOADED already see isValid true.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }
}
