// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import stubs.adnet.AdNet;

public class UnifiedBannerView extends FrameLayout {
    private static final String NETWORK = "gdt";
    private final String slotId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.slotId = posId;
        this.listener = listener;
    }

    /** A bidding banner: loads with the winning bid's token (the fourth argument is unused here). */
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, Map<String, String> extra, String token) {
        this(activity, posId, listener);
    }

    public interface NegativeFeedbackListener {
        void onComplainSuccess();
    }

    private com.qq.e.comm.constants.LoadAdParams loadAdParams;

    public com.qq.e.comm.constants.LoadAdParams getLoadAdParams() { return loadAdParams; }

    public void setLoadAdParams(com.qq.e.comm.constants.LoadAdParams params) { loadAdParams = params; }

    public void setNegativeFeedbackListener(NegativeFeedbackListener listener) { }

    public void setRefresh(int seconds) { }

    public void loadAD() {
        AdNet.event(NETWORK, "load", slotId);
        String error = AdNet.error(slotId);
        AdNet.post(() -> {
            if (error != null) {
                listener.onNoAD(new AdError(4001, error));
                return;
            }
            loaded = true;
            removeAllViews();
            addView(AdNet.view(getContext(), NETWORK, slotId, listener::onADClicked, listener::onADClosed));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public boolean isValid() {
        return loaded;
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

    public void destroy() {
        loaded = false;
        removeAllViews();
    }
}
