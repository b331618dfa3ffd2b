// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media;

import com.yd.saas.hm.sdk.AdbidInitConfig;
import com.yd.saas.hm.sdk.AdbidSdkInfoCallback;
import com.yd.saas.hm.sdk.AdbidSdkInitListener;

public interface AdbidAdInit {
    void getSdkInfo(String authKey, AdbidSdkInfoCallback callback);

    void initAd(AdbidInitConfig config, AdbidSdkInitListener listener);
}
