// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;

import stubs.adnet.AdNet;

/** What every loaded Baidu ad shares: slot, placeholder view, price and win/loss notices. */
abstract class StandInAd {
    static final String NETWORK = "baidu";
    final Context context;
    final String slotId;
    boolean loaded;
    boolean shown;
    private View view;

    StandInAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    View view() {
        if (view == null) view = AdNet.view(context, NETWORK, slotId, this::clicked, this::closed);
        return view;
    }

    void clicked() { }

    void closed() { }

    /** Runs the load: null error when the slot fills. */
    String startLoad() {
        AdNet.event(NETWORK, "load", slotId);
        return AdNet.error(slotId);
    }

    public String getECPMLevel() {
        return String.valueOf(AdNet.price(slotId));
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        AdNet.event(NETWORK, "win", slotId);
        if (listener != null) listener.onBiddingResult(true, "", new HashMap<>(params));
    }

    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        AdNet.event(NETWORK, "loss", slotId);
        if (listener != null) listener.onBiddingResult(true, "", new HashMap<>(params));
    }

    public void biddingFail(String reason, LinkedHashMap<String, Object> params) {
        AdNet.event(NETWORK, "loss", slotId);
    }

    public void biddingSuccess(String price, LinkedHashMap<String, Object> params) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void biddingSuccess(String price) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void biddingFail(String reason) {
        AdNet.event(NETWORK, "loss", slotId);
    }

    public void destroy() {
        loaded = false;
    }
}
