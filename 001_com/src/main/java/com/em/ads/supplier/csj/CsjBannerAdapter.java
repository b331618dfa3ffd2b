/*
 * Loads and shows one csj express banner ad through the adapter base class. doLoad first
 * initializes the SDK through CsjUtil and only then calls startLoadAD. A successful load stores
 * the ad in bannerExpressAd and reports success. doShow then attaches the interaction and dislike
 * callbacks and renders the ad. The view is added to the container only from the render-success
 * callback, and the ad is destroyed in doDestroy.
 */
package com.em.ads.supplier.csj;

import app.adapter.BannerAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.em.ads.core.banner.BannerSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Banner
 */
public class CsjBannerAdapter extends BannerAdapter2 {

    private static final String TAG = "CsjBannerAdapter";

    /**
     * The single loaded ad. It stays null until a load succeeds, which is why doShow checks it. A
     * later load replaces it after destroying the old one.
     */
    private TTNativeExpressAd bannerExpressAd;

    /**
     * Typed copy of the constructor's setting. It supplies the slide refresh interval in doShow
     * and the accepted express view size in startLoadAD.
     */
    private BannerSetting setting;

    public CsjBannerAdapter(SoftReference<Activity> softReference, BannerSetting bannerSetting) {
        super(softReference, bannerSetting);
        this.setting = bannerSetting;
    }


    @Override
    protected void doLoad() {
        // The request is sent only from successOnMain, after SDK init. An init failure is reported
        // as "csj_init_fail" with the exception message, or "unknow" when no exception is given.
        CsjUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                startLoadAD();
            }

            @Override
            public void failOnMain(Exception e) {
                String reason = "unknow";
                if (e != null) {
                    reason = e.getMessage();
                }
                handleFailed("csj_init_fail", reason, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // The price always comes from the supplier's configured default eCPM via
        // CsjUtil.defaultInt, because both bidding callbacks below ignore their results.
        return CsjUtil.defaultInt(sdkSupplier.getDefaultEcpm());
    }

    @Override
    public void doDestroy() {
        if (null != bannerExpressAd) {
            bannerExpressAd.destroy();
        }
    }

    @Override
    protected void doShow() {
        // Showing before any successful load is reported as "csj_show_empty" instead of rendering.
        if (null == bannerExpressAd) {
            Logger2.error(TAG, "csj#doShow: bannerExpressAd is null");
            handleFailed("csj_show_empty", "bannerExpressAd is null", false);
            return;
        }

        if (null != setting) {
            // The interval is multiplied by 1000, so a refresh interval of 30 is passed as 30000.
            bannerExpressAd.setSlideIntervalTime(setting.getRefreshInterval() * 1000);
        }

        // Both callbacks must be attached before render() is called below, because the ad view
        // only arrives through onRenderSuccess.
        bannerExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger2.debug(TAG, "csj#onAdClicked：type=" + type);
                handleClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger2.debug(TAG, "csj#onAdShow：type=" + type);
                handleExposure();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                String reason = "code=" + code + ",message=" + msg;
                Logger2.error(TAG, "csj#onRenderFail：" + reason);
                handleFailed("csj_render_fail", reason, false);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger2.info(TAG, "csj#onRenderSuccess");
                // The view is added only here. A render failure reports "csj_render_fail" and adds
                // nothing.
                addADView(view);
            }
        });
        bannerExpressAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                Logger2.info(TAG, "csj#onCancel");
            }

            @Override
            public void onSelected(int index, String message, boolean isClicked) {
                Logger2.debug(TAG, "csj#onSelected：index=" + index + ",message=" + message + ",isClicked=" + isClicked);
                // Choosing a dislike reason removes the view first and then reports a close of
                // type DISLIKE. Cancelling the dialog only logs.
                removeADView();
                handleClose(CloseType.DISLIKE);
            }

            @Override
            public void onShow() {
                Logger2.info(TAG, "csj#onShow");
            }
        });
        // Rendering starts last, once both listeners are in place.
        bannerExpressAd.render();
    }

    @Override
    public void biddingSuccess(Integer cpm, Integer secondCpm, SdkSupplier supplier) {
        // do nothing
    }

    @Override
    public void biddingFail(Integer cpm, BiddingLoseType reason, SdkSupplier supplier) {
        // do nothing
    }

    private void startLoadAD() {
        Logger2.debug(TAG, "csj#startLoadAD：" + sdkSupplier);
        // 创建TTAdNative对象
        TTAdNative ttAdNative = CsjUtil.getADManger(this).createAdNative(getActivity());
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkSupplier.getAdspotId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(setting.getCsjExpressViewAcceptedWidth(), setting.getCsjExpressViewAcceptedHeight())//期望模板广告view的size
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        // Requests a single ad with deep links allowed, sized by the setting's accepted width and
        // height.
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                String reason = "code=" + code + ",message=" + message;
                Logger2.error(TAG, "csj#onError: " + reason);
                handleFailed("csj_load_fail", reason, false);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                // A null list, an empty list and a null first element are all treated as an empty
                // load. Only the first element is ever used.
                if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                    Logger2.error(TAG, "csj#onNativeExpressAdLoad: adList is null");
                    handleFailed("csj_load_empty", "adList is null", false);
                    return;
                }
                // The previous ad is destroyed before the field is overwritten, so a repeated load
                // holds only the newest ad.
                if (null != bannerExpressAd) {
                    bannerExpressAd.destroy();
                }
                bannerExpressAd = adList.get(0);

                // Success is reported only after the field is set, so a show that follows finds
                // the ad.
                handleSucceed();
            }
        });
    }

}
