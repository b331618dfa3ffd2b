// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.hy.mixNative;

import com.fl.saas.base.adapter.MixNativeHandler;

/** HY (haorui) mixed native ads. */
public class HYMixNativeHandler extends MixNativeHandler {
}
