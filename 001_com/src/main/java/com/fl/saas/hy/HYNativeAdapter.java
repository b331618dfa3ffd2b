/*
 * Registers a native ad adapter under RecyclerMixAdLoader that hands all loading to an
 * HYMixNativeHandler.
 */
package com.fl.saas.hy;

import cn.haorui.sdk.core.ad.recycler.RecyclerMixAdLoader;

import com.fl.saas.base.adapter.MixNativeHandler;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.inner.nativead.InnerNativeAdAdapter;
import com.fl.saas.hy.mixNative.HYMixNativeHandler;

/**
 * HY Native
 *
 */
@Advertiser(keyClass = RecyclerMixAdLoader.class, value = 27)
public class HYNativeAdapter extends InnerNativeAdAdapter {

    /**
     * Each call creates a fresh handler instance.
     */
    @Override
    public MixNativeHandler loadNativeHandler() {
        return new HYMixNativeHandler();
    }
}
