/*
 * Adapts the mobads rewarded video ad to the shared reward-video adapter and forwards SDK
 * callbacks as AdEventType events. loadAd builds a new RewardVideoAd with this object as listener
 * and starts loading. mIsLoading stays set until the video download succeeds or a failure arrives,
 * and isValid is true only when an ad exists and that flag is clear. No showing flag is kept.
 * Display posts AD_SHOW then PLAY_START, and the reward, skip, finish and close events follow as
 * the SDK reports them.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.quamenia.advert.AdEventType;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements RewardVideoAd.RewardVideoAdListener {
    private boolean mIsLoading = false;
    private RewardVideoAd mAdvert;

    public RewardVideoAdapter(String posId) {
        super(posId);
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        // Same SDK setup as the bd interstitial: app id, debug off, an ignored init result, then
        // the SDK-wide permission switches.
        BDAdConfig baiduAdConfig = new BDAdConfig.Builder()
                .setAppsid(appId)
                .setDebug(false)
                .setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void fail() {

                    }
                })
                .build(context);
        baiduAdConfig.init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    @Override
    public float getEffectiveCPM() {
        // Returns 0 when mAdvert is still null or the eCPM string does not parse.
        try {
            return Float.parseFloat(mAdvert.getECPMLevel());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onVideoDownloadSuccess() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onVideoDownloadFailed() {
        // A download failure during a load fails that load. After the load ends, it is posted as a
        // resource error without the message.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, "视频下载失败");
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void playCompletion() {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    /**
     * Exposure also counts as the start of playback, so two events are posted, AD_SHOW first.
     */
    @Override
    public void onAdShow() {
        postAdvertEvent(AdEventType.AD_SHOW);
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    /**
     * The float argument is not forwarded; only AD_CLOSE is posted.
     */
    @Override
    public void onAdClose(float v) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onAdFailed(String s) {
        // A failure during a load carries the SDK message with AD_FAILED and ends the load.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    /**
     * The verification result goes out with AD_REWARD, so listeners receive false as well as true.
     */
    public void onRewardVerify(boolean b) {
        postAdvertEvent(AdEventType.AD_REWARD, b);
    }

    @Override
    public void onAdSkip(float v) {
        // The float argument is dropped; only PLAY_SKIP is posted.
        postAdvertEvent(AdEventType.PLAY_SKIP);
    }

    @Override
    public void onAdLoaded() {
        // This does not clear the loading flag or post AD_LOADED; both wait for
        // onVideoDownloadSuccess, so a load posts AD_LOADED once.
    }

    @Override
    public void showAd(Activity activity) {
        // Showing leaves mIsLoading as it is, so the value of isValid does not change.
        mAdvert.show(activity);
    }

    @Override
    public void loadAd(Context context) {
        // The flag is set before the new ad is built. Each call replaces mAdvert with a new ad for
        // this position.
        mIsLoading = true;
        mAdvert = new RewardVideoAd(context, mPosID, this, true);
        mAdvert.load();
    }
}
