/*
 * Registers a native adapter keyed to the octopus NativeAd type with value 24, and returns a new
 * ZyMixNativeHandler on each loadNativeHandler call.
 */
package com.fl.saas.zy;

import com.fl.saas.base.adapter.MixNativeHandler;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.inner.nativead.InnerNativeAdAdapter;
import com.fl.saas.zy.mixNative.ZyMixNativeHandler;
import com.octopus.ad.NativeAd;

@Advertiser(keyClass = NativeAd.class, value = 24)
public class ZyNativeAdapter extends InnerNativeAdAdapter {

    @Override
    public MixNativeHandler loadNativeHandler() {
        return new ZyMixNativeHandler();
    }
}
