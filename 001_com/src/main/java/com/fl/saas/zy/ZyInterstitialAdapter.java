/*
 * Loads and shows an interstitial through the octopus SDK, translating its listener callbacks into
 * the interstitial adapter base events. handle sets up the SDK holder, builds an InterstitialAd
 * and starts the load. Display happens separately when the base calls showInterstitial. The same
 * loader field is read by the load callback, by show, by bidding notices and by destroy, and it
 * becomes null after destroy for non-cached ads.
 */
package com.fl.saas.zy;

import android.app.Activity;

import com.fl.saas.base.adapter.AdViewInterstitialAdapter;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.bidding.BiddingResult;
import com.fl.saas.common.util.CommConstant;
import com.fl.saas.common.util.feature.Optional;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.config.utils.LogcatUtil;
import com.fl.saas.zy.config.ZyAdManagerHolder;
import com.octopus.ad.InterstitialAd;
import com.octopus.ad.InterstitialAdListener;

@Advertiser(keyClass = InterstitialAd.class, value = 24)
public class ZyInterstitialAdapter extends AdViewInterstitialAdapter implements BiddingResult {

    private InterstitialAd interstitialAdLoader;
    private static final String TAG = CommConstant.getClassTag("ZY", ZyInterstitialAdapter.class);

    @Override
    public void handle(Activity activity) {
        ZyAdManagerHolder.init(getContext(), getAppId());

        interstitialAdLoader = new InterstitialAd(activity, getPosId(),new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                // A load callback on a loader that is cleared or not loaded is reported as no
                // fill, code 20407, instead of a loaded event.
                if (interstitialAdLoader == null || !interstitialAdLoader.isLoaded()) {
                    disposeError(YdError.create(20407, "ad no fill"));
                    return;
                }
                LogcatUtil.d(TAG, "onAdReceive");
                // The eCPM comes from the SDK only for client-side bid ads, and it is set before
                // onLoadedEvent.
                if (getAdSource().isC2SBidAd) {
                    setECPM(interstitialAdLoader.getPrice());
                }
                onLoadedEvent();
            }

            @Override
            public void onAdCacheLoaded(boolean b) {
                LogcatUtil.d(TAG, "onAdCacheLoaded");
            }

            @Override
            public void onAdShown() {
                LogcatUtil.d(TAG, "onAdShown");
                onShowEvent();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogcatUtil.d(TAG, "onAdFailedToLoad");
                // Load failures use code 20412 with the SDK error code, which is distinct from the
                // 20407 no-fill case above.
                disposeError(YdError.create(20412, errorCode,"onAdFailedToLoad"));
            }

            @Override
            public void onAdClosed() {
                LogcatUtil.d(TAG, "onAdClose");
                onClosedEvent();
            }

            @Override
            public void onAdClicked() {
                LogcatUtil.d(TAG, "onAdClick");
                onClickedEvent();
                // After a click the activity captured by handle is passed to checkReRequest.
                checkReRequest(activity);
            }
        });
        // This is set before loadAd so it applies to this load.
        interstitialAdLoader.openAdInNativeBrowser(true);
        interstitialAdLoader.loadAd();
    }

    @Override
    protected void showInterstitial(Activity activity) {
        // Showing is skipped without an error when the loader has already been destroyed.
        if (interstitialAdLoader != null) {
            interstitialAdLoader.show(activity);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cached ads keep their loader for later display. Otherwise it is destroyed and nulled.
        if (interstitialAdLoader != null && !isCache()) {
            interstitialAdLoader.destroy();
            interstitialAdLoader = null;
        }
    }

    @Override
    public void biddingResult(boolean isWin, int price, int already_price, int reason) {
        // Nothing is reported when the loader is null.
        Optional.ofNullable(interstitialAdLoader).ifPresent(ad -> {
            if (isWin) {
                ad.sendWinNotice(price);
            }else {
                String from;
                // Reason codes map to a winner label, so reason 2 sends GDT and any code without a
                // case sends OTHER.
                switch (reason) {
                    case 1:
                        from = "CSJ";
                        break;
                    case 2:
                        from = "GDT";
                        break;
                    case 3:
                        from = "KUAISHOU";
                        break;
                    case 4:
                        from = "JD";
                        break;
                    case 6:
                        from = "BAIDU";
                        break;
                    case 7:
                        from = "SIGMOB";
                        break;
                    case 10:
                        from = "QM";
                        break;
                    default:
                        from = "OTHER";
                }
                // The loss notice always uses code 1002 alongside the price and label.
                ad.sendLossNotice(price, "1002", from);
            }
        });
    }
}
