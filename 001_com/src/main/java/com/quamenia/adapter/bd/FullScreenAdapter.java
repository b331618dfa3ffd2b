/*
 * Wraps a Baidu full-screen video ad. loadAd creates a FullScreenVideoAd that reports to this
 * adapter, and its callbacks become AdEventType events through postAdvertEvent. Loading finishes
 * only when the video download succeeds or something fails, so AD_LOADED comes from
 * onVideoDownloadSuccess rather than onAdLoaded.
 */
package com.quamenia.adapter.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.quamenia.advert.AdEventType;

public class FullScreenAdapter extends com.quamenia.adapter.FullScreenAdapter implements FullScreenVideoAd.FullScreenVideoAdListener {


    private FullScreenVideoAd mAdvert;

    private boolean mIsLoading = false;


    public FullScreenAdapter(String posID) {
        super(posID);
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        BDAdConfig config = new BDAdConfig.Builder()
                .setAppsid(appID)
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
        config.init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
    }

    @Override
    public void onAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onAdClose(float v) {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onAdFailed(String s) {
        // A failure during a pending load posts AD_FAILED with the SDK message. After loading it
        // becomes AD_RESOURCE_ERROR with no details.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdShow() {
        // Showing also counts as the start of playback, so AD_SHOW and PLAY_START are posted in
        // that order.
        postAdvertEvent(AdEventType.AD_SHOW);
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onAdSkip(float v) {
        postAdvertEvent(AdEventType.PLAY_SKIP);
    }

    @Override
    public void onVideoDownloadFailed() {
        // A failed video download ends a pending load as AD_FAILED with a download-failed message.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, "视频下载失败");
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onVideoDownloadSuccess() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void playCompletion() {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void showAd(Activity activity) {
        // Needs loadAd to have run first, since mAdvert is used without a null check.
        mAdvert.show(activity);
    }

    @Override
    public float getEffectiveCPM() {
        try {
            // Parses the ad's single ECPM level string, so "35" gives 35.0. A null ad or an
            // unparsable level returns 0.
            return Float.parseFloat(mAdvert.getECPMLevel());
        } catch (Exception e) {
            return 0.0f;
        }
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && !mIsLoading;
    }

    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // Each load replaces the ad object, so isValid stays false until the new ad's video
        // download succeeds.
        mAdvert = new FullScreenVideoAd(activity, mPosID, this);
        mAdvert.load();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

}
