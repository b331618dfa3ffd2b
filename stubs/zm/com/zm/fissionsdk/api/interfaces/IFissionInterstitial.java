// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api.interfaces;

import android.app.Activity;
import android.view.View;

public interface IFissionInterstitial extends IFission {
    interface InterstitialInteractionListener {
        default void onShow() { }
        default void onClick(View view) { }
        default void onClose() { }
        default void onShowFailed(int code, String msg) { }
    }

    boolean isReady();

    void setInterstitialInteractionListener(InterstitialInteractionListener l);

    void showInterstitial(Activity activity);
}
