/*
 * Registers the template variant of the native adapter under the same RecyclerMixAdLoader key and
 * value 27 as the native adapter. Its loadNativeHandler also returns a new HYMixNativeHandler, so
 * both go through one loading path.
 */
package com.fl.saas.hy;

import cn.haorui.sdk.core.ad.recycler.RecyclerMixAdLoader;

import com.fl.saas.base.adapter.MixNativeHandler;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.inner.template.InnerNativeTemplateAdapter;
import com.fl.saas.hy.mixNative.HYMixNativeHandler;

/**
 * HY Template
 *
 */
@Advertiser(keyClass = RecyclerMixAdLoader.class, value = 27)
public class HYTemplateAdapter extends InnerNativeTemplateAdapter {

    /**
     * Each call returns a new handler instance.
     */
    @Override
    public MixNativeHandler loadNativeHandler() {
        return new HYMixNativeHandler();
    }

}
