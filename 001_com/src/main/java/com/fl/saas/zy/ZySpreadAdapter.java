/*
 * Wraps the octopus splash ad as a spread adapter. handle sets up the SDK holder and builds a
 * SplashAd whose listener turns SDK callbacks into base events. On load it hands the base a show
 * action instead of a view, so the ad is drawn into whatever container the base supplies later.
 * biddingResult and destroy act on the same splashAd field, which is nulled after destroy for
 * non-cached ads.
 */
package com.fl.saas.zy;

import android.app.Activity;
import android.view.ViewGroup;

import com.fl.saas.base.adapter.AdViewSpreadAdapter;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.bidding.BiddingResult;
import com.fl.saas.common.util.feature.Optional;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.config.utils.LogcatUtil;
import com.fl.saas.zy.config.ZyAdManagerHolder;
import com.octopus.ad.SplashAd;
import com.octopus.ad.SplashAdListener;

@Advertiser(keyClass = SplashAd.class, value = 24)
public class ZySpreadAdapter extends AdViewSpreadAdapter implements BiddingResult {

    /**
     * The tag is a fixed string per instance, not built with CommConstant like the other adapters.
     */
    private final String TAG = "YdSDK-ZY-Spread";
    private SplashAd splashAd;

    public ZySpreadAdapter() {
    }

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d(TAG, "handle");
        ZyAdManagerHolder.init(getContext(), getAppId());

        splashAd = new SplashAd(activity, getPosId(),new SplashAdListener() {
            @Override
            public void onAdLoaded() {
                LogcatUtil.d(TAG, "onAdReceive");
                // A missing or not-loaded splash is reported as no fill, code 20407.
                if (splashAd == null || !splashAd.isLoaded()) {
                    disposeError(YdError.create(20407, "ad no fill"));
                    return;
                }
                // Only client-side bid ads copy the SDK price into the eCPM, and this happens
                // before the load is reported.
                if (getAdSource().isC2SBidAd) {
                    setECPM(splashAd.getPrice());
                }
                // No view exists yet, so null is passed with a callback that shows the splash in
                // the ViewGroup the base provides when it displays the ad.
                onSpreadLoadedEvent(null,(ViewGroup viewGroup) -> {
                    splashAd.showAd(viewGroup);
                });
            }

            @Override
            public void onAdCacheLoaded(boolean b) {
                LogcatUtil.d(TAG, "onAdCacheLoaded");
            }

            // Countdown ticks are not forwarded.
            @Override
            public void onAdTick(long l) {
            }

            @Override
            public void onAdShown() {
                LogcatUtil.d(TAG, "onAdShown");
                onShowEvent();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogcatUtil.d(TAG, "onAdFailedToLoad");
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
            }
        });
        // This only sets the browser option on the splash ad.
        splashAd.openAdInNativeBrowser(true);

    }


    @Override
    public void destroy() {
        super.destroy();
        // A cached splash is kept. Otherwise it is destroyed and the field is cleared, so later
        // bidding notices are skipped.
        if (splashAd != null && !isCache()) {
            splashAd.destroy();
            splashAd = null;
        }
    }

    @Override
    public void biddingResult(boolean isWin, int price, int already_price, int reason) {
        // Nothing is reported when the splash ad is null.
        Optional.ofNullable(splashAd).ifPresent(ad -> {
            if (isWin) {
                ad.sendWinNotice(price);
            }else {
                String from;
                // Reason 7 sends SIGMOB, reason 10 sends QM, and any code without a case sends
                // OTHER.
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
                // The loss reason code is fixed at 1002.
                ad.sendLossNotice(price, "1002", from);
            }
        });
    }
}
