/*
 * Adapts a KsAdSDK banner to the common banner adapter. loadAd requests a banner scene, and
 * onBannerAdLoad keeps the returned ad and posts AD_LOADED. showAd builds the ad's view with an
 * interaction listener that posts click, show, close and resource-error events, then places the
 * view in the host container. mIsLoading and mIsShowing gate isValid, and onError uses mIsLoading
 * to tell a failed load from a later error. biddingFailed reports a lost auction back to the SDK
 * for the loaded ad.
 */
package com.quamenia.adapter.ks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.quamenia.advert.AdEventType;
import com.quamenia.advert.Platform;

import java.lang.reflect.Field;
import java.util.UUID;

public class BannerAdapter extends com.quamenia.adapter.BannerAdapter implements KsLoadManager.BannerAdListener {

    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    private ViewGroup container;

    private KsBannerAd mAdvert;

    public BannerAdapter(String posID) {
        super(posID);
    }

    /**
     * Must run after a successful load, since it reports through mAdvert. The winning eCPM is
     * truncated to int (for example, 12.9 becomes 12), and the winner's name comes from
     * Platform.fromName.
     */
    @Override
    public void biddingFailed(String platform, float ecpm) {
        AdExposureFailedReason failedReason = new AdExposureFailedReason();
        failedReason.setWinEcpm((int) ecpm);
        failedReason.setAdRequestId(mPosID);
        Platform adPlatform = Platform.fromName(platform);
        failedReason.setAdnName(adPlatform.getName());
        failedReason.setAdnMaterialType(1);
        failedReason.setIsShow(0);
        failedReason.setIsClick(0);

        // Reads every declared field reflectively; the values are discarded
        Class<? extends AdExposureFailedReason> clazz = failedReason.getClass();
        Field[] fields;
        try {
            fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                field.getName();
                field.get(failedReason);
            }
        } catch (IllegalAccessException ignore) {
        }
        mAdvert.reportAdExposureFailed(2, failedReason);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert == null ? 0 : mAdvert.getECPM();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        // Both callbacks are empty, so init or start failures are not reported here; start is
        // called right after init.
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .appId(appID)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int i, String s) {
                    }
                })
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int i, String s) {
                    }
                })
                .build();
        KsAdSDK.init(context, sdkConfig);
        KsAdSDK.start();
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !isLoading() && !isShowing();
    }

    @Override
    public void loadAd(Activity activity, int width, int height) {
        mIsLoading = true;

        // mPosID must be a decimal number, otherwise Long.parseLong throws NumberFormatException
        // before any request is made.
        KsScene scene = new KsScene.Builder(Long.parseLong(mPosID))
                .width(width)
                .build();
        KsAdSDK.getLoadManager().loadBannerAd(scene, this);
    }

    @Override
    public void onError(int i, String s) {
        // While a load is pending, the error is a load failure that carries its code and message;
        // otherwise it becomes a resource error without details.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void showAd(ViewGroup adContainer) {
        container = adContainer;
        View mAdView = mAdvert.getView(adContainer.getContext(), new KsBannerAd.BannerAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        postAdvertEvent(AdEventType.AD_CLICK);
                    }

                    @Override
                    public void onAdShow() {
                        // A show callback that arrives while isShowing is already true gets a
                        // fresh random request ID before AD_SHOW is posted.
                        if (isShowing()) {
                            setRequestID(UUID.randomUUID().toString());
                        }
                        postAdvertEvent(AdEventType.AD_SHOW, container);
                    }

                    @Override
                    public void onAdClose() {
                        mIsShowing = false;
                        postAdvertEvent(AdEventType.AD_CLOSE);
                    }

                    @Override
                    public void onAdShowError(int errorCode, String errorMsg) {
                        postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, errorCode, errorMsg);
                    }
                },
                new KsAdVideoPlayConfig.Builder().build());

        mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A view can have only one parent, and addView throws if it already has one, so a view
        // still attached elsewhere is detached by clearing its old parent.
        if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeAllViews();
        }
        container.removeAllViews();
        container.addView(mAdView);

        // Set only once the view is attached; onAdClose clears it again.
        mIsShowing = true;
    }

    @Override
    public void onBannerAdLoad(KsBannerAd ksBannerAd) {
        // Cleared before the null check, so a null result does not leave the adapter stuck in
        // loading.
        mIsLoading = false;

        if (ksBannerAd != null) {
            mAdvert = ksBannerAd;
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            // A null ad is a load failure with a fixed message instead of an SDK code; mAdvert
            // keeps any earlier ad.
            postAdvertEvent(AdEventType.AD_FAILED, "广告列表为空");
        }
    }

    @Override
    public void biddingSuccess(String s, float v) {
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }
}
