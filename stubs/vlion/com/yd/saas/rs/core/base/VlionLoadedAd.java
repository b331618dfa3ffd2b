// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): what its splash, interstitial, reward and feed ads share.
package com.yd.saas.rs.core.base;

import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionAdError;
import com.yd.saas.rs.core.config.VlionSlotConfig;

import java.util.function.Consumer;

/** An ad loaded from its slot, valid until it is shown or destroyed. */
public abstract class VlionLoadedAd {
    protected final VlionSlotConfig config;
    private boolean valid;

    protected VlionLoadedAd(VlionSlotConfig config) {
        this.config = config;
    }

    /** Fetches the slot: on a fill the ad is valid, loaded at its price and rendered. */
    protected void load(Consumer<Double> loaded, Runnable rendered, Consumer<VlionAdError> failed) {
        config.fetch(price -> {
            valid = true;
            loaded.accept(price);
            rendered.run();
        }, failed);
    }

    public boolean isAdValid() {
        return valid;
    }

    public void notifyWinPrice(double price, VlionBidderSource source) {
        config.winPrice(price);
    }

    public void destroy() {
        valid = false;
    }
}
