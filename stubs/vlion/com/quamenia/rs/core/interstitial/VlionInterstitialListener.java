// Stand-in for the Vlion ad SDK (package com.quamenia.rs, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.quamenia.rs.core.interstitial;


import com.quamenia.rs.core.config.VlionAdError;

public interface VlionInterstitialListener {
    void onAdLoadSuccess(double ecpm);

    void onAdLoadFailure(VlionAdError error);

    void onAdRenderSuccess();

    void onAdRenderFailure(VlionAdError error);

    void onAdExposure();

    void onAdShowFailure(VlionAdError error);

    void onAdClick();

    void onAdClose();
}
