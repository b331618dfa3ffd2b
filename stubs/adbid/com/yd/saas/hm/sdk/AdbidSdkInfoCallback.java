// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.sdk;

public interface AdbidSdkInfoCallback {
    void onSdkInfo(String info);
}
