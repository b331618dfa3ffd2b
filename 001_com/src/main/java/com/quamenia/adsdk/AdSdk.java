package com.quamenia.adsdk;

import android.content.Context;

import com.quamenia.adcode.AdNativeImpl;
import com.quamenia.adsdk.zhaixincfg.QuameNiaConfig;
import com.quamenia.adsdk.zhaixininter.AdManager;
import com.quamenia.adsdk.zhaixininter.QuameNiaAdNative;

/**
 * Entry of the LY SDK: init once with the app's config, then create ad loaders.
 */
public final class AdSdk {
    public static final int SDK_VERSION = 1;
    private static volatile Context appContext;
    private static volatile QuameNiaConfig config;

    private static final AdManager MANAGER = new AdManager() {
        @Override
        public QuameNiaAdNative createAdNative(Context context) {
            return new AdNativeImpl(context);
        }

        @Override
        public int getSdkVersion() {
            return SDK_VERSION;
        }
    };

    private AdSdk() {
    }

    public static synchronized void init(Context context, QuameNiaConfig quameNiaConfig) {
        appContext = context.getApplicationContext();
        config = quameNiaConfig;
    }

    public static boolean isInit() {
        return config != null && config.getAppId() != null && !config.getAppId().isEmpty();
    }

    public static Context getContext() {
        return appContext;
    }

    public static QuameNiaConfig getConfig() {
        return config;
    }

    public static AdManager getAdManager() {
        return MANAGER;
    }
}
