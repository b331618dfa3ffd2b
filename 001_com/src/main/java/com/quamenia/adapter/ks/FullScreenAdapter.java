/*
 * Adapts a KsAdSDK full-screen video ad to the common full-screen adapter. loadAd requests a scene
 * for the position ID. onFullScreenVideoAdLoad keeps the first returned ad, wires its playback and
 * interaction callbacks to posted events, and posts AD_LOADED. showAd then plays the ad on the
 * given activity. Validity is delegated to the SDK's isAdEnable rather than to local loading or
 * showing flags.
 */
package com.quamenia.adapter.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.quamenia.advert.AdEventType;

import java.util.List;

public class FullScreenAdapter extends com.quamenia.adapter.FullScreenAdapter implements KsLoadManager.FullScreenVideoAdListener {
    private boolean mIsLoading = false;
    /**
     * Public, and assigned only from the first entry of a non-empty load result.
     */
    public KsFullScreenVideoAd mAdvert;

    public FullScreenAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // 0 before a loaded ad, since mAdvert is only assigned in onFullScreenVideoAdLoad.
        return mAdvert == null ? 0 : mAdvert.getECPM();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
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
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isValid() {
        // There is no loading check, so an earlier ad can still count as valid while a new load is
        // in flight.
        return mAdvert != null && mAdvert.isAdEnable();
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;

        // mPosID must parse as a long, or NumberFormatException is thrown before any request.
        KsScene scene = new KsScene.Builder(Long.parseLong(mPosID)).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, this);
    }

    @Override
    public void onError(int i, String s) {
        // Only a pending load turns the error into AD_FAILED; any later error is a resource error
        // without its code.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Requires a loaded ad. AD_SHOW is posted as soon as the play call returns, not from an
        // SDK exposure callback.
        mAdvert.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().build());
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
        mIsLoading = false;

        // An empty result is a resource error, not AD_FAILED, and it leaves any earlier ad in
        // mAdvert.
        if (list == null || list.isEmpty()) {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        } else {
            // Any further ads in the list are ignored.
            mAdvert = list.get(0);
            mAdvert.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onPageDismiss() {
                    // Closing the video page is reported as AD_CLOSE.
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Both integers from the player are passed on as event arguments.
                    postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, code, extra);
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
                public void onSkippedVideo() {
                    postAdvertEvent(AdEventType.PLAY_SKIP);
                }
            });

            postAdvertEvent(AdEventType.AD_LOADED);
        }
    }

    @Override
    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
    }
}
