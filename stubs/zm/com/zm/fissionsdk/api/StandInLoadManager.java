// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api;

import android.content.Context;

import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

import java.util.ArrayList;
import java.util.List;

import stubs.adnet.AdNet;

/** Answers each load on the main thread from the stand-in network. */
class StandInLoadManager implements IFissionLoadManager {
    private interface Answer {
        void run(String error);
    }

    private static void load(FissionSlot slot, Answer answer) {
        String id = slot == null ? null : slot.slotId;
        AdNet.event(StandInAd.NETWORK, "load", id);
        String error = AdNet.error(id);
        AdNet.post(() -> answer.run(error));
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> ads(FissionSlot slot) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, slot.count); i++) list.add((T) new StandInAd(slot.context, slot.slotId));
        return list;
    }

    @Override
    public void loadSplash(FissionSlot slot, SplashLoadListener l) {
        load(slot, e -> { if (e != null) l.onError(-1, e); else { l.onLoad(ads(slot)); l.onMaterialCached(); } });
    }

    @Override
    public void loadNative(FissionSlot slot, NativeLoadListener l) {
        load(slot, e -> { if (e != null) l.onError(-1, e); else l.onLoad(ads(slot)); });
    }

    @Override
    public void loadDraw(FissionSlot slot, DrawLoadListener l) {
        load(slot, e -> { if (e != null) l.onError(-1, e); else l.onLoad(ads(slot)); });
    }

    @Override
    public void loadInterstitial(FissionSlot slot, InterstitialLoadListener l) {
        load(slot, e -> { if (e != null) l.onError(-1, e); else { l.onLoad(ads(slot)); l.onMaterialCached(); } });
    }

    @Override
    public void loadRewardVideo(FissionSlot slot, RewardVideoLoadListener l) {
        load(slot, e -> { if (e != null) l.onError(-1, e); else { l.onLoad(ads(slot)); l.onMaterialCached(); } });
    }
}
