package com.quadalio.open.interfaces;

import android.view.View;

/**
 * Events of one rendered KY native ad.
 */
public interface AdNativeInteractionListener {
    void onNativeViewRendered(View view);

    void onNativeViewDetached(View view);

    void onAdClosed(View view);

    void onNativeViewClicked(View view);

    void onNativeViewDisplayed(View view);

    void onNativeViewRenderFailed(String error);
}
