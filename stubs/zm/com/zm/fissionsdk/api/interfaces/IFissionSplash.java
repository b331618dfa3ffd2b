// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface IFissionSplash extends IFission {
    interface SplashInteractionListener {
        default void onShow() { }
        default void onPresent() { }
        default void onClick(View view) { }
        default void onSkip() { }
        default void onClose() { }
        default void onShowFailed(int code, String msg) { }
    }

    boolean isReady();

    void setSplashInteractionListener(SplashInteractionListener l);

    void showSplash(ViewGroup container);
}
