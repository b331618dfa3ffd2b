/*
 * Wraps the kwad SDK's reward-video ad in the shared reward-video adapter contract. init
 * configures and starts the SDK. loadAd then requests an ad for the numeric position ID with this
 * object as listener, and the SDK answers through onRewardVideoAdLoad or onError. The first
 * returned ad is kept in mAdvert and given an interaction listener that turns playback and reward
 * callbacks into postAdvertEvent events; showAd later plays it. mIsLoading is set on request and
 * cleared by either answer, which lets onError tell a load failure from a later error.
 */
package com.quamenia.adapter.ks;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.quamenia.advert.AdEventType;

import java.util.List;
import java.util.Map;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements KsLoadManager.RewardVideoAdListener {
    /**
     * True from loadAd until onRewardVideoAdLoad or onError runs; isLoading returns it and onError
     * uses it to pick the event type.
     */
    private boolean mIsLoading = false;
    /**
     * Assigned only from a non-empty load result; an empty result or an error leaves the previous
     * ad in place.
     */
    private KsRewardVideoAd mAdvert;

    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // 0 before a successful load. mAdvert stays null until onRewardVideoAdLoad stores an ad.
        return mAdvert == null ? 0 : mAdvert.getECPM();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        // Both init and start callbacks are empty, so SDK setup success or failure posts no event
        // and nothing waits on it.
        SdkConfig config = new SdkConfig.Builder()
                .appId(appID)
                .setInitCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                })
                .setStartCallback(new KsInitCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                })
                .build();
        // start is called right after init without waiting for the init callback.
        KsAdSDK.init(context, config);
        KsAdSDK.start();
    }

    @Override
    public boolean isValid() {
        // Valid means an ad was loaded and the SDK still reports it usable; a pending load is not
        // considered.
        return mAdvert != null && mAdvert.isAdEnable();
    }

    @Override
    public void onRewardVideoResult(List<KsRewardVideoAd> list) {

    }

    @Override
    public void showAd(Activity activity) {
        // Needs a prior successful load, since mAdvert is used without a null check; the play
        // config has builder defaults.
        mAdvert.showRewardVideoAd(activity, new KsVideoPlayConfig.Builder().build());
        // AD_SHOW is posted right after the show call, not from an SDK callback.
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        // The position ID must parse as a long, so a non-numeric ID throws NumberFormatException
        // here and no request goes out.
        KsScene scene = new KsScene.Builder(Long.parseLong(mPosID)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, this);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        // Cleared before the result is checked, so an empty answer also ends loading.
        mIsLoading = false;
        if (list != null && !list.isEmpty()) {
            // Only the first ad of the list is kept; any others are dropped.
            mAdvert = list.get(0);
            mAdvert.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onPageDismiss() {
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // The SDK's code and extra values travel with the error event.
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
                public void onVideoSkipToEnd(long duration) {
                    postAdvertEvent(AdEventType.PLAY_SKIP);
                }

                @Override
                public void onRewardVerify() {
                    // Reward is reported only from this no-argument callback; the map, extra and
                    // step variants below post nothing.
                    postAdvertEvent(AdEventType.AD_REWARD);
                }

                public void onRewardVerify(Map<String, Object> map) {

                }

                @Override
                public void onExtraRewardVerify(int i) {

                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }
            });
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            // A null or empty list is reported as a resource error, not AD_FAILED.
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onError(int code, String message) {
        // While a load is pending the error is a load failure carrying code and message; at any
        // other time it becomes a resource error without details.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, message);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }
}
