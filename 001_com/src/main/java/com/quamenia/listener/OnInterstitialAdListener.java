/*
 * Interstitial ad callbacks, each naming the AdPlatform; show and click also pass an int adType,
 * and onError passes an ErrorMessage.
 */
package com.quamenia.listener;

import com.quamenia.ad.AdPlatform;
import com.quamenia.listener.error.ErrorMessage;

public interface OnInterstitialAdListener {
    void onLoad(AdPlatform adPlatform);

    void onError(AdPlatform adPlatform, ErrorMessage error);

    void onShow(AdPlatform adPlatform, int adType);

    void onClick(AdPlatform adPlatform, int adType);

    void onClose(AdPlatform adPlatform);
}
