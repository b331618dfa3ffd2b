// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.StandInAd;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

import stubs.adnet.AdNet;

public class RewardVideoAD extends StandInAd {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) { }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return System.currentTimeMillis() + 1800_000L;
    }

    public void loadAD() {
        String error = startLoad();
        AdNet.post(() -> {
            if (error != null) {
                listener.onError(new AdError(4001, error));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        showAD((Activity) context);
    }

    public void showAD(Activity activity) {
        shown = true;
        AdNet.showOver(activity, view());
        AdNet.event(NETWORK, "show", slotId);
        listener.onADShow();
        listener.onADExpose();
    }

    @Override
    protected void clicked() {
        listener.onADClick();
    }

    @Override
    protected void closed() {
        listener.onVideoComplete();
        listener.onReward(new HashMap<>());
        listener.onADClose();
    }
}
