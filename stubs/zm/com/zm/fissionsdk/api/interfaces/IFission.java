// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api.interfaces;

public interface IFission {
    interface AppDownloadListener {
        default void onDownloadStart() { }
        default void onDownloadActive(long total, long current) { }
        default void onDownloadPause(long total, long current) { }
        default void onDownloadFail(int code, String msg) { }
        default void onDownloadFinish() { }
        default void onInstall() { }
    }

    interface VideoListener {
        default void onVideoPlay() { }
        default void onVideoPause() { }
        default void onVideoContinuePlay() { }
        default void onVideoComplete() { }
        default void onVideoError(int code, String msg) { }
    }

    int getECpm();

    void onBidSuccess(String price);

    void onBidFail(String winPrice, String reason);

    void destroy();
}
