/*
 * Adapts a KsAdSDK interstitial ad to the common interstitial adapter. loadAd requests a scene for
 * the position ID. onInterstitialAdLoad keeps the first ad, resets mIsShown and wires its
 * callbacks to posted events, and showAd plays the ad on the activity. isValid combines the loaded
 * ad with the loading, showing and already-shown flags, so each loaded ad is offered for a single
 * showing. biddingFailed reports a lost auction to the SDK for the loaded ad.
 */
package com.quamenia.adapter.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.quamenia.advert.AdEventType;
import com.quamenia.advert.Platform;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Interstitial adapter. showAd sets mIsShowing and onAdClosed clears it, so isValid is false while
 * an ad is on screen. A shown ad stays invalid after closing until a new ad is loaded.
 */
public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements KsLoadManager.InterstitialAdListener {
    public KsInterstitialAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;
    /**
     * mIsShowing tracks whether the ad is on screen right now; this flag instead marks that the
     * current ad has been shown at all.
     */
    private boolean mIsShown = false;

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    /**
     * Call only after a load, since it reports through mAdvert. The winning eCPM is truncated to
     * int (for example, 8.7 becomes 8), and the winner's name is resolved through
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
        // Init and start callbacks are empty, so SDK setup failures go unreported here; start
        // follows init directly.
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
        return mAdvert != null && !mIsShown && !isLoading() && !isShowing();
    }

    @Override
    public void showAd(Activity activity) {
        // The flags are set after the play call, so if showInterstitialAd throws they stay
        // unchanged.
        mAdvert.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().build());
        mIsShowing = true;
        mIsShown = true;
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;

        // mPosID must parse as a long; a non-numeric ID throws NumberFormatException.
        KsScene scene = new KsScene.Builder(Long.parseLong(mPosID))
                .build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, this);
    }

    @Override
    public void onError(int i, String s) {
        // Only an error during a pending load becomes AD_FAILED with its code and message; later
        // errors post a bare resource error.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
        mIsLoading = false;

        // A null or empty list is a resource error rather than AD_FAILED, and the previous ad and
        // its mIsShown state stay as they were.
        if (adList == null || adList.isEmpty()) {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        } else {
            // Only the first ad is used, and mIsShown is reset because this ad has not been shown
            // yet.
            mAdvert = adList.get(0);
            mIsShown = false;
            mAdvert.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onPageDismiss() {
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                }

                @Override
                public void onVideoPlayEnd() {
                    postAdvertEvent(AdEventType.PLAY_FINISH);
                }

                @Override
                public void onVideoPlayStart() {
                    postAdvertEvent(AdEventType.PLAY_START);
                }

                @Override
                public void onAdClosed() {
                    // AD_CLOSE is posted before mIsShowing is cleared, so listeners handling it
                    // still see isShowing true and isValid false.
                    postAdvertEvent(AdEventType.AD_CLOSE);
                    mIsShowing = false;
                }

                @Override
                public void onAdShow() {
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onSkippedAd() {
                    postAdvertEvent(AdEventType.PLAY_SKIP);
                }
            });

            postAdvertEvent(AdEventType.AD_LOADED);
        }
    }

    @Override
    public void onRequestResult(int i) {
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
