// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.adapter;

public interface AdbidS2STokenCallback {
    void onBidToken(String token);
}
