// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.ydsdk;

import android.content.Context;
import android.view.View;

import stubs.adnet.AdNet;

/** What every FL ad object shares: slot key, placeholder view, price and bidding results. */
abstract class StandInAd {
    static final String NETWORK = "fl";
    final Context context;
    final String key;
    boolean loaded;
    boolean shown;
    private View view;

    StandInAd(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    View view() {
        if (view == null) view = AdNet.view(context, NETWORK, key, this::clicked, this::closed);
        return view;
    }

    void clicked() { }

    void closed() { }

    String startLoad() {
        AdNet.event(NETWORK, "load", key);
        return AdNet.error(key);
    }

    public int getECPM() {
        return AdNet.price(key);
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void biddingResultUpload(boolean win, int price, int secondPrice) {
        AdNet.event(NETWORK, win ? "win" : "loss", key);
    }

    public void destroy() {
        loaded = false;
    }
}
