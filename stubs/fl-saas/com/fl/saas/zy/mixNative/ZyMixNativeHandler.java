// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.zy.mixNative;

import com.fl.saas.base.adapter.MixNativeHandler;

/** ZY (Octopus) mixed native ads. */
public class ZyMixNativeHandler extends MixNativeHandler {
}
