// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import cn.haorui.sdk.core.loader.StandInLoader;

public class SplashAdLoader extends StandInLoader<ISplashAd> {
    private final ViewGroup container;

    public SplashAdLoader(Activity activity, ViewGroup container, String posId, SplashAdListener listener, int timeoutMillis) {
        super(activity, posId, listener);
        this.container = container;
    }

    /** Fetches without showing; the ad shows when showAd is called. */
    public void loadAdOnly() {
        loadAd();
    }

    @Override
    protected ISplashAd create(Ad ad) {
        return new ISplashAd() {
            @Override
            public AdData getData() {
                return ad.getData();
            }

            @Override
            public void setInteractionListener(InteractionListener l) {
                ad.setInteractionListener(l);
            }

            @Override
            public void showAd() {
                ad.showIn(container);
            }
        };
    }
}
