// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.loader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.haorui.sdk.core.ad.IAd;

import stubs.adnet.AdNet;

/** A loader: loadAd answers on the main thread with a placeholder ad, or onAdError for an empty or no-fill slot. */
public abstract class StandInLoader<T> {
    static final String NETWORK = "haorui";
    protected final Activity activity;
    protected final String posId;
    protected final IAdLoadListener<T> listener;
    private boolean destroyed;

    protected StandInLoader(Activity activity, String posId, IAdLoadListener<T> listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    protected abstract T create(Ad ad);

    public void loadAd() {
        AdNet.event(NETWORK, "load", posId);
        String error = AdNet.error(posId);
        AdNet.post(() -> {
            if (destroyed || listener == null) return;
            if (error != null) {
                listener.onAdError();
                return;
            }
            T ad = create(new Ad());
            listener.onAdLoaded(ad);
            listener.onAdReady(ad);
        });
    }

    public void destroy() {
        destroyed = true;
    }

    /** The placeholder creative behind every ad kind. */
    protected class Ad implements IAd {
        private IAd.InteractionListener interaction;
        private View view;

        @Override
        public IAd.AdData getData() {
            return () -> String.valueOf(AdNet.price(posId));
        }

        @Override
        public void setInteractionListener(IAd.InteractionListener l) {
            interaction = l;
        }

        public View view() {
            if (view == null) {
                view = AdNet.view(activity, NETWORK, posId,
                        () -> { if (interaction != null) interaction.onAdClicked(); },
                        () -> { if (listener != null) listener.onAdClosed(); });
            }
            return view;
        }

        public void showIn(ViewGroup container) {
            if (container == null) {
                AdNet.showOver(activity, view());
            } else {
                AdNet.show(container, view());
            }
            AdNet.event(NETWORK, "show", posId);
            if (listener != null) listener.onAdExposure();
        }
    }
}
