/*
 * Adapts the kwad SDK's splash-screen ad to the shared splash adapter, including bidding results.
 * init starts the SDK, loadAd requests a splash ad for the numeric position ID, and
 * onSplashScreenAdLoad or onError answers. showAd then builds the ad's view into the caller's
 * container and maps its interaction callbacks to postAdvertEvent. biddingSuccess and
 * biddingFailed report the auction outcome on the loaded ad, so they need mAdvert set first.
 * mIsLoading and mIsShowing together gate isValid.
 */
package com.quamenia.adapter.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.quamenia.advert.AdEventType;
import com.quamenia.advert.Platform;

import java.lang.reflect.Field;

public class SplashAdapter extends com.quamenia.adapter.SplashAdapter implements KsLoadManager.SplashScreenAdListener {
    private boolean mIsLoading = false;
    /**
     * Set by showAd; nothing in this class resets it, so once shown the adapter no longer reports
     * valid.
     */
    private boolean mIsShowing = false;
    private KsSplashScreenAd mAdvert;
    /**
     * Kept so onAdShowStart can pass the hosting view group along with AD_SHOW.
     */
    private ViewGroup container;
    private View view;

    public SplashAdapter(String posID) {
        super(posID);
    }

    @Override
    public void biddingFailed(String adpCode, float ecpm) {
        // Builds the loss report for the SDK, using the module's own position ID as request ID and
        // the winner's display name resolved from adpCode.
        AdExposureFailedReason mAdExposureFailedReason = new AdExposureFailedReason();
        // The winning eCPM is truncated to an int, so 12.9 becomes 12.
        mAdExposureFailedReason.setWinEcpm((int) ecpm);
        mAdExposureFailedReason.setAdRequestId(mPosID);
        mAdExposureFailedReason.setAdnName(Platform.fromName(adpCode).getName());
        mAdExposureFailedReason.setAdnMaterialType(1);
        mAdExposureFailedReason.setIsShow(0);
        mAdExposureFailedReason.setIsClick(0);
        // Reads each declared field of the report through reflection; the values are discarded and
        // IllegalAccessException is ignored.
        Class mClass = mAdExposureFailedReason.getClass();
        try {
            Field[] fields = mClass.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                field.get(mAdExposureFailedReason);
            }
        } catch (IllegalAccessException e) {
        }
        // Sent on the loaded ad, so a prior successful load is required.
        mAdvert.reportAdExposureFailed(2, mAdExposureFailedReason);
    }

    @Override
    public void biddingSuccess(String adpCode, float ecpm) {
        // Passes the winning price to the SDK, truncated to an int.
        mAdvert.setBidEcpm((int) ecpm);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert == null ? 0 : mAdvert.getECPM();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        SdkConfig config = new SdkConfig.Builder().appId(appID).setInitCallback(new KsInitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        }).setStartCallback(new KsInitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        }).build();

        KsAdSDK.init(context, config);
        KsAdSDK.start();
    }

    @Override
    public boolean isValid() {
        // Valid only with a loaded ad, no pending load, not yet shown, and the SDK still reporting
        // the ad usable.
        return mAdvert != null && (!isLoading() && !isShowing() && mAdvert.isAdEnable());
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // The position ID must parse as a long, as in the reward-video adapter.
        KsScene scene = new KsScene.Builder(Long.parseLong(mPosID)).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, this);
    }

    @Override
    public void showAd(ViewGroup viewGroup) {
        this.container = viewGroup;
        // Needs a loaded ad; the view is built with the container's context and the listener below
        // maps SDK events to adapter events.
        view = mAdvert.getView(viewGroup.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onAdShowError(int code, String msg) {
                // Show errors carry the SDK code and message.
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, code, msg);
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onAdShowStart() {
                postAdvertEvent(AdEventType.AD_SHOW, container);
            }

            @Override
            public void onAdShowEnd() {
                postAdvertEvent(AdEventType.AD_CLOSE);
            }

            @Override
            public void onSkippedAd() {
                // A skip posts PLAY_SKIP and then AD_CLOSE, so listeners see a close both for
                // skipped ads and for ads that run to the end.
                postAdvertEvent(AdEventType.PLAY_SKIP);
                postAdvertEvent(AdEventType.AD_CLOSE);
            }
        });
        // The ad view fills the container, and existing children are removed first so the ad is
        // its only child.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.container.removeAllViews();
        this.container.addView(view);
        // Set once the view is attached, before onAdShowStart arrives.
        mIsShowing = true;
    }

    @Override
    public void onError(int code, String msg) {
        // A pending load turns the error into AD_FAILED with code and message; otherwise it is a
        // resource error without details.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, msg);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
        mIsLoading = false;
        // A null ad is a failed load with a message; the previous mAdvert is kept.
        if (ksSplashScreenAd != null) {
            mAdvert = ksSplashScreenAd;
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            postAdvertEvent(AdEventType.AD_FAILED, "广告结果为空");
        }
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
    public void onRequestResult(int adNumber) {

    }
}
