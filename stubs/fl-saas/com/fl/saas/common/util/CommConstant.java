// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.common.util;

public final class CommConstant {
    private CommConstant() {
    }

    /** Log tag of a network adapter, e.g. "YdSDK-ZY-ZyBannerAdapter". */
    public static String getClassTag(String network, Class<?> adapter) {
        return "YdSDK-" + network + "-" + adapter.getSimpleName();
    }
}
