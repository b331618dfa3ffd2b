/*
 * Adapts a rewarded-video ad from the ad SDK to the app's reward-video adapter contract. init
 * configures and starts the SDK with the app ID. loadAd requests a vertical ad for mPosID and
 * makes this object the load listener, so the SDK answers through onError or onRewardVideoCached.
 * The cached callback stores the ad, and isValid, showAd and getEffectiveCPM then work on it while
 * playback callbacks become AdEventType events through postAdvertEvent. mIsLoading is shared
 * between the request and its callbacks so that a load failure can be told apart from a later
 * error.
 */
package com.quamenia.adapter.csj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.quamenia.advert.AdEventType;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements TTAdNative.RewardVideoAdListener {

    /**
     * Set only in onRewardVideoCached, and null until the first ad arrives there.
     */
    private TTRewardVideoAd mAdvert;
    /**
     * True from loadAd until onError or onRewardVideoCached answers; onError reads it to choose
     * which event to post.
     */
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // The price comes from the ad's media extra map. A missing key gives 0, and otherwise its
        // string form is parsed, so a stored value "12.5" yields 12.5f.
        Object price = mAdvert.getMediaExtraInfo().get("price");
        return price != null ? Float.parseFloat(price.toString()) : 0f;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param appID   应用ID
     * @param appKey  应用密钥
     */
    @Override
    public void init(Context context, String appID, String appKey) {
        TTAdConfig adConfig = new TTAdConfig.Builder().appId(appID).build();
        TTAdSdk.init(context, adConfig);
        // The start callback is empty, so neither start success nor failure raises an adapter
        // event.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int i, String s) {
            }
        });
    }

    /**
     * 显示广告
     *
     * @param activity 显示广告的页面activity
     */
    @Override
    public void showAd(Activity activity) {
        mAdvert.showRewardVideoAd(activity);
    }

    /**
     * 广告是否有效
     *
     * @return 广告是否有效，由发起广告的sdk进行校验
     */
    @Override
    public boolean isValid() {
        // Once an ad is held, its readiness is decided by the SDK's mediation manager.
        return mAdvert != null && mAdvert.getMediationManager().isReady();
    }

    /**
     * 加载广告
     *
     * @param context 上下文
     */
    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mPosID).setOrientation(TTAdConstant.VERTICAL).build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, this);
    }

    /**
     * 是否正在加载
     *
     * @return 返回是否正在加载广告内容
     */
    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * 广告内容加载失败
     *
     * @param code    错误代码
     * @param message 失败原因
     */
    @Override
    public void onError(int code, String message) {
        // While a request is pending, the error is a load failure and carries its code and
        // message. Otherwise it is posted as a resource error without them.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, message);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        mIsLoading = false;
        mAdvert = ad;
        // The listener is attached before AD_LOADED is posted, so it is already in place when a
        // caller reacting to that event calls showAd.
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                postAdvertEvent(AdEventType.AD_SHOW);
                // One show notification produces two events, AD_SHOW first and then PLAY_START.
                postAdvertEvent(AdEventType.PLAY_START);
            }

            @Override
            public void onAdVideoBarClick() {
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
            public void onVideoError() {
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
            }

            // Reward verification is ignored; the reward event comes only from onRewardArrived.
            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
            }

            @Override
            public void onRewardArrived(boolean b, int i, Bundle bundle) {
                postAdvertEvent(AdEventType.AD_REWARD);
            }

            @Override
            public void onSkippedVideo() {
                postAdvertEvent(AdEventType.PLAY_SKIP);
            }
        });
        postAdvertEvent(AdEventType.AD_LOADED);
    }

    /**
     * 广告内容缓存成功，相关资源组件下载完成
     */
    @Override
    public void onRewardVideoCached() {
        //Nothing
    }

    /**
     * 广告物料加载完成
     *
     * @param ad ad
     */
    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        //Nothing
    }
}
