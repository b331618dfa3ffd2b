// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.StandInAd;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import stubs.adnet.AdNet;

public class SplashAD extends StandInAd {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(context, posId, listener);
    }

    public void setLoadAdParams(LoadAdParams params) { }

    public java.util.Map<String, Object> getExtraInfo() {
        java.util.Map<String, Object> info = new java.util.HashMap<>();
        info.put("request_id", "gdt-" + slotId);
        return info;
    }

    public void fetchAdOnly() {
        String error = startLoad();
        AdNet.post(() -> {
            if (error != null) {
                listener.onNoAD(new AdError(4001, error));
                return;
            }
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + 1800_000L);
        });
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetchAdOnly();
        AdNet.post(() -> { if (loaded) showAd(container); });
    }

    public void showAd(ViewGroup container) {
        shown = true;
        AdNet.show(container, AdNet.countdown(view()));
        AdNet.event(NETWORK, "show", slotId);
        listener.onADPresent();
        listener.onADExposure();
    }

    @Override
    protected void clicked() {
        listener.onADClicked();
    }

    @Override
    protected void closed() {
        listener.onADDismissed();
    }
}
