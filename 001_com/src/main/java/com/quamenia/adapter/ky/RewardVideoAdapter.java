/*
 * Connects a rewarded-video SDK to the app's reward-video adapter base. init sets the SDK's
 * privacy switches. loadAd builds a fresh video object and registers this class as its listener,
 * and showAd plays that object. Each SDK callback is turned into an AdEventType event through
 * postAdvertEvent. mIsLoading is raised by loadAd and lowered by the received or failed callback,
 * and it gates isValid.
 */
package com.quamenia.adapter.ky;

import android.app.Activity;
import android.content.Context;

import com.quadalio.open.AdManager;
import com.quadalio.open.AdViewPrivacyConfig;
import com.quadalio.open.InitSDKManager;
import com.quadalio.open.VideoManager;
import com.quadalio.open.interfaces.AdViewVideoListener;
import com.quamenia.advert.AdEventType;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements AdViewVideoListener {

    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    /**
     * Replaced on every loadAd and null before the first one, so getEffectiveCPM and showAd expect
     * a load to have been started.
     */
    private VideoManager mAdvert;
    private boolean mIsLoading = false;

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getPrice();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void init(Context ctx, String appID, String appKey) {
        // Allows phone state, Android ID, OAID, Wi-Fi status and external writes, and refuses the
        // installed-app list and location.
        AdViewPrivacyConfig config = new AdViewPrivacyConfig.Builder() //
                .isCanUsePhoneState(true) //
                .isCanUseAndroidId(true) //
                .isCanUseOAID(true) //
                .isCanGetAppList(false) //
                .isCanUseWifiStatus(true) //
                .isCanUseWriteExternal(true) //
                .isCanUseLocation(false).build();
        InitSDKManager.getInstance().init(ctx, config, null);
    }

    @Override
    public boolean isValid() {
        // Only the loading state is checked here, and playback does not change validity.
        return mAdvert != null && !isLoading();
    }

    @Override
    public void onFailedReceivedVideo(String logMessage) {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_FAILED, logMessage);
    }

    @Override
    public void onReceivedVideo() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoStartPlayed() {
        // One start callback produces two events, AD_SHOW and then PLAY_START, in that order.
        postAdvertEvent(AdEventType.AD_SHOW);
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onVideoFinished() {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onVideoClosed() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onPlayedError(String errorMessage) {
        postAdvertEvent(AdEventType.AD_RESOURCE_ERROR, errorMessage);
    }

    @Override
    public void onRewarded(String logMessage) {
        // The SDK message is dropped and only the event type is posted.
        postAdvertEvent(AdEventType.AD_REWARD);
    }

    @Override
    public void onSkipped(String logMessage) {
        postAdvertEvent(AdEventType.PLAY_SKIP);
    }

    @Override
    public void onVideoClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void showAd(Activity activity) {
        mAdvert.playVideo(activity);
    }

    @Override
    public void loadAd(Context ctx) {
        mIsLoading = true;
        mAdvert = AdManager.createVideoAd();
        mAdvert.loadVideoAd(ctx, getAdInfo().material.url, mPosID);
        mAdvert.setVideoListener(this);
    }

}
