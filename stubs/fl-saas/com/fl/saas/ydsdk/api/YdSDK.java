// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.ydsdk.api;

import android.app.Activity;

import com.fl.saas.api.AdParams;
import com.fl.saas.api.mixNative.NativeAd;
import com.fl.saas.api.mixNative.NativeLoadListener;
import com.fl.saas.config.exception.YdError;

import stubs.adnet.AdNet;

public class YdSDK {
    public static void loadMixNative(Activity activity, AdParams params, NativeLoadListener listener) {
        String key = params == null ? null : params.getKey();
        AdNet.event("fl", "load", key);
        String error = AdNet.error(key);
        AdNet.post(() -> {
            if (error != null) listener.onAdFailed(new YdError(error));
            else listener.onNativeAdLoaded(new NativeAd(activity, key));
        });
    }
}
