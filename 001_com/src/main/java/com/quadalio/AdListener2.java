package com.quadalio;

/**
 * 开屏广告相关的回调接口
 */
public interface AdListener2 {

    /**
     * 广告点击
     */
    void onAdClick(AdInfo2 adInfo);

    /**
     * Called when the ad fails; msg carries the failure description.
     */
    void onAdError(AdInfo2 adInfo, String msg);

    void onAdShow(AdInfo2 adInfo);

    /**
     * 广告关闭
     */
    void onAdClose(AdInfo2 adInfo);

    void onAdSkip(AdInfo2 adInfo);

    void onAdLoaded(AdInfo2 adInfo);

    void onAdSpreadPrepareClosed();

    void onRenderSuccess();
}
