/*
 * Connects one Fission SDK interstitial ad to the host InterstitialAdapter2 lifecycle. doLoad
 * initialises the SDK through FeisuoUtil, then on the main thread requests a single ad.
 * loadListener stores the first ad in mFissionInterstitial and reports its eCPM, but load success
 * is signalled only after the SDK reports the material as cached. getECPM, biddingSuccess and
 * biddingFail act on the stored ad. doShow sets showListener and has the SDK display the ad over
 * the current activity, and that listener maps click, show, show failure and close to base-class
 * events. doDestroy releases the ad and clears the field.
 */
package com.em.ads.supplier.feisuo;

import app.adapter.InterstitialAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;

import com.em.ads.core.inter.InterstitialSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionInterstitial;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 飞梭聚合SDK插屏广告适配器
 *
 */
public class FeisuoInterstitialAdapter extends InterstitialAdapter2 {
    private static final String TAG = "FeisuoInterstitialAdapter";

    // 飞梭插屏广告实例
    private IFissionInterstitial mFissionInterstitial;

    /**
     * Stores nothing of its own; mFissionInterstitial stays null until onLoad receives an ad.
     */
    public FeisuoInterstitialAdapter(final SoftReference<Activity> activity,
            final InterstitialSetting interstitialSetting) {
        super(activity, interstitialSetting);
    }

    /**
     * 生成请求ID
     */
    private String generateRequestId() {
        // Combines the current time in milliseconds with hashCode, e.g. time 1000 and hash 42 give
        // "feisuo_interstitial_1000_42".
        return "feisuo_interstitial_" + System.currentTimeMillis() + "_" + hashCode();
    }

    @Override
    public void doLoad() {
        // The request is sent only after SDK init reports success on the main thread; an init
        // failure ends the load with "feisuo_init_fail".
        FeisuoUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // A null exception is reported with the message "unknown".
                String errorMsg = e != null ? e.getMessage() : "unknown";
                handleFailed("feisuo_init_fail", errorMsg, false);
            }

            @Override
            public void successOnMain() {
                // #1.记录日志
                Logger2.info(TAG, "#doLoad：" + sdkSupplier);

                // #2.构建广告位信息
                FissionSlot.Builder slotBuilder = new FissionSlot.Builder()
                        .setContext(getActivity())
                        .setRequestId(generateRequestId())
                        .setSlotType(3)
                        .setSlotId(sdkSupplier.getAdspotId())
                        .setCount(1);

                // #3.发起插屏广告请求
                FissionSdk.getLoadManager().loadInterstitial(slotBuilder.build(), loadListener);
            }
        });
    }

    /**
     * 插屏广告加载监听器
     */
    private final IFissionLoadManager.InterstitialLoadListener loadListener = 
            new IFissionLoadManager.InterstitialLoadListener() {
        // This callback only stores the first ad and reports its eCPM. Success waits for
        // onMaterialCached. A null or empty list is reported as a load failure.
        @Override
        public void onLoad(List<IFissionInterstitial> list) {
            // #1.记录日志
            Logger2.info(TAG, "#onLoad：list size=" + (list != null ? list.size() : 0));

            // #2.判断广告是否加载成功
            if (list != null && !list.isEmpty()) {
                // #3.获取插屏广告实例
                mFissionInterstitial = list.get(0);

                // #4.回传竞价信息
                if (mFissionInterstitial != null) {
                    // The ad's own eCPM is sent as a winning bid at load time; biddingSuccess may
                    // resend it later with the auction price.
                    mFissionInterstitial.onBidSuccess(String.valueOf(mFissionInterstitial.getECpm()));
                }
            } else {
                // This branch calls handleFailed without logging first, unlike onError and
                // onMaterialCacheFailed.
                handleFailed("feisuo_load_fail", "ad list is empty", false);
            }
        }

        // Request errors become one message string, e.g. code 5 with msg "x" gives "code=5,
        // msg=x".
        @Override
        public void onError(int errorCode, String message) {
            // #1.记录日志
            String errorMsg = "code=" + errorCode + ", msg=" + message;
            Logger2.error(TAG, "#onError：" + errorMsg);

            // #2.调用handleFailed，广告加载失败
            handleFailed("feisuo_load_fail", errorMsg, false);
        }

        // This is the only place load success is reported. doShow still needs
        // mFissionInterstitial, which only onLoad sets.
        @Override
        public void onMaterialCached() {
            // #1.记录日志
            Logger2.info(TAG, "#onMaterialCached");

            // #2.调用handleSucceed，广告素材缓存成功
            handleSucceed();
        }

        // A cache failure uses the same "feisuo_load_fail" code as a request error, so the two
        // cannot be told apart by code.
        @Override
        public void onMaterialCacheFailed(int errorCode, String message) {
            // #1.记录日志
            String errorMsg = "code=" + errorCode + ", msg=" + message;
            Logger2.error(TAG, "#onMaterialCacheFailed：" + errorMsg);

            // #2.调用handleFailed，广告素材缓存失败
            handleFailed("feisuo_load_fail", errorMsg, false);
        }
    };

    /**
     * Returns 0 before a load and after doDestroy, because both leave the field null.
     */
    @Override
    public int getECPM() {
        // #1.判断mFissionInterstitial是否为空
        if (mFissionInterstitial != null) {
            // #2.返回广告价格
            return mFissionInterstitial.getECpm();
        }

        // #3.返回0
        return 0;
    }

    /**
     * Does nothing when no ad is held or bidPrice is null; secPrice and winSdkSupplier are not
     * read.
     */
    @Override
    public void biddingSuccess(Integer bidPrice, Integer secPrice, SdkSupplier winSdkSupplier) {
        // #1.判断mFissionInterstitial是否为空
        if (mFissionInterstitial != null && bidPrice != null) {
            // #2.调用onBidSuccess，表明竞价成功
            mFissionInterstitial.onBidSuccess(String.valueOf(bidPrice));
        }
    }

    @Override
    public void doDestroy() {
        // #1.判断mFissionInterstitial是否为空
        if (mFissionInterstitial != null) {
            // #2.销毁广告
            mFissionInterstitial.destroy();
            // After this, getECPM returns 0 and doShow reports "feisuo_show_empty" instead of
            // using the destroyed ad.
            mFissionInterstitial = null;
        }
    }

    /**
     * Sends nothing when basePrice is null. With a winner the price is sent as text, e.g. 150
     * becomes "150"; with no winner it is an empty string. The second argument is always empty,
     * and loseType is unused.
     */
    @Override
    public void biddingFail(Integer basePrice, BiddingLoseType loseType, SdkSupplier winSdkSupplier) {
        // #1.判断mFissionInterstitial是否为空
        if (mFissionInterstitial != null && basePrice != null) {
            // #2.调用onBidFail，表明竞价失败
            mFissionInterstitial.onBidFail(winSdkSupplier != null ? String.valueOf(basePrice) : "", "");
        }
    }

    /**
     * This adapter adds no view of its own; the SDK shows the ad over getActivity(). The listener
     * is set before showInterstitial so the show and click events reach it, and no try/catch
     * surrounds the call.
     */
    @Override
    public void doShow() {
        // #1.判断mFissionInterstitial是否为空
        if (mFissionInterstitial != null) {
            // #2.设置交互监听器
            mFissionInterstitial.setInterstitialInteractionListener(showListener);

            // #3.展示广告
            mFissionInterstitial.showInterstitial(getActivity());
        } else {
            // #4.记录日志
            Logger2.error(TAG, "#doShow：mFissionInterstitial is null");
            // Showing with no ad held, whether before a load or after doDestroy, reports
            // "feisuo_show_empty".
            handleFailed("feisuo_show_empty", "mFissionInterstitial is null", false);
        }
    }

    /**
     * 广告交互监听器
     */
    private final IFissionInterstitial.InterstitialInteractionListener showListener = 
            new IFissionInterstitial.InterstitialInteractionListener() {
        @Override
        public void onClick(View view) {
            Logger2.debug(TAG, "#onClick");
            handleClick();
        }

        // Exposure is counted only when the SDK fires onShow, not when showInterstitial is called.
        @Override
        public void onShow() {
            Logger2.info(TAG, "#onShow");
            handleExposure();
        }

        // A display failure is reported under "feisuo_show_fail", separate from the empty-ad code
        // used by doShow.
        @Override
        public void onShowFailed(int errorCode, String message) {
            String errorMsg = "code=" + errorCode + ", msg=" + message;
            Logger2.error(TAG, "#onShowFailed：" + errorMsg);
            handleFailed("feisuo_show_fail", errorMsg, false);
        }

        // Every close from the SDK is reported as CloseType.NORMAL; no other close type is
        // produced here.
        @Override
        public void onClose() {
            Logger2.debug(TAG, "#onClose");
            handleClose(CloseType.NORMAL);
        }
    };
}
