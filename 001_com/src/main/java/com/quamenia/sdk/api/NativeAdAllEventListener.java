package com.quamenia.sdk.api;

import android.view.View;

/**
 * Events of one native ad.
 */
public interface NativeAdAllEventListener {
    void onAdClicked();

    void onAdClose(View view);

    void onAdExposed();

    void onAdRenderFail(AdError adError);
}
