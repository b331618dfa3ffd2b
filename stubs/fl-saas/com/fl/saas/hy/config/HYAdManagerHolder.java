// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.hy.config;

import android.content.Context;
import android.text.TextUtils;

import cn.haorui.sdk.adsail_ad.nativ.NativeAdSlot;

import com.fl.saas.base.interfaces.AdMaterial;
import com.fl.saas.common.util.ReflectUtils;

import java.util.function.Consumer;

/** Starts the haorui SDK once per app id and reads ad material out of its ads. */
public final class HYAdManagerHolder {
    private HYAdManagerHolder() {
    }

    /** Answers TRUE when the SDK can run under appId, FALSE for an empty app id. */
    public static void init(Context context, String appId, Consumer<Boolean> callback) {
        callback.accept(!TextUtils.isEmpty(appId));
    }

    /** The material at the end of the field path in ad, or null when there is none. */
    public static AdMaterial.AdMaterialData parseAdMaterialData(Object ad, String... fieldPath) {
        Object slot = ad == null ? null : ReflectUtils.getFieldRecursionValue(ad, fieldPath);
        if (!(slot instanceof NativeAdSlot)) return null;
        NativeAdSlot s = (NativeAdSlot) slot;
        String image = s.getImageUrls() != null && s.getImageUrls().length > 0 ? s.getImageUrls()[0] : null;
        return new AdMaterial.AdMaterialData(s.getTitle(), s.getDesc(), s.getIconUrl(), image, s.getVideoUrl());
    }
}
