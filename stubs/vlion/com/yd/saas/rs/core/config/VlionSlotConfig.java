// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.config;

import android.view.View;

import java.util.function.Consumer;

import stubs.adnet.AdNet;

public class VlionSlotConfig {
    static final String NETWORK = "vlion";
    private String slotId;

    public String getSlotID() {
        return slotId;
    }

    /**
     * The stand-in network's answer for this slot, on the main thread: the price, or the error for
     * an empty slot id.
     */
    public void fetch(Consumer<Double> onLoad, Consumer<VlionAdError> onError) {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            String error = AdNet.error(slotId);
            if (error != null) onError.accept(new VlionAdError(-1, error));
            else onLoad.accept((double) AdNet.price(slotId));
        });
    }

    /** The placeholder creative; being attached is exposure. */
    public View creative(android.content.Context context, Runnable onShow, Runnable onClick, Runnable onClose) {
        View view = AdNet.view(context, NETWORK, slotId, onClick, onClose);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdNet.event(NETWORK, "show", slotId);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    public void winPrice(double price) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public static class Builder {
        private final VlionSlotConfig config = new VlionSlotConfig();

        public Builder setSlotID(String slotId) {
            config.slotId = slotId;
            return this;
        }

        public Builder setSize(float width, float height) {
            return this;
        }

        public Builder setTolerateTime(float seconds) {
            return this;
        }

        public Builder setImageScale(int scale) {
            return this;
        }

        public VlionSlotConfig build() {
            return config;
        }
    }
}
