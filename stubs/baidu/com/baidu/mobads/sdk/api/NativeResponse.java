// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeResponse extends StandInAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        default void onADExposed() { }
        default void onADExposureFailed(int reason) { }
        default void onADStatusChanged() { }
        default void onAdClick() { }
        default void onAdUnionClick() { }
        default void adActReward(int type) { }
        default void adActRewardSuccess() { }
    }

    NativeResponse(Context context, String slotId) {
        super(context, slotId);
        loaded = true;
    }

    public View getView() {
        return view();
    }

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        this.listener = listener;
        if (listener != null) listener.onADExposed();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClick();
    }
}
