/*
 * Adapts the SDK's reward video ad to the app's reward adapter and maps load, exposure, playback,
 * reward, click and close callbacks to AdEventType events. loadAd flags a load and starts a
 * RewardVideoLoader with any Context, and the SDK answers with onAdReady, onVideoCached or
 * onAdError. A non-null ad from onAdReady is stored, but mIsLoading stays set until onVideoCached,
 * so isValid and getEffectiveCPM accept the ad only once its video is cached. No showing flag is
 * kept, so readiness after playback depends on the SDK's isAdValid.
 */
package com.quamenia.adapter.ms;

import android.app.Activity;
import android.content.Context;

import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.reward.RewardAdEventListener;
import com.meishu.sdk.core.ad.reward.RewardAdMediaListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.AdErrorInfo;
import com.quamenia.advert.AdEventType;

import java.util.Map;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements RewardAdEventListener {

    private RewardVideoAd mAdvert;
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String posID){
        super(posID);
    }

    @Override
    public void init(final Context context, final String appID, final String appKey){
        AdSdk.init(context, new MSAdConfig.Builder().appId(appID).enableDebug(true).downloadConfirm(1)
                .enableSdkPersonalRecommend(true)
                .enableOaid(true)
                .enableNotify(true)
                .splashClickText("点击跳转到第三方应用或落地页")
                .setSplashClickToClose(true)
                .enableInstallBroadcast(true)
                .enableBootId(true).secure(2)
                .enableInterstitialAutoClose(true).setUseMediation(true)
                .splashClickPause(false).setSplashShowTime(5000L)
                .showLogo(true).build());
    }

    /**
     * This callback clears mIsLoading when an ad arrives. The ad becomes valid and
     * priced once its video is cached.
     */
    public void onVideoCached(RewardVideoAd rewardVideoAd){
        mIsLoading = false;
    }

    public void onReward(Map<String, Object> hashMap){
        // Posts one AD_REWARD per reward callback; the map from the SDK is not read.
        postAdvertEvent(AdEventType.AD_REWARD);
    }

    @Override
    public void showAd(final Activity activity){
        // Does nothing if no ad is stored or the SDK rejects it.
        if(mAdvert!=null && mAdvert.isAdValid()) {
            mAdvert.showAd(activity);
        }
    }

    @Override
    public float getEffectiveCPM(){
        // Stays 0.0f between onAdReady and onVideoCached because mIsLoading is still set then.
        return mAdvert!=null && !mIsLoading ? mAdvert.getData().getPrice() : 0.0f;
    }

    @Override
    public boolean isValid(){
        // For example, after onAdReady but before caching, mIsLoading is true, so this returns
        // false even though mAdvert is set.
        return mAdvert!=null && !mIsLoading && mAdvert.isAdValid();
    }

    @Override
    public void loadAd(final Context context){
        // Cleared by onVideoCached, by onAdError during a load, or by an empty onAdReady result.
        mIsLoading = true;
        MsAdSlot slot = new MsAdSlot.Builder().setPid(mPosID).build();
        RewardVideoLoader rewardVideoLoader = new RewardVideoLoader(context, slot, this);
        rewardVideoLoader.loadAd();
    }

    public void onAdError(AdErrorInfo errorInfo){
        // A load failure posts AD_FAILED; an error after loading has ended posts
        // AD_RESOURCE_ERROR.
        if(mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorInfo.getCode(), errorInfo.getMessage());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onAdReady(RewardVideoAd iRewardVideoAd){
        // A null result posts AD_FAILED and clears mIsLoading.
        if(iRewardVideoAd!=null) {
            mAdvert = iRewardVideoAd;

            mAdvert.setInteractionListener(new InteractionListener() {

                @Override
                public void onAdExposure(){
                    postAdvertEvent(AdEventType.AD_SHOW);
                    // The media listener is attached on exposure rather than at load, so playback
                    // events follow AD_SHOW.
                    mAdvert.setMediaListener(new RewardAdMediaListener() {
                        @Override
                        public void onVideoStart(){
                            // AD_SHOW is posted on exposure, so only PLAY_START is posted here.
                            postAdvertEvent(AdEventType.PLAY_START);
                        }

                        @Override
                        public void onVideoPause(){
                        }

                        @Override
                        public void onVideoResume(){
                        }

                        @Override
                        public void onVideoCompleted(){
                            postAdvertEvent(AdEventType.PLAY_FINISH);
                        }

                        @Override
                        public void onVideoError(){
                            // Playback errors reuse AD_RESOURCE_ERROR, the same event onAdError
                            // posts after loading.
                            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
                        }

                        @Override
                        public void onSkippedVideo(){
                            postAdvertEvent(AdEventType.PLAY_SKIP);
                        }
                    });
                }

                @Override
                public void onAdClicked(){
                    postAdvertEvent(AdEventType.AD_CLICK);
                }

                @Override
                public void onAdClosed(){
                    postAdvertEvent(AdEventType.AD_CLOSE);
                }
            });
            // AD_LOADED is posted after the listener is attached, while mIsLoading stays true
            // until the video is cached.
            postAdvertEvent(AdEventType.AD_LOADED);
        } else {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, "广告列表为空");
        }
    }

    @Override
    public boolean isLoading(){
        return mIsLoading;
    }
}
