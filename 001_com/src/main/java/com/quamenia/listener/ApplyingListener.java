package com.quamenia.listener;

/**
 * Download, install and activation of an advertised app.
 */
public interface ApplyingListener {
    void onDownloadStart();

    void onDownloadPause();

    void onDownloadFinish();

    void onInstallStart();

    void onInstallFinish();

    void onAppActivation();
}
