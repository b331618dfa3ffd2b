// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.inner.template;

import com.fl.saas.base.adapter.MixNativeHandler;

public abstract class InnerNativeTemplateAdapter {
    public abstract MixNativeHandler loadNativeHandler();
}
