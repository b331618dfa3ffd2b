package com.quamenia.adcode;

/**
 * A loaded LY ad holding the engine's answer.
 */
public abstract class UnionAdHandle extends BaseAdHandle {
    public final LoadedAd ad;

    public UnionAdHandle(LoadedAd ad) {
        this.ad = ad;
        extraInfo.put("title", ad.title);
    }

    @Override
    public int getEcpm() {
        return ad.ecpm;
    }

    public boolean isValid() {
        return !destroyed && ad.isValid();
    }
}
