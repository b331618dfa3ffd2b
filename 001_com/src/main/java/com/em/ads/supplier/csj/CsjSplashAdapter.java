/*
 * Adapts a TTAdSdk splash ad to SplashAdapter2. doLoad initializes the SDK through
 * CsjUtil.initSdk, and on main-thread success startLoadAD requests a splash ad whose image and
 * express sizes come from splashSetting. Success is reported only when the SDK delivers a rendered
 * ad; that ad is stored in splashAd with splashAdListener attached, and a plain load success only
 * logs. doShow places the splash view into the setting's container and then calls
 * EnsureUtil.ensureViewSize on it. splashAdListener turns show, click and close into exposure,
 * click and close events, treating close type 1 as a skip.
 */
package com.em.ads.supplier.csj;

import app.adapter.SplashAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;

/**
 * # 类描述：穿山甲 开屏
 */
public class CsjSplashAdapter extends SplashAdapter2 {
    private static final String TAG = "CsjSplashAdapter";
    public CsjSplashAdapter(SoftReference<Activity> contextSoftReference, SplashSetting contextSetting) {
        super(contextSoftReference, contextSetting);
    }

    /**
     * 真正开始拉取广告
     *
     */
    private void startLoadAD() {
        // Called only from successOnMain. The manager comes straight from TTAdSdk.getAdManager()
        // rather than through CsjUtil.getADManger, and all requested sizes are read from
        // splashSetting.
        Logger2.info(TAG, "csj#doLoad：" + sdkSupplier);
        //step2:创建TTAdNative对象
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        //step3:创建AdSlot对象
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkSupplier.getAdspotId())
                .setImageAcceptedSize(splashSetting.getCsjAcceptedSizeWidth(), splashSetting.getCsjAcceptedSizeHeight())
                //模板广告期望的大小
                .setExpressViewAcceptedSize(splashSetting.getCsjExpressViewWidth(), splashSetting.getCsjExpressViewHeight())
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告渲染处理
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // A load success alone is not reported; the adapter waits for
                // onSplashRenderSuccess, which delivers the ad that will be shown.
                Logger2.info(TAG, "csj#onSplashLoadSuccess");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Load failures are tagged csj_load_fail and render failures csj_render_fail; both
                // messages are built from the error's code and message.
                String error = "code=" + csjAdError.getCode() + ",message=" + csjAdError.getMsg();
                Logger2.error(TAG, "csj#onError：" + error);
                handleFailed("csj_load_fail", error, false);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                Logger2.info(TAG, "csj#onSplashRenderSuccess");
                // A null ad here is reported as a load failure, so splashAd stays unset and a
                // later doShow ends in csj_show_empty.
                if (csjSplashAd == null) {
                    Logger2.error(TAG, "csj#onSplashLoadSuccess：CsjSplashAdaptercsjSplashAd is null");
                    handleFailed("csj_load_fail", "CsjSplashAdaptercsjSplashAd is null", false);
                    return;
                }
                splashAd = csjSplashAd;
                // The lifecycle listener is attached before handleSucceed, so exposure, click and
                // close reach splashAdListener once the view is shown.
                splashAd.setSplashAdListener(splashAdListener);
                handleSucceed();
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                String result = "code=" + csjAdError.getCode() + ",message=" + csjAdError.getMsg();
                Logger2.error(TAG, "csj#onSplashRenderFail：" + result);
                handleFailed("csj_render_fail", result, false);
            }
        }, 5000);
    }

    @Override
    protected void doLoad() {
        // A failed init reports csj_init_fail; only success continues to startLoadAD.
        CsjUtil.initSdk(this, new MainThreadInitListener() {

            @Override
            public void failOnMain(Exception e) {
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
    protected void doShow() {
        // Both the ad and the setting are required because the setting supplies the container; if
        // either is null, the show fails with csj_show_empty.
        if (splashAd == null || splashSetting == null) {
            Logger2.error(TAG, "csj#doShow：splashAd is null");
            handleFailed("csj_show_empty", "splashAd is null", false);
            return;
        }
        ViewGroup container = splashSetting.getAdContainer();
        // A missing container gets its own tag, container_is_null, and nothing is shown.
        if (container == null) {
            Logger2.error(TAG, "csj#doShow：container is null");
            handleFailed("container_is_null", "container is null", false);
            return;
        }
        splashAd.showSplashView(container);//展示开屏
        // Runs after the splash view has been added, so it acts on the populated container.
        EnsureUtil.ensureViewSize(container);
    }

    /**
     * Assigned only in onSplashRenderSuccess with a non-null ad, and cleared by doDestroy.
     */
    private CSJSplashAd splashAd;


    @Override
    public int getECPM() {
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
        // Only drops the reference; no SDK destroy call is made here.
        if (splashAd != null) {
            splashAd = null;
        }
    }

    /**
     * # 开屏广告 生命周期监听器
     */
    private final CSJSplashAd.SplashAdListener splashAdListener = new CSJSplashAd.SplashAdListener() {

        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            Logger2.info(TAG, "csj#onSplashAdShow");
            handleExposure();
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            Logger2.info(TAG, "csj#onSplashAdClick");
            handleClick();
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int type) {
            // For example, type 1 gives CloseType.SKIP, and any other value, such as 2, stays
            // NORMAL.
            CloseType closeType = CloseType.NORMAL;
            // 关闭类型 1 视为跳过
            if (type == 1) {
                closeType = CloseType.SKIP;
            }
            handleClose(closeType);
        }

    };
}
