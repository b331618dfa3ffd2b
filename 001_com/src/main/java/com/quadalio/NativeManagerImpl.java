/*
 * Wraps a NativeAdLoader created by loadNativeAd and forwards settings, the listener and ad
 * requests to it. Only the ad size is remembered: width and height are kept in fields and
 * reapplied on every requestAd, so a size given before loading still takes effect. Other settings
 * sent before loadNativeAd are dropped, so loading must come first.
 */
package com.quadalio;

import android.content.Context;
import android.text.TextUtils;

import com.quadalio.open.NativeAd;
import com.quadalio.open.NativeManager;
import com.quadalio.open.interfaces.AdViewNativeListener;

import java.util.ArrayList;

/**
 * Facade over NativeAdLoader. Each call does nothing until loadNativeAd has created a loader,
 * except setAdSize, which also stores the size for later requests.
 */
public class NativeManagerImpl implements NativeManager {
    public NativeAdLoader loader;
    /**
     * -9 marks a dimension as unset. requestAd reapplies the size only when neither dimension is
     * -9, so setAdSize(320, -9) is stored but never reapplied.
     */
    public int adWidth = -9;
    public int adHeight = -9;
    @Override
    public void loadNativeAd(Context context, String appId, String slotId) {
        // A blank appId or slotId leaves loader unchanged, so an earlier loader, if any, stays in
        // use.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId)) {
            loader = new NativeAdLoader(context, appId, slotId);
        }
    }

    @Override
    public void destroy() {
        if (loader != null) {
            loader.destroy();
        }
    }

    @Override
    public void setAdAct(int adType) {
        if (loader != null) {
            loader.setAdAct(adType);
        }
    }

    @Override
    public void setAdSize(int width, int height) {
        adWidth = width;
        adHeight = height;
        if (loader != null) {
            loader.setAdSize(width, height);
        }
    }

    @Override
    public void setBrowserType(int browserType) {
        if (loader != null) {
            loader.setBrowserType(browserType);
        }
    }

    @Override
    public void setNativeListener(final AdViewNativeListener nativeListener) {
        if (loader != null) {
            loader.setListener(new NativeAdListener2() {
                @Override
                public void onNativeAdReceived(ArrayList<NativeAd> adList) {
                    // A null nativeListener installs a wrapper that drops both callbacks.
                    if (nativeListener != null) {
                        nativeListener.onNativeAdReceived(adList);
                    }
                }

                @Override
                public void onNativeAdReceiveFailed(String reason) {
                    if (nativeListener != null) {
                        nativeListener.onNativeAdReceiveFailed(reason);
                    }
                }
            });
        }
    }

    @Override
    public void requestAd(int adCount) {
        if (loader != null) {
            if (adWidth != -9 && adHeight != -9) {
                loader.setAdSize(adWidth, adHeight);
            }
            loader.requestAd(adCount);
        }
    }
}
