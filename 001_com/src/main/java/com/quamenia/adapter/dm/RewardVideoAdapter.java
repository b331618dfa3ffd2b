/*
 * Adapts a template rewarded-video ad from the ad SDK to the app's reward-video adapter contract.
 * loadAd sends a request with a random request ID and this object as listener. Loading then ends
 * in two stages: onLoadSuccess stores the ad and starts rendering, and onRenderSuccess stores the
 * rendered ad, attaches the reward listener and posts AD_LOADED when the SDK reports it ready.
 * Failures at either stage go through onLoadFail or the two onRenderFail callbacks, which use
 * mIsLoading to choose between a load failure and a resource error. showAd, isValid and
 * getEffectiveCPM all work on the ad stored last.
 */
package com.quamenia.adapter.dm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.common.config.PermissionConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

public class RewardVideoAdapter extends com.quamenia.adapter.RewardVideoAdapter implements DMRewardAdListener {
    /**
     * Set first by onLoadSuccess and then overwritten by onRenderSuccess. A template render
     * failure after loading has ended resets it to null.
     */
    private DMTemplateAd mAdvert;
    /**
     * True from loadAd until a render succeeds or a failure callback answers while the flag is
     * still set.
     */
    private boolean mIsLoading = false;

    public RewardVideoAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // Returns the SDK's bid price for the held ad, so an ad must be loaded first.
        return mAdvert.getBidPrice();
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
        // isCanGetOAID returns false, and getOAID supplies the ID from DeviceIdentifier for the
        // given context.
        DMAdSdk.getInstance().init(context, new DMConfig().setPermission(new PermissionConfig() {
            @Override
            public boolean isCanGetOAID() {
                return false;
            }

            @Override
            public String getOAID() {
                return DeviceIdentifier.getOAID(context);
            }
        }));
    }

    /**
     * 显示广告
     *
     * @param activity 显示广告的页面activity
     */
    @Override
    public void showAd(Activity activity) {
        // Events from this show arrive through the reward listener that onRenderSuccess attached.
        mAdvert.showRewardVideoAd(activity);
    }

    /**
     * 广告是否有效
     *
     * @return 广告是否有效，由发起广告的sdk进行校验
     */
    @Override
    public boolean isValid() {
        // The ad counts as valid once loading has finished and the SDK reports it ready.
        return mAdvert != null && !mIsLoading && mAdvert.isReady();
    }

    /**
     * 加载广告
     *
     * @param context 上下文
     */
    @Override
    public void loadAd(Context context) {
        mIsLoading = true;
        // Each request gets a new random UUID as its request ID, along with this position ID and a
        // reward time setting.
        DMAdConfig dmAdConfig = new DMAdConfig()
                .setRequestId(UUID.randomUUID().toString())
                .setCodeId(mPosID)
                .setRewardTime(15);
        DMAdSdk.getInstance().loadRewardVideoAdTemplate(context, dmAdConfig, this);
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
     * 请求广告物料失败
     *
     * @param i 错误代码
     * @param s 失败原因
     */
    @Override
    public void onLoadFail(int i, String s) {
        // A failure while loading is posted as AD_FAILED with its code and message. Any later
        // failure is posted as a resource error without them.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    /**
     * 激励视频广告模版渲染失败
     *
     * @param i 错误代码
     * @param s 失败原因
     */
    @Override
    public void onRenderFail(int i, String s) {
        // A render failure reported at adapter level follows the same rule as onLoadFail.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, i, s);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    /**
     * 激励视频广告请求成功
     *
     * @param dmTemplateAd DMTemplateAd
     */
    @Override
    public void onLoadSuccess(DMTemplateAd dmTemplateAd) {
        // The ad is stored and its template listener set before rendering starts; loading lasts
        // until the render succeeds or fails.
        mAdvert = dmTemplateAd;
        // This template listener only reports show, click and render failure. Its render success
        // does nothing, which leaves that stage to the adapter's onRenderSuccess.
        dmTemplateAd.setTemplateAdListener(new DMTemplateAd.AdListener() {
            @Override
            public void onAdShow() {
                postAdvertEvent(AdEventType.AD_SHOW);
            }

            @Override
            public void onAdClick() {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            @Override
            public void onRenderFail(int code, String msg) {
                // A render failure while loading is a load failure. After loading, it drops the ad
                // so that isValid turns false, then posts a resource error.
                if (mIsLoading) {
                    mIsLoading = false;
                    postAdvertEvent(AdEventType.AD_FAILED, code, msg);
                } else {
                    mAdvert = null;
                    postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
                }
            }

            @Override
            public void onRenderSuccess() {
                //Nothing
            }
        });
        // Rendering starts after the listener is attached, so a render failure reaches it.
        mAdvert.startRender();
    }

    /**
     * 激励视频广告模版渲染成功
     *
     * @param dmTemplateAd DMTemplateAd
     */
    @Override
    public void onRenderSuccess(DMTemplateAd dmTemplateAd) {
        // Loading ends here whether or not the ad turns out to be ready.
        mIsLoading = false;
        this.mAdvert = dmTemplateAd;
        // The reward listener carries every playback event (reward, show, click, close,
        // completion, skip and video error), each mapped to one AdEventType.
        dmTemplateAd.setRewardAdListener(new DMTemplateAd.RewardAdListener() {
            /**
             * 激励视频广告发放奖励
             */
            @Override
            public void onRewardArrived(boolean isMaxRewardValid, Bundle bundle) {
                postAdvertEvent(AdEventType.AD_REWARD);
            }

            /**
             * 激励视频广告曝光回调
             */
            @Override
            public void onAdShow() {
                postAdvertEvent(AdEventType.AD_SHOW);
            }

            /**
             * 激励视频广告点击回调
             */
            @Override
            public void onAdClick() {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            /**
             * 激励视频广告关闭回调
             */
            @Override
            public void onAdClose() {
                postAdvertEvent(AdEventType.AD_CLOSE);
            }

            /**
             * 激励视频广告播放完毕时触发回调
             */
            @Override
            public void onVideoComplete() {
                postAdvertEvent(AdEventType.PLAY_FINISH);
            }

            /**
             * 激励视频广告跳过回调
             */
            @Override
            public void onSkipVideo() {
                postAdvertEvent(AdEventType.PLAY_SKIP);
            }

            /**
             * 激励视频广告播放错误回调
             */
            @Override
            public void onVideoError() {
                // A playback error is posted as a resource error with no code or message.
                postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
            }
        });
        // AD_LOADED is posted only when the SDK reports the ad ready; otherwise this callback
        // posts no event.
        if (mAdvert.isReady()) {
            postAdvertEvent(AdEventType.AD_LOADED);
        }
    }
}
