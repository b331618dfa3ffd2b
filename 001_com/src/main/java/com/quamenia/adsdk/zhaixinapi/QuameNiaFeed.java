package com.quamenia.adsdk.zhaixinapi;

import com.quamenia.adsdk.zhaixininter.IAdBidding;
import com.quamenia.adsdk.zhaixininter.IAdProvider;

/**
 * An LY feed ad rendered by the host app.
 */
public interface QuameNiaFeed extends IAdBidding, IAdProvider {
    String getTitle();
}
