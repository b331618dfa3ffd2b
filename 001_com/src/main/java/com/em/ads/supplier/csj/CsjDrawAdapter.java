/*
 * Loads and shows one csj express draw-feed ad. doLoad initializes the SDK through CsjUtil, and
 * its success callback builds the request and loads the ad inline. The loaded ad is kept in
 * nativeExpressAd and success is reported. doShow attaches interaction and dislike callbacks and
 * renders the ad. The view is added when rendering succeeds and removed on render failure or
 * dislike.
 */
package com.em.ads.supplier.csj;

import app.adapter.DrawAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.em.ads.core.draw.DrawSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 信息流
 */
public class CsjDrawAdapter extends DrawAdapter {

    private static final String TAG = "CsjDrawAdapter";

    /**
     * The loaded ad. It is null until a load succeeds, and each successful load overwrites it.
     */
    TTNativeExpressAd nativeExpressAd;


    public CsjDrawAdapter(SoftReference<Activity> softActitiy, DrawSetting setting) {
        super(softActitiy, setting);

    }

    @Override
    protected void doLoad() {

        // Nothing is requested until SDK init succeeds. An init failure reports "csj_init_fail"
        // with the exception message, or "unknow" when the exception is null.
        CsjUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                // The ad native is created from the activity's application context. The accepted
                // size comes from the draw setting's csj width and height.
                Logger2.debug(TAG, "csj#startLoadAD：" + sdkSupplier);
                // 创建TTAdNative对象
                TTAdNative ttAdNative = CsjUtil.getADManger(CsjDrawAdapter.this).createAdNative(getActivity().getApplicationContext());
                //创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(sdkSupplier.getAdspotId())
                        .setSupportDeepLink(true)
                        .setExpressViewAcceptedSize(mDrawSetting.getCsjExpressWidth(), mDrawSetting.getCsjExpressHeight())
                        .setAdCount(1)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .build();
                ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        String reason = "code=" + code + ",message=" + message;
                        Logger2.error(TAG, "csj#onError：" + reason);
                        handleFailed("csj_load_fail", reason, false);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
                        // A null list, an empty list or a null first element fails the load as
                        // "csj_load_empty". Only the first ad is kept.
                        if (adList == null || adList.isEmpty() || adList.get(0) == null) {
                            Logger2.error(TAG, "csj#onNativeExpressAdLoad：adList is empty");
                            handleFailed("csj_load_empty", "adList is empty", false);
                            return;
                        }

                        nativeExpressAd = adList.get(0);
                        // The ad is marked with setCanInterruptVideoPlay(true) before success is
                        // reported, so it carries that flag by the time doShow runs.
                        nativeExpressAd.setCanInterruptVideoPlay(true);

                        handleSucceed();
                    }
                });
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
        // The price always comes from the supplier's default eCPM via CsjUtil.defaultInt, because
        // the bidding callbacks do nothing.
        return CsjUtil.defaultInt(sdkSupplier.getDefaultEcpm());
    }

    @Override
    public void doDestroy() {
        // Skipped when no ad was ever loaded.
        if (null != nativeExpressAd) {
            nativeExpressAd.destroy();
        }
    }

    @Override
    protected void doShow() {
        // Showing without a loaded ad reports "csj_show_empty" and returns before any listener is
        // attached.
        if (null == nativeExpressAd) {
            Logger2.error(TAG, "csj#doShow: nativeExpressAd is null");
            handleFailed("csj_show_empty", "nativeExpressAd is null", false);
            return;
        }

        //设置广告互动监听回调
        nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger2.debug(TAG, "csj#onAdClicked：type=" + type);
                handleClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger2.debug(TAG, "csj#onAdShow, type=" + type);
                handleExposure();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                String reason = "code=" + code + ",message=" + msg;
                Logger2.error(TAG, "csj#onRenderFail：" + reason);
                // A render failure reports code "9915" and then removes the ad view.
                handleFailed("9915", reason, false);
                removeADView();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger2.info(TAG, "csj#onRenderSuccess：width=" + width + ",height=" + height);
                // The rendered view only reaches the container through this callback.
                addADView(view);
            }
        });
        nativeExpressAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Logger2.info(TAG, "csj#onShow");
            }

            @Override
            public void onSelected(int index, String reason, boolean isClicked) {
                Logger2.debug(TAG, "csj#onSelected：index=" + index + ",reason=" + reason + ",isClicked=" + isClicked);
                // A selected dislike reason removes the view, then reports a close of type
                // DISLIKE.
                removeADView();
                handleClose(CloseType.DISLIKE);
            }

            @Override
            public void onCancel() {
                Logger2.info(TAG, "csj#onCancel");
            }
        });
        // Render is called only after both callbacks are set, because the results arrive through
        // them.
        nativeExpressAd.render();
    }

    @Override
    public void biddingSuccess(Integer cpm, Integer secondCpm, SdkSupplier supplier) {
        //do nothing
    }

    @Override
    public void biddingFail(Integer cpm, BiddingLoseType reason, SdkSupplier supplier) {
        //do nothing
    }
}
