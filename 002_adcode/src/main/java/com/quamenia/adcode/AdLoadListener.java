package com.quamenia.adcode;

import java.util.List;

/**
 * 联盟广告加载结果
 */
public interface AdLoadListener {
    void onError(int code, String message);

    void onAdLoaded(List<LoadedAd> ads);
}
