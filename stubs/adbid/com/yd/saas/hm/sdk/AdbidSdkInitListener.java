// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.sdk;

import com.yd.saas.hm.media.AdbidError;

public interface AdbidSdkInitListener {
    void onSdkInitCallback(boolean result, AdbidError error);
}
