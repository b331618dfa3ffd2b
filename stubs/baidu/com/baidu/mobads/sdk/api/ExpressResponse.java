// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

public class ExpressResponse extends StandInAd {
    private ExpressInteractionListener interactionListener;
    private ExpressDislikeListener dislikeListener;
    private ExpressCloseListener closeListener;

    public interface ExpressInteractionListener {
        default void onAdClick() { }
        default void onAdExposed() { }
        default void onAdRenderFail(View view, String msg, int code) { }
        default void onAdRenderSuccess(View view, float width, float height) { }
        default void onAdUnionClick() { }
    }

    public interface ExpressDislikeListener {
        default void onDislikeWindowShow() { }
        default void onDislikeItemClick(String reason) { }
        default void onDislikeWindowClose() { }
    }

    public interface ExpressCloseListener {
        default void onAdClose(ExpressResponse response) { }
    }

    ExpressResponse(Context context, String slotId) {
        super(context, slotId);
        loaded = true;
    }

    public void setInteractionListener(ExpressInteractionListener l) { interactionListener = l; }
    public void setAdDislikeListener(ExpressDislikeListener l) { dislikeListener = l; }
    public void setAdCloseListener(ExpressCloseListener l) { closeListener = l; }

    public boolean isAdAvailable() {
        return loaded;
    }

    public View getExpressAdView() {
        return view();
    }

    public void render() {
        if (interactionListener != null) {
            interactionListener.onAdRenderSuccess(view(), 0, 0);
            interactionListener.onAdExposed();
        }
    }

    @Override
    void clicked() {
        if (interactionListener != null) interactionListener.onAdClick();
    }

    @Override
    void closed() {
        if (dislikeListener != null) dislikeListener.onDislikeItemClick("close");
        if (closeListener != null) closeListener.onAdClose(this);
    }
}
