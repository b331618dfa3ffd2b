// Stand-in for the Beizi (fusion) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.beizi.fusion;

public interface AdListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdTick(long millisUntilFinished);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
