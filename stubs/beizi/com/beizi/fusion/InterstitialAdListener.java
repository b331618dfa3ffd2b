// Stand-in for the Beizi (fusion) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.beizi.fusion;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdShown();

    void onAdClick();

    void onAdClosed();
}
