/*
 * Adapts the SDK's reward video ad to the shared reward video base. loadAd requests an ad for slot
 * mPosID, and onRewardVideoAdLoad keeps it and registers a listener that maps playback and
 * interaction callbacks to advert events. showAd plays the ad in an activity when it is ready.
 * Besides show, click and close, the listener reports play start, finish and skip, video and
 * render errors, and a reward only when the SDK verifies it. No showing state is tracked, so
 * isValid depends only on the held ad's readiness and the loading flag.
 */
package com.quamenia.adapter.fw;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements PtgAdNative.RewardVideoAdListener {

    /**
     * Latest loaded ad; the previous one is destroyed when a new one arrives.
     */
    private PtgRewardVideoAd mAdvert;
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String thirdPartyID) {
        super(thirdPartyID);
    }

    @Override
    public float getEffectiveCPM() {
        try {
            // Any exception, including when no ad is held, is reported as an eCPM of 0.
            return mAdvert.getEcpm();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        PtgAdSdk.init(context, new PtgSDKConfig.Builder()
                .setMediaId(appID)
                .setMediaSecret(appKey)
                .setDebug(true)
                .build());
    }

    // region 事件回调
    @Override
    public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
        // Cleared before the null check, so both a delivered ad and a null result end the loading
        // state.
        mIsLoading = false;
        if (ad != null) {
            if (mAdvert != null) {
                mAdvert.destroy();
            }
            mAdvert = ad;
            // Each successful load gets a fresh random request ID.
            setRequestID(UUID.randomUUID().toString());
            mAdvert.setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    postAdvertEvent(AdEventType.AD_SHOW);
                }

                @Override
                public void onAdVideoBarClick() {
                    // The video bar click is the only callback mapped to AD_CLICK.
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdClose() {
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }

                @Override
                public void onVideoComplete() {
                    postAdvertEvent(AdEventType.PLAY_FINISH);
                }

                @Override
                public void onSkippedVideo() {
                    postAdvertEvent(AdEventType.PLAY_SKIP);
                }

                @Override
                public void onVideoError(int code, String msg) {
                    // Video errors carry the SDK's code and message, while the render errors below
                    // pass only the code.
                    postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, code, msg);
                }

                // Progress, pause and resume are not forwarded as events.
                @Override
                public void onVideoProgressUpdate(long current, long duration) {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onRenderError(AdError error) {
                    postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, error.getErrorCode());
                }

                @Override
                public void onVideoStart() {
                    postAdvertEvent(AdEventType.PLAY_START);
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, Bundle bundle) {
                    // AD_REWARD is posted only for a verified reward; an unverified callback
                    // produces no event, and the bundle is never read.
                    if (rewardVerify) {
                        postAdvertEvent(AdEventType.AD_REWARD);
                    }
                }
            });
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            // A null ad that arrives without an SDK error is reported as a failure, with a fixed
            // message.
            postAdvertEvent(AdEventType.AD_FAILED, "无广告返回");
        }
    }

    @Override
    public void onError(AdError error) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, error.getErrorCode(), error.getMessage());
    }
    // endregion 事件回调

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setPtgSlotId(mPosID)
                .build();
        PtgAdSdk.get().loadRewardVideoAd(context, adSlot, this);
    }

    @Override
    public void showAd(Activity activity) {
        // Plays only when an ad is held and ready; otherwise nothing happens and no event is
        // posted.
        if (mAdvert != null && mAdvert.isReady()) {
            mAdvert.showRewardVideoAd(activity);
        }
    }

    @Override
    public boolean isValid() {
        // With no showing flag, validity during playback depends only on what the SDK's isReady
        // reports.
        return mAdvert != null && mAdvert.isReady() && !isLoading();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }
}
