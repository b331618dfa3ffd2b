// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.fullscreenvideo;

import android.app.Activity;

import cn.haorui.sdk.core.loader.StandInLoader;

public class FullScreenVideoAdLoader extends StandInLoader<IFullScreenVideoAd> {
    public FullScreenVideoAdLoader(Activity activity, String posId, FullScreenVideoAdListener listener) {
        super(activity, posId, listener);
    }

    @Override
    protected IFullScreenVideoAd create(Ad ad) {
        return new IFullScreenVideoAd() {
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
                ad.showIn(null);
            }
        };
    }
}
