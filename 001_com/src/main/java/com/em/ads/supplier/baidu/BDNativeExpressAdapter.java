/*
 * Loads a Baidu express native ad, renders it on show, and hands the rendered view to the base
 * native adapter. doLoad initializes the SDK through BDUtil.initSdk; on success it asks a
 * BaiduNativeManager for express ads, and onNativeLoad keeps the first response and reports
 * success. doShow attaches close, interaction and dislike listeners to that response and then
 * calls render. The view is added only when the render-success callback delivers it. Exposure,
 * clicks, dislikes and failures map onto the base handlers, and bidding results go back to the
 * same response object.
 */
package com.em.ads.supplier.baidu;

import app.adapter.NativeExpressAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.em.ads.core.nati.NativeExpressSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BDNativeExpressAdapter extends NativeExpressAdapter {
    private static final String TAG = "BDNativeExpressAdapter";

    /**
     * First ad from the last successful load; null until one arrives, and shared by doShow,
     * getECPM and the bidding methods.
     */
    private ExpressResponse expressResponse;

    public BDNativeExpressAdapter(SoftReference<Activity> activitySoftReference, NativeExpressSetting setting) {
        super(activitySoftReference, setting);
    }

    @Override
    protected void doLoad() {
        BDUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.debug(TAG, "bd#doLoad：bdSlotId=" + sdkSupplier.getAdspotId());
                // A new manager is created for each load and not kept; its results arrive only
                // through expressAdListener.
                BaiduNativeManager mBaiduNative = new BaiduNativeManager(getActivity(), sdkSupplier.getAdspotId());
                mBaiduNative.loadExpressAd(null, expressAdListener);
            }

            @Override
            public void failOnMain(Exception e) {
                String reason = "";
                if (null != e) {
                    reason = e.getMessage();
                }
                // A null exception leaves the reason empty; otherwise its message is passed on as
                // it is.
                handleFailed("bd_init_fail", reason, false);
            }
        });
    }

    private final BaiduNativeManager.ExpressAdListener expressAdListener = new BaiduNativeManager.ExpressAdListener() {
        @Override
        public void onNoAd(int statusCode, String message, ExpressResponse response) {
            String reason = "code=" + statusCode + ",reason=" + message;
            Logger2.error(TAG, "bd#onNoAd：" + reason);
            handleFailed("bd_load_empty", reason, false);
        }

        @Override
        public void onNativeFail(int statusCode, String message, ExpressResponse response) {
            String reason = "code=" + statusCode + ",reason=" + message;
            Logger2.error(TAG, "bd#onNativeFail：" + reason);
            handleFailed("bd_load_fail", reason, false);
        }

        @Override
        public void onNativeLoad(List<ExpressResponse> adList) {
            Logger2.debug(TAG, "bd#onNativeLoad：adList=" + EnsureUtil.describe(adList));
            // A null or empty list counts as no fill; this is the only handleFailed call in this
            // file whose last argument is true.
            if (adList == null || adList.isEmpty()) {
                handleFailed("bd_load_empty", "list is null", true);
            } else {
                // Only the first response is kept: with three ads returned, index 0 becomes
                // expressResponse and the other two are dropped.
                expressResponse = adList.get(0);
                handleSucceed();
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            // Only logged; success was already reported in onNativeLoad, not on download.
            Logger2.debug(TAG, "bd#onVideoDownloadSuccess");
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger2.error(TAG, "bd#onVideoDownloadFailed");
            // A failed video download is reported as a load failure, even if onNativeLoad has
            // already called handleSucceed.
            handleFailed("bd_load_fail", "onVideoDownloadFailed", false);
        }

        @Override
        public void onLpClosed() {
            Logger2.debug(TAG, "bd#onLpClosed");

        }
    };


    @Override
    protected void doShow() {
        // The ad must still report isAdAvailable at show time. All three listeners are set before
        // render is called, so the render result reaches the interaction listener.
        if (expressResponse != null && expressResponse.isAdAvailable()) {

            /**
             * 设置广告交互close监听器
             */
            expressResponse.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                // The SDK's close only removes the view; unlike a chosen dislike reason, it does
                // not call handleClose.
                @Override
                public void onAdClose(ExpressResponse expressResponse) {
                    removeADView();
                }
            });
            /**
             * 设置广告交互监听器
             */
            expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {

                @Override
                public void onAdClick() {
                    Logger2.info(TAG, "bd#onAdClick");
                    handleClick();
                }

                @Override
                public void onAdExposed() {
                    Logger2.info(TAG, "bd#onAdExposed");
                    handleExposure();
                }

                @Override
                public void onAdRenderFail(View view, String reason, int code) {
                    // A render failure after a successful load is reported as bd_render_fail, with
                    // code and reason in the same format as load errors.
                    String error = "code=" + code + ",reason=" + reason;
                    Logger2.error(TAG, "bd#onAdRenderFail：" + error);
                    handleFailed("bd_render_fail", error, false);
                }

                @Override
                public void onAdRenderSuccess(View view, float width, float height) {
                    Logger2.debug(TAG, "bd#onAdRenderSuccess：v=" + width + ",v1=" + height);

                    // The view exists only once rendering succeeds, so it is added through
                    // addADView and passed to setNEView here rather than in doShow.
                    addADView(view);
                    setNEView(view);
                }

                @Override
                public void onAdUnionClick() {
                    Logger2.verbose(TAG, "bd#onAdUnionClick");
                    // Counted like onAdClick, so both SDK click callbacks go through handleClick.
                    handleClick();
                }
            });

            /**
             * 设置广告关闭监听器
             */
            expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                @Override
                public void onDislikeWindowShow() {
                    Logger2.debug(TAG, "bd#onDislikeWindowShow");

                }

                @Override
                public void onDislikeItemClick(String item) {
                    Logger2.info(TAG, "bd#onDislikeItemClick：" + item);
                    // Picking a dislike reason removes the view and reports a DISLIKE close;
                    // opening or closing the dislike window alone only logs.
                    removeADView();
                    handleClose(CloseType.DISLIKE);
                }

                @Override
                public void onDislikeWindowClose() {
                    Logger2.debug(TAG, "bd#onDislikeWindowClose");
                }
            });

            /**
             * 开始渲染
             */
            expressResponse.render();
        } else {
            String reason;
            // Both cases become bd_show_empty, with the reason saying whether nothing was loaded
            // or the loaded ad is no longer available.
            if (expressResponse == null) {
                reason = "expressResponse is null";
            } else {
                reason = "expressResponse is not available";
            }
            Logger2.error(TAG, "bd#doShow：" + reason);
            handleFailed("bd_show_empty", reason, false);
        }
    }

    /**
     * Nothing is released here; expressResponse keeps its reference.
     */
    @Override
    public void doDestroy() {

    }

    @Override
    public int getECPM() {
        // Reads the price from the kept response through BDUtil; that response is null when
        // nothing has loaded.
        return BDUtil.getECPM(expressResponse);
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType loseType, SdkSupplier winSdkSupplier) {
        // Loss results go to the SDK only when a response was loaded. The map is built by BDUtil
        // from price, loss type and winner, and the SDK's reply is only logged.
        if (expressResponse != null) {
            LinkedHashMap<String, Object> hashMap = BDUtil.failInfo(ecpm, loseType, winSdkSupplier);
            expressResponse.biddingFail(hashMap, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {
                    Logger2.info(TAG, "bd#onBiddingResult：b=" + b + ",s=" + s);
                }
            });
        }
    }

    @Override
    public void biddingSuccess(Integer ecpm, Integer ecpmLevel, SdkSupplier winSdkSupplier) {
        // Same pattern as biddingFail, with the map built from price, price level and winner.
        if (expressResponse != null) {
            LinkedHashMap<String, Object> hashMap = BDUtil.successInfo(ecpm, ecpmLevel, winSdkSupplier);
            expressResponse.biddingSuccess(hashMap, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean b, String s, HashMap<String, Object> hashMap) {
                    Logger2.info(TAG, "bd#onBiddingResult：b=" + b + ",s=" + s);
                }
            });
        }
    }

}
