package com.quamenia.adapter;

import android.content.Context;

import com.quamenia.advert.FeedAdData;

import java.util.List;

/**
 * 信息流广告平台适配器：加载后给出广告列表
 */
public abstract class FeedAdapter extends AdvertAdapter {

    public FeedAdapter(String posID) {
        super(posID);
    }

    public abstract void loadAd(Context context);

    public abstract List<FeedAdData> getAdList();
}
