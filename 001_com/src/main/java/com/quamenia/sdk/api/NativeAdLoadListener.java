package com.quamenia.sdk.api;

import java.util.List;

/**
 * Result of a native ad load.
 */
public interface NativeAdLoadListener {
    void onAdLoad(List<NativeAdData> list);

    void onAdError(AdError adError);
}
