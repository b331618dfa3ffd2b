/*
 * Loads a banner through the octopus SDK and forwards its events into the shared banner adapter
 * base. handle sets up the SDK holder, builds a BannerAd with a listener and starts the load. The
 * listener checks the response, sizes it, wires click, show and close events, stores the price for
 * client-side bidding and then hands the native view to onLoadedEvent. biddingResult later reports
 * the auction outcome to the same BannerAd, and destroy releases it unless the ad is cached.
 */
package com.fl.saas.zy;

import android.app.Activity;

import com.fl.saas.base.adapter.AdViewBannerAdapter;
import com.fl.saas.base.annotation.Advertiser;
import com.fl.saas.base.bidding.BiddingResult;
import com.fl.saas.common.util.CommConstant;
import com.fl.saas.common.util.feature.Optional;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.config.utils.DeviceUtil;
import com.fl.saas.config.utils.LogcatUtil;
import com.fl.saas.zy.config.ZyAdManagerHolder;
import com.octopus.ad.BannerAd;
import com.octopus.ad.BannerAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;

@Advertiser(keyClass = BannerAd.class, value = 24)
public class ZyBannerAdapter extends AdViewBannerAdapter implements BiddingResult {

    private BannerAd mBannerAdLoader;
    private static final String TAG = CommConstant.getClassTag("ZY", ZyBannerAdapter.class);

    @Override
    public void handle(Activity activity) {
        // This runs on every handle call, before the loader is created, so the SDK holder has the
        // app id before it is used.
        ZyAdManagerHolder.init(getContext(), getAppId());

        mBannerAdLoader = new BannerAd(activity, getPosId(),new BannerAdListener() {
            @Override
            public void onAdLoaded(NativeAdResponse nativeAdResponse) {
                LogcatUtil.d(TAG,"onAdLoaded" + getWidth());
                // A null response, a loader already cleared by destroy, or a loader reporting
                // itself invalid all count as an empty banner, reported as error 20412 with
                // sub-code 0.
                if (nativeAdResponse == null || mBannerAdLoader == null || !mBannerAdLoader.isValid()) {
                    disposeError(YdError.create(20412, 0,"banner is empty"));
                    return;
                }
                // getWidth is in dp and is converted to pixels before the view is taken.
                nativeAdResponse.setAdWidth(DeviceUtil.dip2px(getWidth()));
                nativeAdResponse.setNativeAdEventListener(new NativeAdEventListener() {
                    @Override
                    public void onAdClick() {
                        LogcatUtil.d(TAG, "onAdClick");
                        onClickedEvent();
                    }

                    @Override
                    public void onADExposed() {
                        LogcatUtil.d(TAG, "onADExposed");
                        onShowEvent();
                    }
                    @Override
                    public void onAdRenderFailed(int code) {
                        // A render failure after loading reports the same 20412 error, carrying
                        // the SDK's code.
                        disposeError(YdError.create(20412, code,"onAdRenderFailed"));
                    }
                    @Override
                    public void onAdClose() {
                        LogcatUtil.d(TAG, "onAdClose");
                        onClosedEvent();
                    }
                });
                // Only client-side bid ads take their eCPM from the SDK price. It is set before
                // onLoadedEvent so the price is known when the load is reported.
                if (getAdSource().isC2SBidAd) {
                    setECPM(mBannerAdLoader.getPrice());
                }
                onLoadedEvent(nativeAdResponse.getNativeView());
            }

            @Override
            public void onAdFailed(int code) {
                disposeError(YdError.create(20412, code, "onAdFailedToLoad"));
            }

        });
        // This is configured before loadAd, so it applies to the ad being loaded.
        mBannerAdLoader.openAdInNativeBrowser(true);
        mBannerAdLoader.loadAd();
    }


    @Override
    public void destroy() {
        super.destroy();
        // A cached ad keeps its loader so it can still be shown. Otherwise the loader is destroyed
        // and nulled, which makes biddingResult do nothing and makes a late onAdLoaded report an
        // empty banner.
        if (mBannerAdLoader != null && !isCache()) {
            mBannerAdLoader.destroy();
            mBannerAdLoader = null;
        }
    }

    @Override
    public void biddingResult(boolean isWin, int price, int already_price, int reason) {
        // No notice is sent once the loader is gone.
        Optional.ofNullable(mBannerAdLoader).ifPresent(ad -> {
            if (isWin) {
                ad.sendWinNotice(price);
            }else {
                String from;
                // Maps the loss reason to a winning network label, so reason 6 sends BAIDU. Codes
                // without a case, such as 5, 8 or 9, send OTHER.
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
                // The loss notice carries the price, the fixed reason code 1002 and the label
                // chosen above.
                ad.sendLossNotice(price, "1002", from);
            }
        });
    }
}
