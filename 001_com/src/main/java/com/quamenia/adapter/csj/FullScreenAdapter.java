/*
 * Loads a full-screen video ad through TTAdSdk, requested unmuted, with bid notification enabled
 * and vertical orientation. The ad is stored only when onFullScreenVideoCached(ad) fires, and the
 * other two load callbacks do nothing, so AD_LOADED means the video is cached. That callback also
 * installs a listener that maps show, close, completion and skip to adapter events. No showing
 * flag is kept, and isValid relies only on the ad existing and on SDK readiness.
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
 * 字节穿山甲全屏广告
 */

public class FullScreenAdapter extends com.quamenia.adapter.FullScreenAdapter implements TTAdNative.FullScreenVideoAdListener {
    private TTFullScreenVideoAd mAdvert;

    private boolean mIsLoading = false;

    public FullScreenAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // Reads "price" from the cached ad's media extra info, where a missing value gives 0; this
        // needs the cached callback to have run.
        Object price = mAdvert.getMediaExtraInfo().get("price");
        return price == null ? 0F : Float.parseFloat(price.toString());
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
        // The mediation slot turns on bid notification and unmutes the video; orientation is fixed
        // to vertical.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mPosID)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).setBidNotify(true).build())
                .setOrientation(TTAdConstant.VERTICAL).build();
        TTAdSdk.getAdManager().createAdNative(activity.getApplicationContext()).loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public void showAd(Activity activity) {
        // Expects onFullScreenVideoCached to have stored an ad first.
        mAdvert.showFullScreenVideoAd(activity);
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && mAdvert.getMediationManager().isReady();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * Ignored on purpose, since the ad is only taken once its video is cached.
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

    }

    @Override
    public void onFullScreenVideoCached() {

    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // The loading flag is cleared only here or in onError, so it stays set until the video is
        // cached or fails.
        mIsLoading = false;
        mAdvert = ad;
        mAdvert.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // A single show callback produces two events: the ad appeared, then playback
                // started.
                postAdvertEvent(AdEventType.AD_SHOW);
                postAdvertEvent(AdEventType.PLAY_START);
            }

            @Override
            public void onAdVideoBarClick() {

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
        });
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onError(int code, String msg) {
        // An error during a load ends it as AD_FAILED; later errors are reported as
        // AD_RESOURCE_ERROR without code or message.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, msg);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }
}
