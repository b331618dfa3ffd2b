// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.adapter.listener;

public interface AdbidSignalCollectListener {
    void onSignalCollected(String signal);

    void onSignalCollectionFailed(String message);
}
