package com.quamenia.adapter.dm;

import android.app.Activity;
import android.content.Context;

import com.domob.sdk.common.config.DMAdConfig;
import com.domob.sdk.common.config.DMConfig;
import com.domob.sdk.common.config.PermissionConfig;
import com.domob.sdk.platform.DMAdSdk;
import com.domob.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.domob.sdk.platform.interfaces.ad.DMTemplateAd;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.quamenia.advert.AdEventType;

import java.util.UUID;

/**
 * Interstitial adapter. mIsShowing is set on show and cleared on close or when a new ad loads, so
 * an ad that is on screen is not valid again.
 */
public class InterstitialAdapter extends com.quamenia.adapter.InterstitialAdapter implements DMLoadTemplateAdListener {
    private DMTemplateAd mAdvert;
    private boolean mIsLoading = false;
    private boolean mIsShowing = false;

    public InterstitialAdapter(String posID) {
        super(posID);
    }

    @Override
    public float getEffectiveCPM() {
        // The bid price comes from the template ad, so this needs a loaded ad.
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
        // The SDK is told not to read the OAID itself. getOAID supplies it from DeviceIdentifier.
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
     * 广告是否有效
     *
     * @return 广告是否有效，由发起广告的sdk进行校验
     */
    @Override
    public boolean isValid() {
        // An ad is valid only when it is loaded, no load is in flight, it is not on screen, and
        // the SDK reports it ready.
        return mAdvert != null && !(isLoading()) && !(isShowing()) && mAdvert.isReady();
    }

    /**
     * 竞价失败
     *
     * @param adpCode 代码
     * @param price   出价
     */
    @Override
    public void biddingFailed(String adpCode, float price) {
        //Nothing
    }

    /**
     * 竞价成功
     *
     * @param adpCode 代码
     * @param price   出价
     */
    @Override
    public void biddingSuccess(String adpCode, float price) {
        //Nothing
    }

    @Override
    public void showAd(Activity activity) {
        // The flag is set after the show call and is reset by onAdClose or by a newly loaded ad.
        mAdvert.showInteractionAd(activity);
        mIsShowing = true;
    }

    /**
     * 加载广告
     *
     * @param activity activity
     */
    @Override
    public void loadAd(Activity activity) {
        mIsLoading = true;
        // Each load gets a fresh random UUID as its request ID.
        DMAdConfig dmAdConfig = new DMAdConfig()
                .setRequestId(UUID.randomUUID().toString())
                .setCodeId(mPosID);
        DMAdSdk.getInstance().loadInteractionAdTemplate(activity, dmAdConfig, this);
    }

    /**
     * 正在加载广告
     *
     * @return 返回正在加载广告内容
     */
    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * 请求广告失败
     *
     * @param code 错误代码
     * @param msg  错误提示
     */
    @Override
    public void onFailed(int code, String msg) {
        // During loading, a failure reports AD_FAILED. Otherwise it is reported as
        // AD_RESOURCE_ERROR.
        if (mIsLoading) {
            mIsLoading = false;
            postAdvertEvent(AdEventType.AD_FAILED, code, msg);
        } else {
            postAdvertEvent(AdEventType.AD_RESOURCE_ERROR);
        }
    }

    /**
     * 请求成功，可显示广告页面
     *
     * @param dmTemplateAd DMTemplateAd
     */
    @Override
    public void onSuccess(DMTemplateAd dmTemplateAd) {
        // The ad is stored and its listener set before startRender, so the render outcome gets
        // reported.
        mIsLoading = false;
        mAdvert = dmTemplateAd;
        mIsShowing = false;
        dmTemplateAd.setTemplateAdListener(new DMTemplateAd.AdInteractionListener() {
            /**
             * 广告物料曝光回调
             */
            @Override
            public void onAdShow() {
                postAdvertEvent(AdEventType.AD_SHOW);
            }

            /**
             * 广告物料点击回调
             */
            @Override
            public void onAdClick() {
                postAdvertEvent(AdEventType.AD_CLICK);
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClose() {
                // AD_CLOSE is posted before the flag clears, so code reacting to it still sees
                // isShowing return true.
                postAdvertEvent(AdEventType.AD_CLOSE);
                mIsShowing = false;
            }

            /**
             * 模版渲染失败回调
             * @param code 失败code码
             * @param msg  失败错误信息
             */
            @Override
            public void onRenderFail(int code, String msg) {
                // Every render failure posts AD_FAILED, because the loading flag is already
                // cleared at this point.
                postAdvertEvent(AdEventType.AD_FAILED, code, msg);
            }

            /**
             * 模版渲染成功回调
             */
            @Override
            public void onRenderSuccess() {
                // AD_LOADED is posted only if the SDK also reports the ad ready after rendering.
                // Otherwise no event is posted.
                if (mAdvert.isReady()) {
                    postAdvertEvent(AdEventType.AD_LOADED);
                }
            }
        });
        mAdvert.startRender();
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }
}
