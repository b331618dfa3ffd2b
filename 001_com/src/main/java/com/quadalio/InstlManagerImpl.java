/*
 * Wraps a single InstlAdDelegate, created when an interstitial ad is loaded, and passes pricing,
 * bidding results, listener setup and showing on to it. Until a load with a non-empty bookmark and
 * posId creates the delegate, every other method does nothing, and getPrice returns 0. A later
 * valid load replaces the delegate, and a listener set before that is not moved to the new one.
 */
package com.quadalio;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quadalio.open.AdLossInfo;
import com.quadalio.open.InstlManager;
import com.quadalio.open.interfaces.AdViewInstlListener;

public class InstlManagerImpl implements InstlManager {

    /**
     * Null until the first valid load; every other method reads it.
     */
    public InstlAdDelegate delegate;

    @Override
    public void loadInstlAd(Context context, String bookmark, String posId, boolean deepLink) {
        // If bookmark or posId is null or empty, nothing is created and any earlier delegate stays
        // in place.
        if (!TextUtils.isEmpty(bookmark) && !TextUtils.isEmpty(posId)) {
            delegate = new InstlAdDelegate(context, bookmark, posId, deepLink);
        }

    }

    @Override
    public void notifyLossReason(AdLossInfo adInfo) {
        if (delegate != null) {
            // Once a delegate exists, adInfo is read without a null check, so callers must pass a
            // non-null value.
            delegate.notifyLoss(adInfo.getWinPrice(), adInfo.getLossReason(), adInfo.getWinPlatform());
        }
    }

    @Override
    public void notifyWinPrice(long winPrice) {
        if (delegate != null) {
            delegate.notifyWinPrice(winPrice);
        }
    }

    @Override
    public long getPrice() {
        return (delegate != null) ? delegate.getPrice() : 0;
    }

    @Override
    public void setInstlListener(AdViewInstlListener listener) {
        // Calling this before loadInstlAd has no effect, because the listener is not kept for
        // later.
        if (delegate != null) {
            // Maps delegate callbacks onto the public listener. Each callback checks the listener
            // for null, so a null listener quietly drops the events.
            delegate.setListener(new AdListener2() {
                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdReceived();
                    }
                }

                @Override
                public void onAdShow(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdDisplayed();
                    }
                }

                @Override
                public void onAdClick(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onAdClose(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdError(AdInfo adInfo, String error) {
                    if (listener != null) {
                        listener.onAdFailedReceived(error);
                    }
                }

                @Override
                public void onAdSkip(AdInfo adInfo) {
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }

                // These two callbacks are not passed on to the public listener.
                @Override
                public void onAdSpreadPrepareClosed() {

                }

                @Override
                public void onRenderSuccess() {

                }
            });
        }
    }

    @Override
    public void showInstl(Activity activity) {
        if (delegate != null) {
            delegate.show(activity);
        }
    }
}
