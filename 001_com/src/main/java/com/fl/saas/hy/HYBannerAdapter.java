/*
 * Serves a banner ad from the HY SDK inside the host ad framework. handle runs the SDK init, then
 * builds a FrameLayout sized from the requested width and height, creates a BannerAdLoader for the
 * slot tagid and starts the load. When the SDK calls onAdReady, the ad is kept, its eCPM becomes
 * the bid price for client-side bidding sources, a click listener is attached, and the ad is drawn
 * into the container. That container is then handed to onLoadedEvent. Exposure, close and click
 * callbacks become the base class's show, closed and clicked events, and destroy and
 * getAdMaterialData read fields that stay null until those callbacks run.
 */
package com.fl.saas.hy;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.haorui.sdk.core.ad.banner.BannerAdListener;
import cn.haorui.sdk.core.ad.banner.BannerAdLoader;
import cn.haorui.sdk.core.ad.banner.IBannerAd;
import cn.haorui.sdk.core.loader.AdPlatformError;

import com.fl.saas.base.adapter.AdViewBannerAdapter;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.interfaces.AdMaterial;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.config.utils.DeviceUtil;
import com.fl.saas.config.utils.LogcatUtil;
import com.fl.saas.hy.config.HYAdManagerHolder;

/**
 * HY Banner
 *
 */
@Advertiser(keyClass = BannerAdLoader.class, value = 27)
public class HYBannerAdapter extends AdViewBannerAdapter implements AdMaterial {
    /**
     * Banner host view, created and sized inside the init callback and passed to both showAd and
     * onLoadedEvent.
     */
    private FrameLayout rlContainer;
    /**
     * Kept as a field only so destroy can release it.
     */
    private BannerAdLoader bannerLoader;
    /**
     * Last non-null ad from onAdReady; getAdMaterialData reads it.
     */
    private IBannerAd mBannerAd;

    @Override
    public void handle(Activity activity) {
        // Nothing is built or loaded until init reports TRUE. A FALSE or null result ends the
        // request here with an error event.
        HYAdManagerHolder.init(getContext(), getAdSource().app_id, aBoolean -> {
            if (aBoolean != Boolean.TRUE) {
                disposeError(new YdError(20412, "HY:init failed"));
                return;
            }
            rlContainer = new FrameLayout(getContext());
            // Width and height from the slot settings go through DeviceUtil.dip2px, so the
            // container gets the requested size in pixels.
            rlContainer.setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dip2px(getWidth()), DeviceUtil.dip2px(getHeight())));
            bannerLoader = new BannerAdLoader(activity, getAdSource().tagid, new BannerAdListener() {
                @Override
                public void onAdLoaded(IBannerAd iBannerAd) {

                }

                @Override
                public void onAdError() {
                    disposeError(new YdError(20412, "HY:BannerAdLoader onAdError"));
                }

                @Override
                public void onAdExposure() {
                    LogcatUtil.d("YdSDK-HY-Banner", "onADExposure");
                    onShowEvent();
                }

                @Override
                public void onAdClosed() {
                    LogcatUtil.d("YdSDK-HY-Banner", "onADClosed");
                    onClosedEvent();
                }

                @Override
                public void onAdPlatformError(AdPlatformError adPlatformError) {

                }

                // This is the point where the ad is usable; a null ad is ignored, so neither a
                // loaded nor an error event is raised.
                @Override
                public void onAdReady(IBannerAd iBannerAd) {
                    LogcatUtil.d("YdSDK-HY-Banner", "onADReceive");
                    if (iBannerAd != null) {
                        mBannerAd = iBannerAd;
                        // For client-to-server bidding sources, the SDK's eCPM string becomes the
                        // source price, e.g. "350" gives 350. A missing or non-numeric value is
                        // caught and logged, the price is left as it was, and loading continues.
                        if (getAdSource().isC2SBidAd) {
                            try {
                                int ecpm = Integer.parseInt(iBannerAd.getData().getEcpm());
                                getAdSource().price = ecpm;
                            } catch (Throwable throwable) {
                                LogcatUtil.debug(throwable);
                            }
                        }

                        // Attached before showAd, so the listener is already in place when the ad
                        // appears.
                        iBannerAd.setInteractionListener(() -> {
                            LogcatUtil.d("YdSDK-HY-Banner", "onADClicked");
                            onClickedEvent();
                        });

                        // The ad is rendered into rlContainer first, then that same filled
                        // container is reported as loaded.
                        iBannerAd.showAd(rlContainer);
                        onLoadedEvent(rlContainer);
                    }
                }

                @Override
                public void onAdRenderFail(String message, int code) {

                }

            });
            bannerLoader.loadAd();
        });
    }

    /**
     * The loader is released only when the adapter is not cached; a cached adapter keeps its
     * loader.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (bannerLoader != null && !isCache()) {
            bannerLoader.destroy();
        }
    }

    /**
     * Delegates to the shared helper with the adSlot field path; before onAdReady it passes null.
     */
    @Override
    public AdMaterialData getAdMaterialData() {
        return HYAdManagerHolder.parseAdMaterialData(mBannerAd, "adSlot");
    }
}
