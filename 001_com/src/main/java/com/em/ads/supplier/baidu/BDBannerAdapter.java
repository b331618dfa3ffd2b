/*
 * Shows Baidu express (template) banner ads through the BannerAdapter2 lifecycle. doLoad
 * initializes the SDK through BDUtil and, only on success, requests an express ad; the first
 * response is kept in adInfo and reported with handleSucceed. doShow needs that loaded response.
 * It attaches the interaction, close and dislike listeners, then calls render, and the view is
 * added only when rendering succeeds. getECPM and the bidding reports also read adInfo, so before
 * a load or after doDestroy they see null.
 */
package com.em.ads.supplier.baidu;

import app.adapter.BannerAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.em.ads.core.banner.BannerSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BDBannerAdapter extends BannerAdapter2 {

    private static final String TAG = "BDBannerAdapter";

    /**
     * Null until onNativeLoad gets a non-empty list, and set back to null in doDestroy.
     */
    private ExpressResponse adInfo;

    public BDBannerAdapter(SoftReference<Activity> softReference, BannerSetting bannerSetting) {
        super(softReference, bannerSetting);
    }

    @Override
    protected void doLoad() {
        // The ad request is made only from the init success callback. A failed init reports
        // bd_init_fail and never sends a request.
        BDUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.d(TAG, "bd#doLoad：bdSlotId=" + sdkSupplier.adspotId);
                BaiduNativeManager baiduNativeManager = new BaiduNativeManager(getActivity(), sdkSupplier.adspotId);
                // The request goes out with no request parameters, and its results arrive in
                // expressAdListener.
                baiduNativeManager.loadExpressAd(null, expressAdListener);
            }

            @Override
            public void failOnMain(Exception e) {
                String msg = e != null ? e.getMessage() : "";
                handleFailed("bd_init_fail", msg, false);
            }
        });
    }

    private final BaiduNativeManager.ExpressAdListener expressAdListener = new BaiduNativeManager.ExpressAdListener() {

        @Override
        public void onNativeLoad(List<ExpressResponse> adList) {
            Logger2.d(TAG, "bd#onNativeLoad");
            if (adList == null || adList.isEmpty()) {
                Logger2.w(TAG, "bd#onNativeLoad：adList is null");
                // An empty list and onNoAd share the bd_load_empty code, while onNativeFail uses
                // bd_load_fail, so no-fill can be told apart from load errors.
                handleFailed("bd_load_empty", "adList is null", false);
                return;
            }
            // Only the first ad is kept; any others in the list are ignored.
            adInfo = adList.get(0);
            handleSucceed();
        }

        @Override
        public void onNativeFail(int reason, String message, ExpressResponse reserved) {
            String errorMessage = "code=" + reason + ",message=" + message;
            Logger2.w(TAG, "bd#onNativeFail：" + errorMessage);
            handleFailed("bd_load_fail", errorMessage, false);
        }

        @Override
        public void onNoAd(int code, String message, ExpressResponse expressResponse) {
            String errorMessage = "code=" + code + ",message=" + message;
            Logger2.w(TAG, "bd#onNoAd：" + errorMessage);
            handleFailed("bd_load_empty", errorMessage, false);
        }

        @Override
        public void onLpClosed() {
            Logger2.d(TAG, "bd#onLpClosed");
        }

        @Override
        public void onVideoDownloadSuccess() {
            Logger2.d(TAG, "#onVideoDownloadSuccess");
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger2.w(TAG, "#onVideoDownloadFailed");
        }
    };

    @Override
    protected void doShow() {
        // A response that exists but reports itself as unavailable fails the show with
        // bd_show_empty instead of rendering.
        if (adInfo != null && adInfo.isAdAvailable()) {
            adInfo.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                @Override
                public void onAdClick() {
                    Logger2.i(TAG, "bd#onAdClick");
                    handleClick();
                }

                @Override
                public void onAdExposed() {
                    Logger2.i(TAG, "bd#onAdExposed");
                    handleExposure();
                }

                @Override
                public void onAdRenderFail(View adView, String reason, int reasonCode) {
                    String errorMessage = "code=" + reasonCode + ",message=" + reason;
                    Logger2.w(TAG, "bd#onAdRenderFail:" + errorMessage);
                    handleFailed("bd_render_fail", errorMessage, false);
                }

                @Override
                public void onAdRenderSuccess(View adView, float width, float height) {
                    Logger2.d(TAG, "bd#onAdRenderSuccess:v=" + width + ",v1=" + height);
                    // The ad view is added to the container only here, after a successful render,
                    // never before render is called.
                    addADView(adView);
                }

                @Override
                public void onAdUnionClick() {
                    Logger2.v(TAG, "bd#onAdUnionClick");
                    // A union click is counted as a click, the same as onAdClick.
                    handleClick();
                }
            });

            adInfo.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                @Override
                public void onAdClose(ExpressResponse expressResponse) {
                    // The view is removed before the close is reported to the base class.
                    removeADView();
                    handleClose(CloseType.NORMAL);
                }
            });

            adInfo.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                @Override
                public void onDislikeWindowShow() {
                    Logger2.d(TAG, "#onDislikeWindowShow");
                }

                @Override
                public void onDislikeWindowClose() {
                    Logger2.d(TAG, "#onDislikeWindowClose");
                }

                @Override
                public void onDislikeItemClick(String s) {
                    Logger2.d(TAG, "bd#onDislikeItemClick:" + s);
                    removeADView();
                    // Picking a dislike reason is treated as a close, reported with
                    // CloseType.DISLIKE instead of NORMAL.
                    handleClose(CloseType.DISLIKE);
                }
            });

            // Called last, so all three listeners are in place before any render, exposure or
            // close callback can fire.
            adInfo.render();
        } else {
            String errorMessage = adInfo == null ? "expressResponse is null" : "expressResponse is not available";
            Logger2.w(TAG, "bd#doShow:" + errorMessage);
            handleFailed("bd_show_empty", errorMessage, false);
        }
    }

    @Override
    public int getECPM() {
        // Passes the possibly null adInfo to BDUtil.getECPM, for example when no ad has loaded.
        return BDUtil.getECPM(this.adInfo);
    }

    @Override
    public void biddingFail(Integer reason, BiddingLoseType reasonType, SdkSupplier sdkSupplier) {
        // Does nothing if no ad has loaded. The SDK's answer to the loss report is only logged.
        if (adInfo != null) {
            LinkedHashMap<String, Object> info = BDUtil.failInfo(reason, reasonType, sdkSupplier);
            adInfo.biddingFail(info, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean is, String s, HashMap<String, Object> hashMap) {
                    Logger2.d(TAG, "bd#biddingFail：" + is + ",message=" + s);
                }
            });
        }
    }

    @Override
    public void biddingSuccess(Integer highestReportPrice, Integer tamplyPrice, SdkSupplier sdkSupplier) {
        // The win report is built by BDUtil.successInfo from both prices and the supplier, and is
        // sent only if an ad has loaded.
        if (adInfo != null) {
            LinkedHashMap<String, Object> info = BDUtil.successInfo(highestReportPrice, tamplyPrice, sdkSupplier);
            adInfo.biddingSuccess(info, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean is, String s, HashMap<String, Object> hashMap) {
                    Logger2.d(TAG, "bd#biddingSuccess：" + is + ",message=" + s);
                }
            });
        }
    }

    @Override
    protected void doDestroy() {
        if (adInfo != null) {
            adInfo = null;
        }
    }
}
