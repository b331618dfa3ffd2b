/*
 * Connects one template-rendered Fission SDK native ad to the host NativeExpressAdapter lifecycle.
 * doLoad initialises the SDK through FeisuoUtil, then on the main thread requests a single native
 * ad; loadListener keeps the first ad in mFissionNative, reports that ad's own eCPM to it as a
 * winning bid, and calls handleSucceed. getECPM, biddingSuccess and biddingFail act on that stored
 * ad. doShow asks the ad for an express view, attaches expressListener, and passes the view to
 * both addADView and setNEView. doDestroy releases the ad and clears the field.
 */
package com.em.ads.supplier.feisuo;

import app.adapter.NativeExpressAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;

import com.em.ads.core.nati.NativeExpressSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.Logger2;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 飞梭聚合SDK 模板渲染信息流适配器
 * <p>
 * 功能说明：
 * 1. 接入飞梭聚合SDK的模板渲染信息流广告
 * 2. 支持广告加载、展示、交互事件监听
 * 3. 支持竞价功能
 * 
 */
public class FeisuoNativeExpressAdapter extends NativeExpressAdapter {
    private static final String TAG = "FeisuoNativeExpressAdapter";

    // 飞梭原生广告实例
    private IFissionNative mFissionNative;

    /**
     * Stores nothing of its own; mFissionNative stays null until onLoad receives an ad.
     */
    public FeisuoNativeExpressAdapter(final SoftReference<Activity> activity,
            final NativeExpressSetting nativeSetting) {
        super(activity, nativeSetting);
    }

    /**
     * 生成请求ID
     */
    private String generateRequestId() {
        // Combines the current time in milliseconds with hashCode, e.g. time 1000 and hash 42 give
        // "feisuo_native_1000_42".
        return "feisuo_native_" + System.currentTimeMillis() + "_" + hashCode();
    }

    @Override
    protected void doLoad() {
        // The request is sent only after SDK init succeeds on the main thread; an init failure
        // ends the load with "feisuo_init_fail".
        FeisuoUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                // A null exception is reported with the message "unknown".
                String errorMsg = e != null ? e.getMessage() : "unknown";
                handleFailed("feisuo_init_fail", errorMsg, false);
            }

            // Uses the same slot type as the draw adapter but a different express type, and
            // requests through loadNative rather than loadDraw.
            @Override
            public void successOnMain() {
                // #1.记录日志
                Logger2.info(TAG, "#doLoad：" + sdkSupplier);

                // #2.构建广告位信息
                FissionSlot.Builder slotBuilder = new FissionSlot.Builder()
                        .setContext(getActivity())
                        .setRequestId(generateRequestId())
                        .setSlotType(1)
                        .setSlotId(sdkSupplier.getAdspotId())
                        .setExpressType(1)
                        .setCount(1);

                // #3.发起原生广告请求
                FissionSdk.getLoadManager().loadNative(slotBuilder.build(), loadListener);
            }
        });

    }

    /**
     * 原生广告加载监听器
     */
    private final IFissionLoadManager.NativeLoadListener loadListener = new IFissionLoadManager.NativeLoadListener() {
        @Override
        public void onLoad(List<IFissionNative> list) {
            // #1.记录日志
            Logger2.info(TAG, "#onLoad：list size=" + (list != null ? list.size() : 0));

            // #2.判断广告是否加载成功
            if (list != null && !list.isEmpty()) {
                // #3.获取原生广告实例
                mFissionNative = list.get(0);

                // #3.1 回传竞价信息
                if (mFissionNative != null) {
                    // The winning-bid notice is sent at load time with the ad's own eCPM;
                    // biddingSuccess may send it again later with the auction price.
                    mFissionNative.onBidSuccess(String.valueOf(mFissionNative.getECpm()));
                }

                // #4.调用handleSucceed，广告加载成功
                handleSucceed();
            } else {
                // A null list and an empty list both count as a load failure, and mFissionNative
                // keeps its previous value.
                Logger2.error(TAG, "#onLoad：Native ad list is empty");
                handleFailed("feisuo_load_fail", "Native ad list is empty", false);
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
    };

    /**
     * Returns 0 before a successful load and after doDestroy, because both leave the field null.
     */
    @Override
    public int getECPM() {
        // #1.判断mFissionNative是否为空
        if (mFissionNative != null) {
            // #2.返回广告价格
            return mFissionNative.getECpm();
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
        // #1.判断mFissionNative是否为空
        if (mFissionNative != null && bidPrice != null) {
            // #2.调用onBidSuccess，表明竞价成功
            mFissionNative.onBidSuccess(String.valueOf(bidPrice));
        }
    }

    @Override
    public void doDestroy() {
        // #1.判断mFissionNative是否为空
        if (mFissionNative != null) {
            // #2.销毁广告
            mFissionNative.destroy();
            // Clearing the field makes getECPM return 0 and sends later show or bidding calls into
            // their null branches.
            mFissionNative = null;
        }
    }

    /**
     * Sends nothing when basePrice is null. With a winner the price is sent as text, e.g. 150
     * becomes "150"; with no winner it is an empty string. The second argument is always empty,
     * and loseType is unused.
     */
    @Override
    public void biddingFail(Integer basePrice, BiddingLoseType loseType, SdkSupplier winSdkSupplier) {
        // #1.判断mFissionNative是否为空
        if (mFissionNative != null && basePrice != null) {
            // #2.调用onBidFail，表明竞价失败
            mFissionNative.onBidFail(winSdkSupplier != null ? String.valueOf(basePrice) : "", "");
        }
    }

    @Override
    protected void doShow() {
        // #1.判断mFissionNative是否为空
        if (mFissionNative != null) {
            // Any exception from getting the view, setting the listener or adding the view is
            // caught and reported as "feisuo_show_fail".
            try {
                // #2.获取广告视图
                View expressView = mFissionNative.getExpressView(getActivity());
                // The listener is set before the view is added, so events raised once it is on
                // screen are received.
                if (expressView != null) {
                    // #3.初始化交互事件
                    mFissionNative.setNativeExpressListener(expressListener);

                    // #4.添加广告视图
                    addADView(expressView);
                    // The same view goes both to addADView and to setNEView, so the base class
                    // holds it in both places.
                    setNEView(expressView);
                    Logger2.debug(TAG, "#doShow：飞梭Express广告展示成功");
                } else {
                    Logger2.error(TAG, "#doShow：ExpressView is null");
                    handleFailed("feisuo_show_fail", "ExpressView is null", false);
                }
            } catch (Exception e) {
                String errorMsg = "Error in doShow: " + e.getMessage();
                Logger2.logException(TAG, "#doShow：" + errorMsg, e);
                handleFailed("feisuo_show_fail", errorMsg, false);
            }
        } else {
            // Showing before a successful load, or after doDestroy, reports "feisuo_show_empty"
            // rather than "feisuo_show_fail".
            Logger2.error(TAG, "#doShow：mFissionNative is null");
            handleFailed("feisuo_show_empty", "mFissionNative is null", false);
        }
    }

    /**
     * 模板渲染信息流交互监听器
     */
    private final IFissionNative.NativeExpressInteractionListener expressListener = 
            new IFissionNative.NativeExpressInteractionListener() {
        // A click is forwarded to handleClick; onCreativeClick below calls the same method.
        @Override
        public void onClick(View view) {
            Logger2.debug(TAG, "#onClick");
            handleClick();
        }

        // Exposure is counted when the SDK fires onShow, not when addADView runs.
        @Override
        public void onShow() {
            Logger2.info(TAG, "#onShow");
            handleExposure();
        }

        // A show failure after the view is added uses the same "feisuo_show_fail" code as a null
        // view or a thrown exception.
        @Override
        public void onShowFailed(int errorCode, String message) {
            String errorMsg = "code=" + errorCode + ", msg=" + message;
            Logger2.error(TAG, "#onShowFailed：" + errorMsg);
            handleFailed("feisuo_show_fail", errorMsg, false);
        }

        // Close is only logged here; no handleClose call is made, unlike in the interstitial
        // adapter.
        @Override
        public void onClose() {
            Logger2.debug(TAG, "#onClose");
        }

        // A creative click is treated the same as a plain click and also calls handleClick.
        @Override
        public void onCreativeClick(View view) {
            Logger2.debug(TAG, "#onCreativeClick");
            handleClick();
        }
    };
}
