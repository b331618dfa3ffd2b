package com.quamenia.adcode;

import com.kwad.sdk.api.KsFullScreenVideoAd;

/**
 * 快手全屏视频广告，按其出价参与竞价
 */
public class KsFullScreenAd extends LoadedAd {
    public final AdSlot adSlot;
    public final KsFullScreenVideoAd ad;

    public KsFullScreenAd(AdSlot adSlot, KsFullScreenVideoAd ad) {
        super(ad.getECPM(), adSlot.posId, null);
        this.adSlot = adSlot;
        this.ad = ad;
    }
}
