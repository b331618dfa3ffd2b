/*
 * Adapts a TTAdSdk native express (template) ad to the NativeExpressAdapter lifecycle. doLoad
 * first initializes the SDK through CsjUtil.initSdk, and only on main-thread success does
 * startLoadAD request one ad sized from the setting. The first returned ad is kept in
 * nativeExpressAd and reported with handleSucceed. doShow later attaches interaction and dislike
 * listeners and calls render. The rendered view reaches the host only in onRenderSuccess through
 * addADView, while render failures and dislike selections remove it again, and doDestroy releases
 * the kept ad.
 */
package com.em.ads.supplier.csj;

import app.adapter.NativeExpressAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.em.ads.core.nati.NativeExpressSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.consts.EmAdError;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.List;

public class CsjNativeExpressAdapter extends NativeExpressAdapter {
    private static final String TAG = "CsjNativeExpressAdapter";
    /**
     * Typed copy of the constructor argument so that render callbacks can notify it; those
     * callbacks still null-check it before use.
     */
    private final NativeExpressSetting setting;

    public CsjNativeExpressAdapter(SoftReference<Activity> contextSoftReference, final NativeExpressSetting setting) {
        super(contextSoftReference, setting);
        this.setting = setting;
    }

    /**
     * 真正开始拉取广告
     *
     */
    private void startLoadAD() {
        // Runs only from successOnMain after a successful SDK init. It builds a one-ad request
        // whose express view size is the setting's width and height, and the listener below
        // chooses between handleFailed and handleSucceed.
        Logger2.info(TAG, "csj#startLoadAD：" + sdkSupplier);
        // 创建TTAdNative 对象,用于调用广告请求接口
        TTAdNative mTTAdNative = CsjUtil.getADManger(this).createAdNative(getActivity());
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkSupplier.getAdspotId()) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(setting.getExpressViewWidth(), setting.getExpressViewHeight())//期望模板广告view的size
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                String errorInfo = "code=" + code + ",message=" + message;
                Logger2.error(TAG, "csj#onError: " + errorInfo);
                // A load error is reported under csj_load_fail with code and message joined, for
                // example code 5 and message x give "code=5,message=x"; any view already added is
                // then removed.
                handleFailed("csj_load_fail", errorInfo, false);
                removeADView();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger2.debug(TAG, "csj#onNativeExpressAdLoad");
                // Only the first ad is used because the slot asks for one. A null list, an empty
                // list or a null first element all count as a load failure, so nativeExpressAd is
                // only ever assigned a non-null ad.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    Logger2.error(TAG, "csj#onNativeExpressAdLoad: adList is null");
                    handleFailed("csj_load_fail", "adList is null", false);
                    return;
                }
                nativeExpressAd = ads.get(0);
                handleSucceed();
            }
        });
    }

    /**
     * Set only by a successful load; doShow and doDestroy both check it for null.
     */
    private TTNativeExpressAd nativeExpressAd;

    @Override
    protected void doLoad() {
        // Loading has two steps: SDK init, which CsjUtil may answer at once when it already
        // started with the same app id, then startLoadAD on the main thread.
        CsjUtil.initSdk(this, new MainThreadInitListener() {

            @Override
            public void failOnMain(Exception e) {
                // When no exception is supplied, the reported reason falls back to this fixed text
                // instead of a message.
                String res = "unknow";
                if (e != null) {
                    res = e.getMessage();
                }
                handleFailed("csj_init_fail", res, false);
            }

            @Override
            public void successOnMain() {
                startLoadAD();
            }
        });
    }

    @Override
    public int getECPM() {
        // A null configured default becomes 0 through CsjUtil.defaultInt; a configured 35 stays
        // 35.
        return CsjUtil.defaultInt(sdkSupplier.getDefaultEcpm());
    }

    @Override
    public void biddingSuccess(Integer winPrice, Integer lossPrice, SdkSupplier winSupplier) {

    }

    @Override
    public void biddingFail(Integer winPrice, BiddingLoseType biddingLoseType, SdkSupplier winSupplier) {

    }

    @Override
    public void doDestroy() {
        // Covers destroy arriving before any successful load, when there is nothing to release.
        if (nativeExpressAd != null) {
            nativeExpressAd.destroy();
        }
    }

    @Override
    protected void doShow() {
        if (nativeExpressAd != null) {
            // Both listeners are set before render() at the end of this method, because render
            // results arrive only through them.
            nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Logger2.info(TAG, "csj#onAdClicked");
                    // The clicked view is stored with setNEView before the click is reported.
                    setNEView(view);
                    handleClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    Logger2.info(TAG, "csj#onAdShow");
                    setNEView(view);
                    handleExposure();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    String error = "code=" + code + ",message=" + msg;
                    Logger2.debug(TAG, "csj#onRenderFail：" + error);
                    // On render failure the setting is notified first, then error 9915 is reported
                    // through EmAdError.parseErr and any added view is removed.
                    if (setting != null) {
                        setting.adapterRenderFailed(sdkSupplier);
                    }
                    handleFailed(EmAdError.parseErr("9915", error));
                    setNEView(view);
                    removeADView();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Logger2.debug(TAG, "csj#onRenderSuccess");
                    // Only a successful render puts the view into the host; the setting is told
                    // afterwards.
                    addADView(view);
                    setNEView(view);
                    if (setting != null) {
                        setting.adapterRenderSuccess(sdkSupplier);
                    }
                }
            });
            //dislike设置
            nativeExpressAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Picking a dislike reason removes the ad view and counts as a normal close;
                    // cancelling or showing the dislike dialog only logs.
                    Logger2.info(TAG, "csj#onSelected：index=" + position + ",reason=" + value + ",isClicked=" + enforce);
                    removeADView();
                    handleClose(CloseType.NORMAL);
                }

                @Override
                public void onCancel() {
                    Logger2.debug(TAG, "csj#onCancel");
                }

                @Override
                public void onShow() {
                    Logger2.debug(TAG, "csj#onShow");
                }
            });
            // Starts rendering; the outcome comes back through onRenderSuccess or onRenderFail
            // above.
            nativeExpressAd.render();//开始渲染广告

        } else {
            // A show before a successful load, or after a failed one, ends here with
            // csj_show_empty.
            Logger2.error(TAG, "csj#doShow：nativeExpressAd is null");
            handleFailed("csj_show_empty", "nativeExpressAd is null", false);
        }
    }
}
