/*
 * Loads a splash ad through the HY SDK, lets the base class decide when to show it, and exports
 * its creative as JSON. handle runs the SDK init and, on success, creates a SplashAdLoader for the
 * slot tagid and calls loadAdOnly. onAdReady stores the ad, sets the eCPM for client-side bidding
 * sources, attaches a click listener and hands onSpreadLoadedEvent a callback. That callback is
 * the only place showAd is called. getAdMaterialData and getMaterialJson both read slot data
 * reached through the stored ad's nativeAd and adSlot fields.
 */
package com.fl.saas.hy;

import android.app.Activity;
import android.text.TextUtils;

import cn.haorui.sdk.adsail_ad.nativ.NativeAdSlot;
import cn.haorui.sdk.core.ad.splash.ISplashAd;
import cn.haorui.sdk.core.ad.splash.SplashAdListener;
import cn.haorui.sdk.core.ad.splash.SplashAdLoader;
import cn.haorui.sdk.core.loader.AdPlatformError;

import com.fl.saas.base.adapter.AdViewSpreadAdapter;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.bean.MediaReturnMaterialBean;
import com.fl.saas.base.interfaces.AdMaterial;
import com.fl.saas.base.interfaces.AdMaterialJson;
import com.fl.saas.common.util.ReflectUtils;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.config.utils.LogcatUtil;
import com.fl.saas.config.utils.json.Yson;
import com.fl.saas.hy.config.HYAdManagerHolder;

/**
 * HY Splash
 *
 */
@Advertiser(keyClass = SplashAdLoader.class, value = 27)
public class HYSpreadAdapter extends AdViewSpreadAdapter implements AdMaterial, AdMaterialJson {

    /**
     * Set by onAdReady, possibly to null; read by getAdMaterialData and getMaterialJson.
     */
    private ISplashAd mSplashAd;

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d("YdSDK-HY-Spread", "handle");
        // The splash loader is created only after init reports TRUE. Any other result reports
        // an error.
        HYAdManagerHolder.init(getContext(), getAdSource().app_id, aBoolean -> {
            if (aBoolean != Boolean.TRUE) {
                disposeError(new YdError(20412, "HY:init failed"));
                return;
            }
            SplashAdLoader splashAdLoader = new SplashAdLoader(activity, null, getAdSource().tagid, new SplashAdListener() {
                @Override
                public void onAdLoaded(ISplashAd iSplashAd) {

                }

                @Override
                public void onAdTick(long l) {

                }

                @Override
                public void onAdTimeOver(ISplashAd iSplashAd) {

                }

                @Override
                public void onAdSkip(ISplashAd iSplashAd) {
                    LogcatUtil.d("YdSDK-HY-Spread", "onSkippedAd");
                }

                @Override
                public void onAdError() {
                    LogcatUtil.d("YdSDK-HY-Spread", "onAdError");
                    disposeError(new YdError(20412, "HY:onAdError"));
                }

                @Override
                public void onAdPlatformError(AdPlatformError adPlatformError) {

                }

                @Override
                public void onAdPresent(ISplashAd iSplashAd) {

                }

                @Override
                public void onAdExposure() {
                    LogcatUtil.d("YdSDK-HY-Spread", "onAdShowStart");
                    onShowEvent();
                }

                @Override
                public void onAdClosed() {
                    LogcatUtil.d("YdSDK-HY-Spread", "onAdShowEnd");
                    onClosedEvent();
                }

                @Override
                public void onAdReady(ISplashAd iSplashAd) {
                    // Stored before the null check, so a null delivery clears mSplashAd and raises
                    // no event.
                    mSplashAd = iSplashAd;
                    LogcatUtil.d("YdSDK-HY-Spread", "onADLoaded");
                    // Here the price goes through setECPM instead of the source's price field; a
                    // parse failure is logged and skipped.
                    if (getAdSource().isC2SBidAd) {
                        if (iSplashAd != null) {
                            try {
                                setECPM(Integer.parseInt(iSplashAd.getData().getEcpm()));
                            } catch (Throwable throwable) {
                                LogcatUtil.debug(throwable);
                            }
                        }
                    }
                    if (iSplashAd != null) {
                        iSplashAd.setInteractionListener(() -> {
                            LogcatUtil.d("YdSDK-HY-Spread", "onAdClicked");
                            onClickedEvent();
                        });
                        // Display is deferred: showAd runs only when the base class invokes this
                        // callback, not when the ad becomes ready.
                        onSpreadLoadedEvent(null, () -> {
                            iSplashAd.showAd();
                        });
                    }
                }

                @Override
                public void onAdRenderFail(String message, int code) {
                    // Logs the SDK's code and message, then reports them under error 20412.
                    LogcatUtil.d("YdSDK-HY-Spread", "onAdRenderFail: " + new YdError(code, message));
                    onAdFailed(new YdError(20412, code, message));
                }
            }, 5000);
            splashAdLoader.loadAdOnly();
        });
    }

    @Override
    public AdMaterialData getAdMaterialData() {
        // Uses the nativeAd then adSlot field path, the same path getMaterialJson reads.
        return HYAdManagerHolder.parseAdMaterialData(mSplashAd, "nativeAd", "adSlot");
    }

    /**
     * Walks mSplashAd's nativeAd then adSlot fields by reflection. If the value is a NativeAdSlot,
     * its fields are copied into a MediaReturnMaterialBean and serialized with Yson; otherwise the
     * final return is used.
     */
    @Override
    public String getMaterialJson() {
        if (mSplashAd != null) {
            Object ttBannerView = ReflectUtils.getFieldRecursionValue(mSplashAd, "nativeAd", "adSlot");
            if (ttBannerView instanceof NativeAdSlot) {
                NativeAdSlot nativeAd = (NativeAdSlot) ttBannerView;
                MediaReturnMaterialBean bean = new MediaReturnMaterialBean();
                // Only the first image URL is kept; a null or empty array leaves the image unset.
                if (nativeAd.getImageUrls() != null && nativeAd.getImageUrls().length > 0) {
                    bean.setImageUrl(nativeAd.getImageUrls()[0]);
                }
                bean.setVideoUrl(nativeAd.getVideoUrl());
                bean.setDuration(nativeAd.getVideo_duration());
                bean.setWidth(nativeAd.getWidth());
                bean.setHeight(nativeAd.getHeight());
                bean.setIcon(nativeAd.getIconUrl());
                bean.setTitle(nativeAd.getTitle());
                bean.setDesc(nativeAd.getDesc());
                bean.setDeeplinkUrl(nativeAd.getDeep_link());
                // The first dUrl becomes the download URL when app_size is non-empty, and the
                // landing page URL otherwise. For example, dUrl [u1, u2] with app_size "12M" sets
                // downloadUrl to u1. A null or empty dUrl sets neither.
                if (nativeAd.getdUrl() != null && nativeAd.getdUrl().length > 0) {
                    if (!TextUtils.isEmpty(nativeAd.getApp_size())) {//下载类广告
                        bean.setDownloadUrl(nativeAd.getdUrl()[0]);//下载地址
                    } else {
                        bean.setLandingPageUrl(nativeAd.getdUrl()[0]);
                    }
                }
                return new Yson().toJson(bean);
            }
        }
        // Reached when no splash ad is stored or the reflected value is not a NativeAdSlot.
        return "";
    }
}
