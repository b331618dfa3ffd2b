// Stand-in for the Octopus ad SDK: called members only; ads are stubs.adnet placeholders.
package com.octopus.ad;

import stubs.adnet.AdNet;

/** What every Octopus ad shares: its slot, load state and price. */
abstract class StandInAd {
    static final String NETWORK = "octopus";
    final String slotId;
    boolean loading;
    boolean loaded;

    StandInAd(String slotId) {
        this.slotId = slotId;
    }

    /** Fetches the ad; then onLoaded or onFailed(code) on the main thread. */
    void fetch() {
        loading = true;
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            loading = false;
            if (AdNet.error(slotId) != null) {
                onFailed(-1);
                return;
            }
            loaded = true;
            onLoaded();
        });
    }

    abstract void onLoaded();

    abstract void onFailed(int code);

    public void openAdInNativeBrowser(boolean nativeBrowser) {
    }

    public int getPrice() {
        return AdNet.price(slotId);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isValid() {
        return loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }

    public void sendWinNotice(int price) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void sendLossNotice(int price, String reason, String winner) {
        AdNet.event(NETWORK, "loss", slotId);
    }
}
