// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;

import stubs.adnet.AdNet;

/** A banner: loads when attached to a window, then shows the placeholder inside itself. */
public class AdView extends FrameLayout {
    private final String slotId;
    private AdViewListener listener;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.slotId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdNet.event("baidu", "load", slotId);
        final String error = AdNet.error(slotId);
        AdNet.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            View creative = AdNet.view(getContext(), "baidu", slotId,
                    () -> { if (listener != null) listener.onAdClick(new JSONObject()); },
                    () -> { if (listener != null) listener.onAdClose(new JSONObject()); });
            AdNet.show(this, creative);
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
