/*
 * Callback contract that reports each splash ad event, from loading and rendering through show,
 * click, skip, close and error, to the caller.
 */
package com.quadalio;

/**
 * 开屏广告相关的回调接口
 */
public interface AdListener2 {

    /**
     * 广告点击
     */
    void onAdClick(AdInfo adInfo);

    void onAdError(AdInfo adInfo, String msg);

    void onAdShow(AdInfo adInfo);

    /**
     * 广告关闭
     */
    void onAdClose(AdInfo adInfo);

    void onAdSkip(AdInfo adInfo);

    void onAdLoaded(AdInfo adInfo);

    void onAdSpreadPrepareClosed();

    void onRenderSuccess();
}
