// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

public interface KsApkDownloadListener {
    default void onIdle() { }
    default void onDownloadStarted() { }
    default void onProgressUpdate(int progress) { }
    default void onDownloadFinished() { }
    default void onDownloadFailed() { }
    default void onInstalled() { }

    default void onPaused(int progress) { }
}
