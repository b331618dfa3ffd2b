// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad.bean;

import android.content.Context;
import android.view.View;

import stubs.adnet.AdNet;

/** What every loaded QiMing ad shares: placeholder view, bid price and win/loss notices. */
public abstract class AdInfo {
    public static final String NETWORK = "qiming";
    protected final Context context;
    protected final String slotId;
    private View view;

    protected AdInfo(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    protected View view() {
        if (view == null) view = AdNet.view(context, NETWORK, slotId, this::clicked, this::closed);
        return view;
    }

    protected abstract void clicked();

    protected abstract void closed();

    public int getBidPrice() {
        return AdNet.price(slotId);
    }

    public void sendWinNotice(int price) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void sendLossNotice(int price, int reason) {
        AdNet.event(NETWORK, "loss", slotId);
    }

    public void release() { }
}
