/*
 * Loads and shows a YLH reward video and turns its callbacks into the app's ad events. loadAd
 * creates a new RewardVideoAD with this object as listener and starts the load. The load is
 * reported only once the video is cached, and later callbacks map to show, play start, reward,
 * click, play finish and close events. isValid relies on the SDK's own check, and loadAd must run
 * before showAd or getEffectiveCPM.
 */
package com.quamenia.adapter.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.quamenia.advert.AdEventType;

import java.util.Map;

/**
 * @Description: The {@link com.quamenia.adapter.RewardVideoAdapter RewardVideoAdapter} implementation of YLH.
 */
@SuppressWarnings("unused")
public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements RewardVideoADListener {

    private RewardVideoAD mAdvert;

    private boolean mIsLoading = false;

    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getECPM();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        GDTAdSdk.initWithoutStart(context, appID);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
                //初始化失败回调；
            }
        });
    }

    @Override
    public boolean isValid() {
        return mAdvert != null && mAdvert.isValid();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void onADLoad() {
    }

    /**
     * AD_LOADED is posted here rather than in onADLoad, so listeners hear of the ad only once its
     * video is cached.
     */
    @Override
    public void onVideoCached() {
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    @Override
    public void onADShow() {
        postAdvertEvent(AdEventType.AD_SHOW);
    }

    @Override
    public void onADExpose() {
        // Exposure is reported as the start of playback.
        postAdvertEvent(AdEventType.PLAY_START);
    }

    @Override
    public void onReward(Map<String, Object> rewardInfo) {
        // The SDK's reward map is passed along as the event's argument.
        postAdvertEvent(AdEventType.AD_REWARD, rewardInfo);
    }

    @Override
    public void onADClick() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    @Override
    public void onVideoComplete() {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }

    @Override
    public void onADClose() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    @Override
    public void onError(AdError adError) {
        // Errors during a load are failures with code and message. Later errors become a resource
        // error with no details.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, adError.getErrorCode(), adError.getErrorMsg());
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void showAd(Activity activity) {
        mAdvert.showAD(activity);
    }

    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        mAdvert = new RewardVideoAD(context, mPosID, this, true);
        mAdvert.loadAD();
    }

}
