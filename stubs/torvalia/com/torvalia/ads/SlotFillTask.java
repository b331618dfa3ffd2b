// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

/** Fills a slot with a pooled ad when the hub flushes. */
public final class SlotFillTask implements Runnable {
    private final SlotAdRequest request;
    private final CachedAd ad;

    public SlotFillTask(SlotAdRequest request, CachedAd ad) {
        this.request = request;
        this.ad = ad;
    }

    @Override
    public void run() {
        SlotAdRequest.fillSlot(request, ad);
    }
}
