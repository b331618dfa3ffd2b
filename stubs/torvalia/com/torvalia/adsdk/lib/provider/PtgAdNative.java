// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.torvalia.adsdk.lib.provider;

import android.content.Context;

import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;

import java.util.function.Consumer;

import stubs.adnet.AdNet;

/** Loads answer on the main thread: the ad, or onError for an empty slot id. */
public class PtgAdNative {
    static final String NETWORK = "ptg";

    public interface NativeExpressAdListener {
        void onNativeExpressAdLoad(PtgNativeExpressAd ad);

        void onError(AdError error);
    }

    public interface InteractionExpressAdListener {
        void onInteractionAdLoad(PtgInteractionAd ad);

        void onError(AdError error);
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(PtgRewardVideoAd ad);

        void onError(AdError error);
    }

    public interface SplashAdListener {
        void onSplashAdLoad(PtgSplashAd ad);

        void onError(AdError error);

        void onTimeout();
    }

    private static void load(AdSlot slot, Consumer<AdError> onError, Consumer<String> onLoad) {
        String slotId = slot == null ? null : slot.getPtgSlotId();
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            String error = AdNet.error(slotId);
            if (error != null) onError.accept(new AdError(-1, error));
            else onLoad.accept(slotId);
        });
    }

    public void loadBannerExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, id -> listener.onNativeExpressAdLoad(new PtgNativeExpressAd(context, id)));
    }

    public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, id -> listener.onNativeExpressAdLoad(new PtgNativeExpressAd(context, id)));
    }

    public void loadInteractionExpressAd(Context context, AdSlot slot, InteractionExpressAdListener listener) {
        load(slot, listener::onError, id -> listener.onInteractionAdLoad(new PtgInteractionAd(context, id)));
    }

    public void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener::onError, id -> listener.onRewardVideoAdLoad(new PtgRewardVideoAd(context, id)));
    }

    public void loadSplashAd(Context context, AdSlot slot, SplashAdListener listener) {
        load(slot, listener::onError, id -> listener.onSplashAdLoad(new PtgSplashAd(context, id)));
    }
}
