/*
 * Loads one banner ad for a placement by adding a GetAdRequest to AdManager2's shared request
 * queue. When a parsed list is not empty, its first material and that material's ratio are kept in
 * advert and price and the listener gets onLoad. An empty list and a request error both give
 * onError with code 1005.
 */
package com.quamenia.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.quamenia.listener.OnBannerAdListener;
import com.quamenia.listener.error.ErrorMessage;

import java.util.List;

public class BannerAdLoader2 {
    public final String posId;
    public final OnBannerAdListener listener;
    public final Activity activity;
    public AdMaterial2 advert;

    /**
     * Stays -1 until an ad is parsed, so -1 means no ad is loaded.
     */
    public float price = -1.0f;

    /**
     * 构造函数：初始化广告加载器
     * @param activity 上下文
     * @param posId 广告位ID
     * @param listener 广告对外部回调接口
     */
    public BannerAdLoader2(Activity activity, String posId, OnBannerAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        new Handler(Looper.getMainLooper());
    }
    /**
     * 加载广告入口
     */
    public void loadAd() {
        // Device and app parameters for the request are built from the activity.
        GetAdRequest.RequestParams requestParams = AdRequestFactory.createParams(activity);
        // 创建并提交广告请求
        AdManager2.getInstance().requestQueue.add(new GetAdRequest(
                posId,
                requestParams,
                this::onAdsParsed,
                error -> {
                    if (listener != null) {
                        listener.onError(AdPlatform.QUAMENIA, new ErrorMessage(1005, "解析无广告"));
                    }
                }
        ));
    }
    /**
     * 广告解析结果回调
     */
    public final synchronized void onAdsParsed(List<AdMaterial2> ads) {
        // Only the first material is used; synchronized keeps advert and price written together.
        if (!ads.isEmpty()) {
            advert = ads.get(0);
            price = ads.get(0).ratio;
            if (listener != null) {
                listener.onLoad(AdPlatform.QUAMENIA);
            }
        } else {
            if (listener != null) {
                listener.onError(AdPlatform.QUAMENIA, new ErrorMessage(1005, "解析无广告"));
            }
        }
    }
}
