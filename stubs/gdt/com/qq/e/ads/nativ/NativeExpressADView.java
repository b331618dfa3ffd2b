// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

import stubs.adnet.AdNet;

public class NativeExpressADView extends FrameLayout {
    private static final String NETWORK = "gdt";
    private final String slotId;
    private final NativeExpressAD owner;

    NativeExpressADView(Context context, String slotId, NativeExpressAD owner) {
        super(context);
        this.slotId = slotId;
        this.owner = owner;
        addView(AdNet.view(context, NETWORK, slotId,
                () -> owner.listener.onADClicked(this), () -> owner.listener.onADClosed(this)));
    }

    public void render() {
        owner.listener.onRenderSuccess(this);
        owner.listener.onADExposure(this);
    }

    public int getECPM() {
        return AdNet.price(slotId);
    }

    public String getECPMLevel() {
        return String.valueOf(getECPM());
    }

    public void sendWinNotification(Map<String, Object> map) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void sendLossNotification(Map<String, Object> map) {
        AdNet.event(NETWORK, "loss", slotId);
    }

    public void setMediaListener(Object listener) { }

    public void destroy() {
        removeAllViews();
    }
}
