// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.ads;

import android.content.Context;
import android.view.View;

import java.util.Map;

import stubs.adnet.AdNet;

/** What every loaded GDT ad shares: slot, placeholder view, price and win/loss notices. */
public abstract class StandInAd {
    protected static final String NETWORK = "gdt";
    protected final Context context;
    protected final String slotId;
    protected boolean loaded;
    protected boolean shown;
    private View view;

    protected StandInAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    protected View view() {
        if (view == null) view = AdNet.view(context, NETWORK, slotId, this::clicked, this::closed);
        return view;
    }

    protected void clicked() { }

    protected void closed() { }

    /** Null when the slot fills, else the reason. */
    protected String startLoad() {
        AdNet.event(NETWORK, "load", slotId);
        return AdNet.error(slotId);
    }

    public int getECPM() {
        return AdNet.price(slotId);
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void sendWinNotification(Map<String, Object> map) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void sendWinNotification(int price) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void sendLossNotification(Map<String, Object> map) {
        AdNet.event(NETWORK, "loss", slotId);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        AdNet.event(NETWORK, "loss", slotId);
    }

    public void setBidECPM(int price) { }

    public void destroy() {
        loaded = false;
    }
}
