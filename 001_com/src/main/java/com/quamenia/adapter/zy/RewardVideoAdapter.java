/*
 * Wraps the SDK reward video ad. loadAd sets mIsLoading and creates a RewardVideoAd from a
 * Context. AD_LOADED is posted from the caching callback, not from onRewardVideoAdLoaded.
 * mIsLoading also tells load failures from later ones, because the SDK uses one failure callback
 * for both. Showing posts AD_SHOW and PLAY_START, completion posts PLAY_FINISH, and the reward
 * callback posts AD_REWARD.
 */
package com.quamenia.adapter.zy;

import android.app.Activity;
import android.content.Context;

import com.octopus.ad.Octopus;
import com.octopus.ad.RewardItem;
import com.octopus.ad.RewardVideoAd;
import com.octopus.ad.RewardVideoAdListener;
import com.quamenia.advert.AdEventType;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements RewardVideoAdListener {

    private RewardVideoAd mAdvert;
    private boolean mIsLoading = false;

    /**
     * zy
     *
     * @param posID 广告id
     */
    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        return mAdvert.getPrice();
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isValid() {
        // Unlike showAd, there is no null check here, so loadAd must come first.
        return mAdvert.isValid();
    }

    @Override
    public void init(Context context, String appID, String appKey) {
        Octopus.init(context, appID);
    }


    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        mAdvert = new RewardVideoAd(context, mPosID, this);
        mAdvert.openAdInNativeBrowser(true);
        mAdvert.loadAd();
    }

    @Override
    public void showAd(Activity activity) {
        if (mAdvert != null && mAdvert.isValid()) {
            mAdvert.show(activity);
        }
    }

    /**
     * 广告缓存回调
     *
     * @param isVideoCached 是否缓存
     */
    @Override
    public void onRewardVideoCached(boolean isVideoCached) {
        // isVideoCached is ignored, so a failed cache also ends loading and reports AD_LOADED.
        mIsLoading = false;
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onRewardVideoAdShown() {
        postAdvertEvent(AdEventType.AD_SHOW);
        // AD_SHOW is posted before PLAY_START, so listeners see the show before playback begins.
        postAdvertEvent(AdEventType.PLAY_START);
    }

    /**
     * 广告被点击时的回调方法
     */
    @Override
    public void onRewardVideoAdClicked() {
        postAdvertEvent(AdEventType.AD_CLICK);
    }

    /**
     * 广告被关闭时的回调方法
     */
    @Override
    public void onRewardVideoAdClosed() {
        postAdvertEvent(AdEventType.AD_CLOSE);
    }

    /**
     * 广告视频播放完毕
     */
    @Override
    public void onRewardVideoAdComplete() {
        postAdvertEvent(AdEventType.PLAY_FINISH);
    }


    /**
     * 广告被成功拉取时回调，不代表广告素材下载完成
     */
    @Override
    public void onRewardVideoAdLoaded() {
    }


    /**
     * 广告加载失败
     */
    @Override
    public void onRewardVideoAdFailedToLoad(int errorCode) {
        // 加载失败和渲染失败的回调都是这个
        if (mIsLoading) {
            // If loading is still in progress, the error code is forwarded as AD_FAILED. If the ad
            // was already cached, the flag is false and the error becomes AD_RESOURCE_ERROR
            // without the code.
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, errorCode);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }


    /**
     * 广告播放奖励
     *
     * @param rewardItem 奖励内容
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only the event is posted; the reward item's contents are not forwarded.
        postAdvertEvent(AdEventType.AD_REWARD);
    }
}
