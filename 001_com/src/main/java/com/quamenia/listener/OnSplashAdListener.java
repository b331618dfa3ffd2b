/*
 * Splash ad callbacks for load, error, show, click and close; each passes only the AdPlatform, and
 * onError adds an ErrorMessage.
 */
package com.quamenia.listener;

import com.quamenia.ad.AdPlatform;
import com.quamenia.listener.error.ErrorMessage;

public interface OnSplashAdListener {
    void onLoad(AdPlatform adPlatform);

    void onError(AdPlatform adPlatform, ErrorMessage error);

    void onShow(AdPlatform adPlatform);

    void onClick(AdPlatform adPlatform);

    void onClose(AdPlatform adPlatform);
}
