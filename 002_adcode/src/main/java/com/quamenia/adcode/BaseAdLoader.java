package com.quamenia.adcode;

/**
 * 聚合里一个联盟的加载器
 */
public abstract class BaseAdLoader {
    public AdSlot adSlot;
    public AdLoadListener listener;

    public void load(AdSlot slot, AdLoadListener listener) {
        this.adSlot = slot;
        this.listener = listener;
        loadFullScreenAd();
    }

    public abstract void loadFullScreenAd();
}
