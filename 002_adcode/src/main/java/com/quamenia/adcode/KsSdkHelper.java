package com.quamenia.adcode;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;

/**
 * 快手 SDK 的入口
 */
public class KsSdkHelper {
    public static KsLoadManager getLoadManager() {
        return KsAdSDK.getLoadManager();
    }
}
