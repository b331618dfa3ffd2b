// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zm.fissionsdk.api.interfaces.IFissionDraw;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;
import com.zm.fissionsdk.api.interfaces.IFissionNative;
import com.zm.fissionsdk.api.interfaces.IFissionRewardVideo;
import com.zm.fissionsdk.api.interfaces.IFissionSplash;

import java.util.Map;

import stubs.adnet.AdNet;

/** One loaded fission ad of any kind: a placeholder view with its slot price and bid notices. */
class StandInAd implements IFissionSplash, IFissionNative, IFissionDraw, IFissionInterstitial, IFissionRewardVideo {
    static final String NETWORK = "feisuo";
    private final Context context;
    private final String slotId;
    private boolean shown;
    private View view;
    private SplashInteractionListener splash;
    private NativeExpressInteractionListener nativeL;
    private DrawInteractionListener draw;
    private InterstitialInteractionListener inter;
    private RewardVideoInteractionListener reward;

    StandInAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    private View view(Context c) {
        if (view == null) view = AdNet.view(c == null ? context : c, NETWORK, slotId, this::clicked, this::closed);
        return view;
    }

    private void clicked() {
        if (splash != null) splash.onClick(view);
        if (nativeL != null) nativeL.onClick(view);
        if (draw != null) draw.onClick(view);
        if (inter != null) inter.onClick(view);
        if (reward != null) reward.onClick(view);
    }

    private void closed() {
        if (splash != null) { splash.onSkip(); splash.onClose(); }
        if (nativeL != null) nativeL.onClose();
        if (inter != null) inter.onClose();
        if (reward != null) {
            reward.onVideoComplete();
            reward.onRewardVerify(true, 1, new Bundle());
            reward.onClose();
        }
    }

    private void exposed() {
        shown = true;
        AdNet.event(NETWORK, "show", slotId);
    }

    @Override public int getECpm() { return AdNet.price(slotId); }
    @Override public void onBidSuccess(String price) { AdNet.event(NETWORK, "win", slotId); }
    @Override public void onBidFail(String winPrice, String reason) { AdNet.event(NETWORK, "loss", slotId); }
    @Override public void destroy() { }
    @Override public boolean isReady() { return !shown; }

    @Override public void setSplashInteractionListener(SplashInteractionListener l) { splash = l; }

    @Override
    public void showSplash(ViewGroup container) {
        AdNet.show(container, AdNet.countdown(view(container.getContext())));
        exposed();
        if (splash != null) { splash.onPresent(); splash.onShow(); }
    }

    @Override public void setNativeExpressListener(NativeExpressInteractionListener l) { nativeL = l; }

    @Override
    public View getExpressView(Context c) {
        View v = view(c);
        exposed();
        AdNet.post(() -> { if (nativeL != null) nativeL.onShow(); });
        return v;
    }

    @Override public void setDrawInteractionListener(DrawInteractionListener l) { draw = l; }
    @Override public void setDownloadListener(AppDownloadListener l) { }
    @Override public void setVideoListener(VideoListener l) { }

    @Override
    public View getDrawView(Context c) {
        View v = view(c);
        exposed();
        AdNet.post(() -> { if (draw != null) draw.onShow(); });
        return v;
    }

    @Override public void setInterstitialInteractionListener(InterstitialInteractionListener l) { inter = l; }

    @Override
    public void showInterstitial(Activity activity) {
        AdNet.showOver(activity, view(activity));
        exposed();
        if (inter != null) inter.onShow();
    }

    @Override public void addExtraInfo(Map<String, Object> info) { }
    @Override public void setRewardInteractionListener(RewardVideoInteractionListener l) { reward = l; }

    @Override
    public void showReward(Activity activity) {
        AdNet.showOver(activity, view(activity));
        exposed();
        if (reward != null) reward.onShow();
    }
}
