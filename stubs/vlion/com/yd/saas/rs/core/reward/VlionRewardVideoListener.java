// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.reward;

import com.yd.saas.rs.core.config.VlionAdError;

public interface VlionRewardVideoListener {
    void onAdLoadSuccess(double ecpm);

    void onAdLoadFailure(VlionAdError error);

    void onAdRenderSuccess();

    void onAdRenderFailure(VlionAdError error);

    void onAdExposure();

    void onAdShowFailure(VlionAdError error);

    void onAdClick();

    void onAdClose();

    void onVideoStart();

    void onVideoCompleted();

    void onAdReward();

    void onAdVideoSkip();

    void onAdPlayFailure(VlionAdError error);
}
