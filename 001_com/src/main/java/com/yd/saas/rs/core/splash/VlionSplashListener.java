/*
 * Events a splash caller receives from SplashAdLoader2. Config and setup failures also arrive
 * through onAdRenderFailure, alongside real render failures.
 */
package com.yd.saas.rs.core.splash;

import com.yd.saas.rs.core.config.VlionAdError;

public interface VlionSplashListener {
    void onAdLoadSuccess(double bidPrice);
    void onAdLoadFailure(VlionAdError adError);
    void onAdRenderSuccess();
    void onAdRenderFailure(VlionAdError adError);
    void onAdShowFailure(VlionAdError adError);
    void onAdExposure();
    void onAdClick();
    void onAdClose();
    void onAdSkip();
}
