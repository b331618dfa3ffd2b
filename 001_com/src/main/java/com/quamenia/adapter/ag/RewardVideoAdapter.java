/*
 * Wraps an AdGain (com.quamenia.sdk) rewarded video for the adapter framework. init configures the
 * shared SDK. loadAd builds a fresh RewardAd with this object as its listener, and the SDK
 * callbacks are turned into AdEventType events through postAdvertEvent. loadAd sets mIsLoading,
 * and the first success or error callback clears it. That flag lets the error callbacks tell a
 * failed load from a later failure, and isValid checks it before showAd should be used.
 * getEffectiveCPM reads the bid price of the ad from the latest loadAd, so loadAd must have run
 * first.
 */
package com.quamenia.adapter.ag;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.quamenia.advert.AdEventType;
import com.quamenia.sdk.AdGainSdk;
import com.quamenia.sdk.api.AdError;
import com.quamenia.sdk.api.AdGainSdkConfig;
import com.quamenia.sdk.api.AdRequest;
import com.quamenia.sdk.api.CustomController;
import com.quamenia.sdk.api.InitCallback;
import com.quamenia.sdk.api.RewardAd;
import com.quamenia.sdk.api.RewardAdListener;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements RewardAdListener {

    /**
     * Holds the ad from the most recent loadAd. Each load replaces it, and it is null until the
     * first load.
     */
    private RewardAd mAdvert;

    /**
     * True from loadAd until onRewardAdLoadSuccess or a load or show error arrives while loading.
     */
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getBidPrice();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        // Personalized ads are turned on for the shared SDK singleton before init. The controller
        // below supplies the OAID through DeviceIdentifier and answers true to the location,
        // Android ID, phone state and Wi-Fi state queries. The init result is only logged, so
        // nothing here waits on it.
        AdGainSdk.getInstance().setPersonalizedAdvertisingOn(true);
        AdGainSdk.getInstance().init(context, new AdGainSdkConfig.Builder()
                .appId(appID)
                .showLog(true)
                .customController(new CustomController(){
                    @Override
                    public String getOaid() {
                        return DeviceIdentifier.getOAID(context);
                    }

                    @Override
                    public boolean canReadLocation() {
                        return true;
                    }

                    @Override
                    public boolean canUseAndroidId() {
                        return true;
                    }

                    @Override
                    public boolean canUsePhoneState() {
                        return true;
                    }

                    @Override
                    public boolean canUseWifiState() {
                        return true;
                    }
                })
                .setInitCallback(new InitCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d("AgInit","init--------------onSuccess-----------");
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        Log.d("AgInit","init--------------onFail-----------"+errorCode+":"+msg);
                    }
                })
                .build());
    }

    @Override
    public boolean isValid() {
        // Valid means a non-null ad that the SDK reports ready, with no load in progress.
        return mAdvert != null && mAdvert.isReady() && !isLoading();
    }

    @Override
    public void onAdSkip() {
        postAdvertEvent(AdEventType.PLAY_SKIP);
    }

    @Override
    public void onRewardAdClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onRewardAdClosed() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onRewardAdPlayEnd() {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onRewardAdPlayStart() {
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onRewardAdShow() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onRewardVerify() {
        postAdvertEvent(AdEventType.AD_REWARD);
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when no ad exists or the SDK says it is not ready, so callers should check
        // isValid first.
        if(mAdvert!=null&&mAdvert.isReady()){
            mAdvert.showAd(activity);
        }
    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        AdRequest adRequest = new AdRequest.Builder()
                .setCodeId(mPosID)
                .build();
        // Each call builds a new request keyed by mPosID and a new RewardAd that reports back
        // here, and the previous ad object is dropped.
        mAdvert = new RewardAd(adRequest , this);
        mAdvert.loadAd();
    }

    @Override
    public void onRewardAdLoadSuccess() {
        // AD_LOADED is posted here, not in onRewardAdLoadCached.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onRewardAdLoadError(AdError error) {
        // While a load is pending, the error ends it with AD_FAILED and the SDK error code. Once
        // loading is over, for example during playback, it is reported as AD_RESOURCE_ERROR with
        // no code.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, error.getErrorCode());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onRewardAdShowError(AdError error) {
        // Show errors follow the same split: AD_FAILED with the code if a load is still pending,
        // otherwise AD_RESOURCE_ERROR.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, error.getErrorCode());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onRewardAdLoadCached() {

    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }
}
