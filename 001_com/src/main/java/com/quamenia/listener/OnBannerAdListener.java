/*
 * Callback contract for banner ad events; every method names the AdPlatform involved, and all but
 * onLoad and onError also receive the ad's View.
 */
package com.quamenia.listener;

import android.view.View;

import com.quamenia.ad.AdPlatform;
import com.quamenia.listener.error.ErrorMessage;

public interface OnBannerAdListener {
    void onLoad(AdPlatform adPlatform);

    void onError(AdPlatform adPlatform, ErrorMessage error);

    void onViewCreated(AdPlatform adPlatform, View view);

    void onShow(AdPlatform adPlatform, View adView);

    void onClick(AdPlatform adPlatform, View adView);

    void onClose(AdPlatform adPlatform, View adView);
}
