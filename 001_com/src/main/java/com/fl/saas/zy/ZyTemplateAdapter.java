/*
 * Registers a template adapter keyed to the octopus NativeAd type with value 24, which reuses the
 * same ZyMixNativeHandler as the native adapter and creates a new one per call.
 */
package com.fl.saas.zy;

import com.fl.saas.base.adapter.MixNativeHandler;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.inner.template.InnerNativeTemplateAdapter;
import com.fl.saas.zy.mixNative.ZyMixNativeHandler;
import com.octopus.ad.NativeAd;

@Advertiser(keyClass = NativeAd.class, value = 24)
public class ZyTemplateAdapter extends InnerNativeTemplateAdapter {

    @Override
    public MixNativeHandler loadNativeHandler() {
        return new ZyMixNativeHandler();
    }
}
