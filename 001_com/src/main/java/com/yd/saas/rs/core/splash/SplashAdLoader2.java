/*
 * Entry points that load and show a splash ad, or that fetch the s2s info string for a slot. When
 * requestSplash has no ready config, and whenever requestS2sInfo runs, the config is resolved
 * through SdkInitializer.ensureInitialized with a CoreConfigCallback, which reports back through
 * ConfigLoadCallback. loadSplash wires a VlionCustomSplashManager: it registers the action
 * listener, records an app request event, then loads by token. A load success stores the bid price
 * that later exposure and show-failure events report, and a render success shows the splash in the
 * given container. Ad callbacks from the manager reach the listener through
 * VlionHandlerUtils.runOnUiThread, while config failures and caught exceptions call the listener
 * directly on the current thread.
 */
package com.yd.saas.rs.core.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.rs.ad.newwork.ParameterCustomUtil;
import com.yd.saas.rs.ad.splash.VlionCustomSplashManager;
import com.yd.saas.rs.base.bid.VlionBiddingActionListener;
import com.yd.saas.rs.base.bid.VlionBiddingLoadListener;
import com.yd.saas.rs.base.javabean.VlionAdapterADConfig;
import com.yd.saas.rs.base.natives.VlionNativeAdvert;
import com.yd.saas.rs.base.util.VlionHandlerUtils;
import com.yd.saas.rs.base.util.config.VlionAdBaseError;
import com.yd.saas.rs.base.util.event.VlionADEventManager;
import com.yd.saas.rs.base.util.init.VlionSDkManager;
import com.yd.saas.rs.core.AdSlotInfo;
import com.yd.saas.rs.core.base.VlionS2sInfoListener;
import com.yd.saas.rs.core.config.VlionAdError;
import com.yd.saas.rs.core.init.SdkInitializer;

import java.util.UUID;

// 开屏广告加载与 s2s 信息获取入口
public final class SplashAdLoader2 {

    /**
     * Copies the code and message of an SDK base error into the public VlionAdError type.
     */
    public static VlionAdError toAdError(VlionAdBaseError e) {
        return new VlionAdError(e.getErrorCode(), e.getErrorMessage());
    }

    /**
     * A non-null adapterADConfig skips initialization and config lookup entirely. Otherwise the
     * config is first resolved for slotInfo and token, and a lookup failure reaches the listener
     * as onAdRenderFailure, not onAdLoadFailure.
     */
    public static void requestSplash(final Context context,
                                     final String token,
                                     final AdSlotInfo slotInfo,
                                     final VlionAdapterADConfig adapterADConfig,
                                     final String requestId,
                                     final ViewGroup container,
                                     final VlionSplashListener listener) {
        if (adapterADConfig != null) {
            loadSplash(context, adapterADConfig, requestId, container, listener);
            return;
        }
        final ConfigLoadCallback callback = new ConfigLoadCallback() {
            @Override public void onConfigLoaded(VlionAdapterADConfig config) {
                loadSplash(context, config, requestId, container, listener);
            }
            @Override public void onConfigFailed(VlionAdError error) {
                if (listener != null) listener.onAdRenderFailure(error);
            }
        };
        // A throw from ensureInitialized is uploaded and turned into the general config error
        // through the same callback.
        try {
            SdkInitializer.ensureInitialized(new CoreConfigCallback(slotInfo, callback, token));
        } catch (Throwable e) {
            VlionSDkManager.getInstance().upLoadCatchException(e);
            callback.onConfigFailed(toAdError(VlionAdBaseError.AD_AD_CONFIG_ERROR));
        }
    }

    public static void loadSplash(final Context context,
                                  final VlionAdapterADConfig adapterADConfig,
                                  final String requestId,
                                  final ViewGroup container,
                                  final VlionSplashListener listener) {
        try {
            final VlionCustomSplashManager manager = new VlionCustomSplashManager(context, adapterADConfig);
            // One-element arrays give the anonymous listeners a value they can change and share.
            // The bid price stays 0 until onAdLoadSuccess, so an exposure or show failure reported
            // before it carries 0.
            final double[] bidPriceHolder = {0D};
            // Makes submitTrigger run only on the first render success. It is read and set only
            // inside the UI-thread runnable.
            final boolean[] renderTriggered = {false};

            manager.setVlionBiddingActionListener(new VlionBiddingActionListener() {
                @Override public void onAdExposure() {
                    // The stored bid price is sent for both price arguments of the impression
                    // event.
                    VlionADEventManager.submitImp(adapterADConfig, bidPriceHolder[0], bidPriceHolder[0]);
                    VlionHandlerUtils.runOnUiThread(() -> {
                        if (listener != null) listener.onAdExposure();
                    });
                }
                @Override public void onAdClick() {
                    // The click type comes from the adapter config, not from the manager's
                    // callback.
                    VlionADEventManager.submitClick(adapterADConfig, adapterADConfig.getVlionADClickType());
                    VlionHandlerUtils.runOnUiThread(() -> {
                        if (listener != null) listener.onAdClick();
                    });
                }
                @Override public void onAdClose() {
                    VlionADEventManager.submitClose(adapterADConfig);
                    VlionHandlerUtils.runOnUiThread(() -> {
                        if (listener != null) listener.onAdClose();
                    });
                }
                // A skip only notifies the listener; no event is submitted.
                @Override public void onAdSkip() {
                    VlionHandlerUtils.runOnUiThread(() -> {
                        if (listener != null) listener.onAdSkip();
                    });
                }
                @Override public void onAdShowFailure(final int code, final String desc) {
                    // The reason text joins code and desc, so code 3 with desc "timeout" becomes
                    // "code,3 desc=timeout".
                    VlionADEventManager.submitImp_f(adapterADConfig, bidPriceHolder[0], "code," + code + " desc=" + desc, adapterADConfig.getPlatform());
                    VlionHandlerUtils.runOnUiThread(() -> {
                        if (listener != null) listener.onAdShowFailure(new VlionAdError(code, desc));
                    });
                }
                @Override public void onAdRenderFailure(final int code, final String desc) {
                    VlionADEventManager.submitRenderFail(adapterADConfig);
                    VlionHandlerUtils.runOnUiThread(() -> {
                        if (listener != null) listener.onAdRenderFailure(new VlionAdError(code, desc));
                    });
                }
                @Override public void onAdRenderSuccess(View view) {
                    VlionADEventManager.submitRenderSuccess(adapterADConfig);
                    VlionHandlerUtils.runOnUiThread(() -> {
                        // The listener hears of render success before the splash is shown.
                        // showSplash runs on every render success, but the trigger event is sent
                        // only once.
                        if (listener != null) listener.onAdRenderSuccess();
                        if (!renderTriggered[0]) {
                            // 开屏：触发类型数据在 render 成功后统计一次
                            VlionADEventManager.submitTrigger(adapterADConfig);
                            renderTriggered[0] = true;
                        }
                        manager.showSplash(context, container);
                    });
                }
            });

            // Each load records an app request under a fresh random UUID, not under the caller's
            // requestId.
            VlionADEventManager.submitAppReq(java.util.UUID.randomUUID().toString(), adapterADConfig.getSlotID());

            // requestId is what the manager loads by.
            manager.loadByToken(requestId, new VlionBiddingLoadListener() {
                @Override public void onAdLoadSuccess(double bidPrice) {
                    // Stored first so that later exposure and show-failure events report this
                    // price.
                    bidPriceHolder[0] = bidPrice;
                    VlionADEventManager.submitFillSuccess(adapterADConfig, bidPrice);
                    VlionHandlerUtils.runOnUiThread(() -> {
                        if (listener != null) listener.onAdLoadSuccess(bidPrice);
                    });
                }
                @Override public void onAdLoadSuccess(VlionNativeAdvert advert) {
                    // 开屏不使用 native
                }
                @Override public void onAdLoadFailure(final int code, final String desc) {
                    // Uses the same "code,<code> desc=<desc>" reason format as the show-failure
                    // event.
                    VlionADEventManager.submitFillFail(adapterADConfig, "code," + code + " desc=" + desc, false);
                    VlionHandlerUtils.runOnUiThread(() -> {
                        if (listener != null) listener.onAdLoadFailure(new VlionAdError(code, desc));
                    });
                }
            });
        } catch (Throwable e) {
            VlionSDkManager.getInstance().upLoadCatchException(e);
            if (listener != null) {
                VlionAdBaseError err = VlionAdBaseError.AD_AD_CONFIG_ERROR;
                listener.onAdRenderFailure(new VlionAdError(err.getErrorCode(), err.getErrorMessage()));
            }
        }
    }

    /**
     * Resolves the config the same way requestSplash does, but with placementId as the token. With
     * a null listener it returns at once, without starting initialization.
     */
    public static void requestS2sInfo(final String placementId,
                                      final AdSlotInfo slotInfo,
                                      final VlionS2sInfoListener listener,
                                      final ConfigReadyCallback readyCallback) {
        if (listener == null) return;
        ConfigLoadCallback callback = new ConfigLoadCallback() {
            @Override public void onConfigLoaded(VlionAdapterADConfig config) {
                try {
                    // The s2s string is built before readyCallback runs, so a throw here skips
                    // both readyCallback and onSuccess.
                    String s2sInfo = ParameterCustomUtil.getParameterVlion(config, 5);
                    // readyCallback is optional and receives the config before the listener gets
                    // the s2s string and the config's app id.
                    if (readyCallback != null) readyCallback.onConfigReady(config);
                    listener.onSuccess(s2sInfo, config.getAppId());
                } catch (Throwable e) {
                    VlionSDkManager.getInstance().upLoadCatchException(e);
                    listener.onFailure(toAdError(VlionAdBaseError.AD_AD_CONFIG_ERROR));
                }
            }
            @Override public void onConfigFailed(VlionAdError error) {
                listener.onFailure(error);
            }
        };
        try {
            SdkInitializer.ensureInitialized(new CoreConfigCallback(slotInfo, callback, placementId));
        } catch (Throwable e) {
            VlionSDkManager.getInstance().upLoadCatchException(e);
            callback.onConfigFailed(toAdError(VlionAdBaseError.AD_AD_CONFIG_ERROR));
        }
    }

    /**
     * Implemented inline by requestSplash and requestS2sInfo. CoreConfigCallback calls
     * onConfigLoaded with the built config, or onConfigFailed with an error code naming the config
     * level that was missing.
     */
    public interface ConfigLoadCallback {
        void onConfigLoaded(VlionAdapterADConfig config);
        void onConfigFailed(VlionAdError error);
    }

    /**
     * Lets an s2s caller keep the resolved config; it fires before the listener's onSuccess.
     */
    public interface ConfigReadyCallback {
        void onConfigReady(VlionAdapterADConfig config);
    }
}
