package com.em.ads.utils;

import android.app.Activity;

import com.em.ads.core.BaseSupplierAdapter;
import com.em.ads.model.enums.AdType;

import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;

/**
 * Makes the adapter of a channel (by its tag) for an ad type:
 * com.em.ads.supplier.{package}.{Prefix}{Type}Adapter, built with the activity and the ad object
 * as its setting. A channel or type without an adapter in this build answers null, and the ad
 * object leaves that channel slot out.
 */
public class AdapterFactory {
    private static final String TAG = "AdapterFactory";

    /** Package and class-name prefix of each channel tag (see SdkChannelEnum). */
    private static String[] channel(String tag) {
        if (tag == null) return null;
        switch (tag) {
            case "bd":
                return new String[]{"baidu", "BD"};
            case "ylh":
                return new String[]{"ylh", "Ylh"};
            case "csj":
                return new String[]{"csj", "Csj"};
            case "ks":
                return new String[]{"ks", "KS"};
            case "feisuo":
                return new String[]{"feisuo", "Feisuo"};
            case "fl":
                return new String[]{"funlink", "FL"};
            case "meishu":
                return new String[]{"meishu", "MeiShu"};
            case "qiming":
                return new String[]{"qiming", "QiMing"};
            case "oblatix":
                return new String[]{"oblatix", "Oblatix"};
            case "zaixin":
                return new String[]{"zaixin", "Zaixin"};
            default:
                return null;
        }
    }

    private static String type(String tag, AdType adType) {
        switch (adType) {
            case SPLASH:
                return "Splash";
            case BANNER:
                return "Banner";
            case INTR:
                return "Interstitial";
            case NATIV:
                return "zaixin".equals(tag) ? "Native" : "NativeExpress";
            case REWARD:
                return "RewardVideo";
            case DRAW:
                return "Draw";
            case FULL:
                return "FullScreenVideo";
            default:
                return null;
        }
    }

    public static BaseSupplierAdapter createAdapter(String tag, AdType adType, SoftReference<Activity> activity, Object event) {
        String[] channel = channel(tag);
        String type = adType == null ? null : type(tag, adType);
        if (channel == null || type == null || event == null) {
            Logger2.warn(TAG, "#createAdapter：no adapter for tag=" + tag + ", adType=" + adType);
            return null;
        }
        String className = "com.em.ads.supplier." + channel[0] + "." + channel[1] + type + "Adapter";
        try {
            Class<?> cls = Class.forName(className);
            for (Constructor<?> c : cls.getConstructors()) {
                Class<?>[] p = c.getParameterTypes();
                if (p.length == 2 && p[0] == SoftReference.class && p[1].isInstance(event)) {
                    return (BaseSupplierAdapter) c.newInstance(activity, event);
                }
            }
            Logger2.warn(TAG, "#createAdapter：" + className + " does not take " + event.getClass().getName());
        } catch (ClassNotFoundException e) {
            Logger2.warn(TAG, "#createAdapter：" + className + " is not in this build");
        } catch (Throwable e) {
            Logger2.error(TAG, "#createAdapter：" + className, e);
        }
        return null;
    }
}
