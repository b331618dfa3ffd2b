// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import stubs.adnet.AdNet;

/** What every loaded CSJ ad shares: its slot, its placeholder view, its price and win/loss notices. */
abstract class StandInAd {
    static final String NETWORK = "csj";
    final Context context;
    final String slotId;
    boolean ready = true;
    private View view;

    StandInAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    View view() {
        if (view == null) {
            view = AdNet.view(context, NETWORK, slotId, this::clicked, this::closed);
        }
        return view;
    }

    void clicked() {
    }

    void closed() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("price", AdNet.price(slotId));
        return map;
    }

    public MediationManager getMediationManager() {
        return new MediationManager(this);
    }

    public void win(Double price) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void loss(Double price, String reason, String winner) {
        AdNet.event(NETWORK, "loss", slotId);
    }

    /** Interaction types: 4 is an app download; the stand-in opens a page (3). */
    public int getInteractionType() {
        return 3;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
