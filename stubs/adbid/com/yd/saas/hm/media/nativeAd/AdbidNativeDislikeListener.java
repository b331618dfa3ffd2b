// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.nativeAd;

public interface AdbidNativeDislikeListener {
    void onDislike(String reason);
}
