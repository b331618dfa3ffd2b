/*
 * Reward video callbacks for load, error, playback, reward, download, install, click, close and
 * leaving the app; every one names the AdPlatform.
 */
package com.quamenia.listener;

import com.quamenia.ad.AdPlatform;
import com.quamenia.listener.error.ErrorMessage;

public interface OnRewardVideoListener {
    void onLoad(AdPlatform adPlatform);

    void onError(AdPlatform adPlatform, ErrorMessage error);

    void onShow(AdPlatform adPlatform, int adType);

    void onPlayFinished(AdPlatform adPlatform, int adType);

    /**
     * Receives only the platform, with no adType, unlike the playback, download and click
     * callbacks.
     */
    void onReward(AdPlatform adPlatform);

    void onDownloadFinished(AdPlatform adPlatform, int adType);

    void onInstallFinished(AdPlatform adPlatform, int adType);

    void onClick(AdPlatform adPlatform, int adType);

    void onClose(AdPlatform adPlatform);

    void onLeftApplication(AdPlatform adPlatform, int adType);
}
