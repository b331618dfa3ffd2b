// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    default void onIdle() { }
    default void onDownloadActive(long total, long current, String fileName, String appName) { }
    default void onDownloadPaused(long total, long current, String fileName, String appName) { }
    default void onDownloadFailed(long total, long current, String fileName, String appName) { }
    default void onDownloadFinished(long total, String fileName, String appName) { }
    default void onInstalled(String fileName, String appName) { }
}
