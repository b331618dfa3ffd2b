package com.quadalio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A KY interstitial, shown as a dialog. The listener hears onAdLoaded then onAdSkip (ready) when
 * it arrives, onAdShow, onAdClick and onAdClose.
 */
public class InstlAdDelegate {
    private final Context context;
    private AdListener2 listener;
    private AdData ad;
    /** The loaded ad's price, kept once it is shown (its impression and bids report it). */
    private long price;
    private long winPrice;

    public InstlAdDelegate(Context context, String appId, String posId, boolean isVideo) {
        this.context = context;
        KyAdFetch.fetch(appId, posId, isVideo ? "interstitial_video" : "interstitial", new KyAdFetch.Callback() {
            @Override
            public void onAd(AdData loaded) {
                ad = loaded;
                price = loaded.getPrice();
                if (listener != null) {
                    listener.onAdLoaded(loaded.getAd());
                    listener.onAdSkip(loaded.getAd());
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onAdError(null, error);
                }
            }
        });
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        final AdData shown = ad;
        if (shown == null) {
            if (listener != null) {
                listener.onAdError(null, "not loaded");
            }
            return;
        }
        ad = null;
        Dialog dialog = new Dialog(activity);
        TextView view = new TextView(activity);
        view.setText(shown.getTitle());
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(shown.getAd());
            }
            KyAdFetch.click(activity, shown);
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdClose(shown.getAd());
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShow(shown.getAd());
        }
    }

    public long getPrice() {
        return price;
    }

    public void notifyWinPrice(long price) {
        winPrice = price;
    }

    public void notifyLoss(long price, String reason, String platform) {
        winPrice = price;
    }
}
