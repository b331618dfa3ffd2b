package com.quadalio.open;

import android.content.Context;

import com.quadalio.open.interfaces.AdViewNativeListener;

/**
 * Loads native ads with an optional custom size. requestAd sets how many requests are made. Unlike
 * the other managers, it has no price or bid notification methods.
 */
public interface NativeManager {
    /**
     * 加载广告
     * @param context
     * @param appId    应用 ID
     * @param posId    广告 ID
     */
    void loadNativeAd(Context context, String appId, String posId);

    /**
     * 开发者自定义广告宽高
     *
     * @param w    传入宽
     * @param h    传入高
     */
    void setAdSize(int w, int h);

    /**
     * setAdAct
     */
    void setAdAct(int act);

    /**
     * setBrowserType
     */
    void setBrowserType(int browserType);

    /**
     * setNativeListener
     */
    void setNativeListener(AdViewNativeListener nativeListener);

    /**
     * 设置request请求次数
     * @param num    请求次数
     */
    void requestAd(int num);

    /**
     * destroy 销毁广告
     */
    void destroy();
}
