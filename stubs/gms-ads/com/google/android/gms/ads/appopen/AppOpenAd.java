// Stand-in for Google Mobile Ads (play-services-ads, not on Maven Central): called members only; ads are stubs.adnet placeholders.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import stubs.adnet.AdNet;

public class AppOpenAd {
    static final String NETWORK = "AdMob";
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) { }

        public void onAdFailedToLoad(LoadAdError error) { }
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        AdNet.event(NETWORK, "load", adUnitId);
        AdNet.post(() -> {
            String error = AdNet.error(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(new LoadAdError(3, error));
            } else {
                callback.onAdLoaded(new AppOpenAd(adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void show(Activity activity) {
        if (shown) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "already shown"));
            return;
        }
        shown = true;
        View view = AdNet.view(activity, NETWORK, adUnitId,
                () -> { if (callback != null) callback.onAdClicked(); },
                () -> { if (callback != null) callback.onAdDismissedFullScreenContent(); });
        AdNet.showOver(activity, view);
        AdNet.event(NETWORK, "show", adUnitId);
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
    }
}
