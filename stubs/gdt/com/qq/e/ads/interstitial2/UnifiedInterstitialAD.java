// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.StandInAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import stubs.adnet.AdNet;

public class UnifiedInterstitialAD extends StandInAd {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener l) { mediaListener = l; }
    public void setVideoOption(VideoOption option) { }
    public void setMinVideoDuration(int s) { }
    public void setMaxVideoDuration(int s) { }

    public void loadAD() {
        String error = startLoad();
        AdNet.post(() -> {
            if (error != null) {
                listener.onNoAD(new AdError(4001, error));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
            listener.onVideoCached();
        });
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        show((Activity) context);
    }

    public void show(Activity activity) {
        shown = true;
        AdNet.showOver(activity, view());
        AdNet.event(NETWORK, "show", slotId);
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) mediaListener.onVideoStart();
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void close() {
        closed();
    }

    @Override
    protected void clicked() {
        listener.onADClicked();
    }

    @Override
    protected void closed() {
        if (mediaListener != null) mediaListener.onVideoComplete();
        listener.onADClosed();
    }
}
