// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.interstitial;

import android.app.Activity;

import cn.haorui.sdk.core.loader.StandInLoader;

public class InterstitialAdLoader extends StandInLoader<InterstitialAd> {
    public InterstitialAdLoader(Activity activity, String posId, InterstitialAdListener listener) {
        super(activity, posId, listener);
    }

    /** The placeholder closes only through its close link, whatever is set here. */
    public void setClickToCloseAd(boolean clickToClose) {
    }

    @Override
    protected InterstitialAd create(Ad ad) {
        return new InterstitialAd() {
            @Override
            public AdData getData() {
                return ad.getData();
            }

            @Override
            public void setInteractionListener(InteractionListener l) {
                ad.setInteractionListener(l);
            }

            @Override
            public void showAd(Activity activity) {
                ad.showIn(null);
            }
        };
    }
}
