// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import cn.haorui.sdk.core.loader.StandInLoader;

public class BannerAdLoader extends StandInLoader<IBannerAd> {
    public BannerAdLoader(Activity activity, String posId, BannerAdListener listener) {
        super(activity, posId, listener);
    }

    @Override
    protected IBannerAd create(Ad ad) {
        return new Banner(ad);
    }

    private static final class Banner implements IBannerAd {
        private final Ad ad;

        Banner(Ad ad) {
            this.ad = ad;
        }

        @Override
        public AdData getData() {
            return ad.getData();
        }

        @Override
        public void setInteractionListener(InteractionListener listener) {
            ad.setInteractionListener(listener);
        }

        @Override
        public void showAd(ViewGroup container) {
            ad.showIn(container);
        }
    }
}
