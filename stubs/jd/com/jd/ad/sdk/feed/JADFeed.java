// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.feed;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import stubs.adnet.AdNet;

public class JADFeed {
    static final String NETWORK = "JD";
    private final Context context;
    private final JADSlot slot;
    private JADFeedListener listener;
    private boolean loaded;
    private boolean renderAsked;

    public JADFeed(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    private String slotId() {
        return slot == null ? null : slot.getSlotID();
    }

    public void loadAd(JADFeedListener listener) {
        this.listener = listener;
        AdNet.event(NETWORK, "load", slotId());
        AdNet.post(() -> {
            String error = AdNet.error(slotId());
            if (error != null) {
                listener.onLoadFailure(-1, error);
                return;
            }
            loaded = true;
            listener.onLoadSuccess();
            if (renderAsked) render();
        });
    }

    /** Renders once loaded: the view reaches onRenderSuccess; attaching it counts as exposure. */
    public void startRender() {
        renderAsked = true;
        if (loaded) AdNet.post(this::render);
    }

    private void render() {
        View view = AdNet.view(context, NETWORK, slotId(), listener::onClick, listener::onClose);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdNet.event(NETWORK, "show", slotId());
                listener.onExposure();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onRenderSuccess(view);
    }

    public JADExtra getExtra() {
        return new JADExtra(AdNet.price(slotId()));
    }
}
