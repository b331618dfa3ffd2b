/*
 * Loads a full-screen video ad through TTAdSdk and presents it as an interstitial. The load
 * request and the take-on-cache path match the full-screen adapter. This adapter also tracks a
 * showing flag and reports lost bids back to the SDK. showAd sets the flag only when an ad is
 * present, and the close callback clears it. isValid therefore rejects an ad that is still
 * loading, currently on screen, or not reported ready by the SDK's mediation manager.
 */
package com.quamenia.adapter.csj;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.quamenia.advert.AdEventType;

/**
 * 字节穿山甲插屏广告
 */

public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements TTAdNative.FullScreenVideoAdListener {
    private TTFullScreenVideoAd mAdvert;

    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    @Override
    public boolean isValid() {
        // All four conditions must hold: an ad is stored, no load is in flight, nothing is
        // showing, and the SDK reports the ad as ready.
        return mAdvert != null && !isLoading() && !isShowing() && mAdvert.getMediationManager().isReady();
    }

    @Override
    public void biddingFailed(String adpCode, float price) {
        // Sends the losing price, widened to double, to the SDK together with the given code;
        // needs a cached ad.
        mAdvert.loss((double) price, "竞价失败", adpCode);
    }

    @Override
    public float getEffectiveCPM() {
        // A missing "price" entry gives 0; the string "8" gives 8.0f.
        Object price = mAdvert.getMediaExtraInfo().get("price");
        return price == null ? 0F : Float.parseFloat(price.toString());
    }

    @Override
    public void biddingSuccess(String adpCode, float price) {
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appID).build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int i, String s) {
            }
        });
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // The slot is unmuted, has bid notification on, and is vertical, the same as the
        // full-screen adapter.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosID)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).setBidNotify(true).build())
                .setOrientation(TTAdConstant.VERTICAL).build();
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void showAd(Activity activity) {
        // Showing is flagged only when an ad exists, so calling showAd before a load has no
        // effect.
        if (mAdvert != null) {
            mAdvert.showFullScreenVideoAd(activity);
            mIsShowing = true;
        }
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Ignored; the ad is only taken once its video is cached.
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onError(int code, String msg) {
        // The loading flag decides whether the error ends a load (AD_FAILED) or happens afterwards
        // (AD_RESOURCE_ERROR).
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, msg);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // Clearing the loading flag and storing the ad together make isValid able to pass, subject
        // to SDK readiness.
        mIsLoading = false;
        mAdvert = ad;
        mAdvert.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                postAdvertEvent(AdEventType.AD_SHOW);
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdClose() {
                // AD_CLOSE is posted before the showing flag is cleared.
                postAdvertEvent(AdEventType.AD_CLOSE);
                mIsShowing = false;
            }

            @Override
            public void onVideoComplete() {
                postAdvertEvent(AdEventType.PLAY_FINISH);
            }

            @Override
            public void onSkippedVideo() {
                postAdvertEvent(AdEventType.PLAY_SKIP);
            }
        });
        postAdvertEvent(AdEventType.AD_LOADED);
    }
}
