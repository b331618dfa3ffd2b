package com.quamenia.listener;

import com.quamenia.advert.FeedAdData;

import java.util.List;

/**
 * Load result of a feed position.
 */
public interface FeedLoadListener {
    void onLoad(List<FeedAdData> ads);

    void onNoAd(int code, String message);
}
