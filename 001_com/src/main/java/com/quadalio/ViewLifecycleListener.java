/*
 * Receives the lifecycle events of an ad view (ready, load progress, shown, clicked, closed and
 * native view detached), plus named tag events.
 */
package com.quadalio;

import android.view.View;

public interface ViewLifecycleListener {

    void onViewReady(View adView);

    void onViewProgress(View adview, int progress);

    void onViewShown(String method, View adview);

    void onViewEvent(String tagName, String tagValue);

    void onViewClicked(String method, View adView);

    void onViewClosed(String caller, View adView);

    void onNativeViewDetached(View nativeAdView);
}
