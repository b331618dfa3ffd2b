// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd extends StandInAd {
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    public interface ExpressAdInteractionListener {
        default void onAdClicked(View view, int type) { }

        default void onAdShow(View view, int type) { }

        default void onRenderFail(View view, String msg, int code) { }

        default void onRenderSuccess(View view, float width, float height) { }
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        default void onAdDismiss() { }
    }

    TTNativeExpressAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void setSlideIntervalTime(int ms) {
    }

    public void setCanInterruptVideoPlay(boolean b) {
    }

    public View getExpressAdView() {
        return view();
    }

    public void render() {
        View v = view();
        if (listener != null) {
            listener.onRenderSuccess(v, 0, 0);
            listener.onAdShow(v, 1);
        }
    }

    public void destroy() {
        ready = false;
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked(view(), 1);
    }

    @Override
    void closed() {
        if (dislike != null) dislike.onSelected(0, "close", false);
        if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
    }
}
