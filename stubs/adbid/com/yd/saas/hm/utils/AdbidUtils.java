// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.utils;

import com.yd.saas.hm.sdk.ICustomControl;

public final class AdbidUtils {
    private AdbidUtils() {
    }

    /** The media's controller, or the default (all allowed) when it gave none. */
    public static ICustomControl getCommonController(ICustomControl custom) {
        return custom != null ? custom : new ICustomControl();
    }
}
