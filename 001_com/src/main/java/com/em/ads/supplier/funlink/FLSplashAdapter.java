/*
 * Adapts the splash API of YdSDK. doLoad initialises the SDK through FLUtil.initSdk, builds a
 * YdSpread for the position id with two listeners and requests an ad. The load listener stores the
 * returned SpreadAd and reports success, and doShow then puts that ad into the container taken
 * from the splash setting. Two handles are kept: ydSpread, the request object used for bidding
 * results and destroy, and spreadAd, the loaded ad used for showing and eCPM.
 */
package com.em.ads.supplier.funlink;

import app.adapter.SplashAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.ViewGroup;

import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.fl.saas.base.interfaces.AdViewSpreadListener;
import com.fl.saas.base.interfaces.SpreadLoadListener;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.ydsdk.YdSpread;

import java.lang.ref.SoftReference;

public class FLSplashAdapter extends SplashAdapter2 {
    private static final String TAG = "FLSplashAdapter";
    private YdSpread ydSpread;
    private SpreadLoadListener.SpreadAd spreadAd;

    public FLSplashAdapter(final SoftReference<Activity> activity, final SplashSetting splashSetting) {
        super(activity, splashSetting);
    }

    @Override
    protected void doLoad() {
        FLUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                String message = "";
                if (e != null) {
                    message = e.getMessage();
                }
                handleFailed("fl_init_fail", message, false);
            }

            @Override
            public void successOnMain() {
                Logger2.info(TAG, "fl#doLoad：" + sdkSupplier);
                // The key comes from getPosID rather than from sdkSupplier. The load listener
                // delivers the ad, and the spread listener delivers its display events.
                ydSpread = new YdSpread.Builder(getActivity()).setKey(getPosID()).setSpreadListener(spreadListener).setSpreadLoadListener(loadListener).build();
                ydSpread.requestSpread();
            }
        });
    }

    @Override
    protected void doShow() {
        // The ad must both exist and report ready; otherwise the show fails without touching the
        // container.
        if (spreadAd != null && spreadAd.isAdReady()) {
            ViewGroup container = splashSetting.getAdContainer();
            if (container != null) {
                spreadAd.show(container);
                EnsureUtil.ensureVisible(container);
            } else {
                String message = "container is null";
                Logger2.error(TAG, message);
                handleFailed("container_is_null", message, false);
            }
        } else {
            String message = "splashAd is null";
            // The message depends on ydSpread, not spreadAd: if a request was made but no ready ad
            // arrived, it reads "not ready"; if no request was made, it reads "null".
            if (ydSpread != null) {
                message = "splashAd is not ready";
            }
            Logger2.error(TAG, message);
            handleFailed("fl_show_empty", message, false);
        }

    }

    @Override
    public int getECPM() {
        // eCPM comes from the loaded ad, so it stays 0 until onADLoaded has run.
        return FLUtil.getECPM(spreadAd);
    }

    @Override
    public void biddingFail(Integer winnerPrice, BiddingLoseType biddingLoseType, SdkSupplier sdkSupplier) {
        // Bidding results go to the request object, which exists from the start of loading even if
        // no ad has arrived yet.
        if (ydSpread != null && null != winnerPrice) {
            ydSpread.biddingResultUpload(false, winnerPrice, 0);
        }
    }

    @Override
    public void biddingSuccess(Integer bidPrice, Integer secondPrice, SdkSupplier sdkSupplier) {
        if (ydSpread != null && null != bidPrice) {
            // A null second price is uploaded as 0, for example (true, 500, 0) for a bid of 500.
            ydSpread.biddingResultUpload(true, bidPrice, secondPrice == null ? 0 : secondPrice);
        }
    }

    @Override
    public void doDestroy() {
        if (ydSpread != null) {
            ydSpread.destroy();
            ydSpread = null;
        }
        // Only the reference to the loaded ad is dropped; destroy is called on the request object
        // alone.
        if (spreadAd != null) {
            spreadAd = null;
        }
    }

    private final SpreadLoadListener loadListener = new SpreadLoadListener() {
        @Override
        public void onADLoaded(SpreadAd spreadAd) {
            Logger2.verbose(TAG, "fl#onADLoaded");
            // The outer-class qualifier is needed because the parameter has the same name as the
            // field.
            FLSplashAdapter.this.spreadAd = spreadAd;
            handleSucceed();
        }
    };
    private final AdViewSpreadListener spreadListener = new AdViewSpreadListener() {
        @Override
        public void onAdClick(String s) {
            Logger2.info(TAG, "fl#onAdClick, s=" + s);
            handleClick();
        }
        @Override
        public void onAdClose() {
            Logger2.debug(TAG, "fl#onAdClosed");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onAdDisplay() {
            Logger2.info(TAG, "fl#onAdDisplay");
            handleExposure();
        }

        @Override
        public void onAdFailed(YdError error) {
            Logger2.error(TAG, "fl#onAdFailed：" + " code:" + error.getCode() + ", reason:" + error.getMsg());
            // Only the message, without the code, goes into the failure report.
            handleFailed("fl_load_fail", error.getMsg(), false);
        }
    };
}
