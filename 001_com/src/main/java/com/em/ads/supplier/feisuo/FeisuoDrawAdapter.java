/*
 * Connects one draw-style feed ad from the Fission SDK to the host DrawAdapter lifecycle. doLoad
 * first initialises the SDK through FeisuoUtil, then on the main thread requests a single ad;
 * loadListener keeps the first returned ad in mFissionDraw, reports that ad's own eCPM back to it
 * as a winning bid, and calls handleSucceed. getECPM, biddingSuccess and biddingFail all act on
 * that stored ad. doShow turns it into a view, attaches the interaction, video and download
 * listeners, and adds the view. Init, load and show failures each reach handleFailed under their
 * own short code, and doDestroy releases the ad and clears the field.
 */
package com.em.ads.supplier.feisuo;

import app.adapter.DrawAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;

import com.em.ads.core.draw.DrawSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.Logger2;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFission;
import com.zm.fissionsdk.api.interfaces.IFissionDraw;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 飞梭聚合SDK Draw信息流适配器
 * 
 * 功能说明：
 * 1. 接入飞梭聚合SDK的Draw信息流广告
 * 2. 支持点击回调事件监听
 * 
 */
public class FeisuoDrawAdapter extends DrawAdapter {
    private static final String TAG = "FeisuoDrawAdapter";

    // 飞梭Draw实例
    private IFissionDraw mFissionDraw;

    /**
     * Stores nothing of its own; mFissionDraw stays null until the load callback receives an ad.
     */
    public FeisuoDrawAdapter(final SoftReference<Activity> activity, 
            final DrawSetting drawSetting) {
        super(activity, drawSetting);
    }

    /**
     * 生成请求ID
     */
    private String generateRequestId() {
        // Combines the current time in milliseconds with this adapter's hashCode, e.g. time 1000
        // and hash 42 give "feisuo_draw_1000_42".
        return "feisuo_draw_" + System.currentTimeMillis() + "_" + hashCode();
    }

    @Override
    protected void doLoad() {
        // The ad request is sent only from successOnMain, so it never starts before SDK init has
        // succeeded; an init failure ends the load with "feisuo_init_fail".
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
                        .setSlotType(1)
                        .setSlotId(sdkSupplier.getAdspotId())
                        .setExpressType(2)
                        .setCount(1);

                // #3.发起Draw广告请求
                FissionSdk.getLoadManager().loadDraw(slotBuilder.build(), loadListener);
            }
        });
    }

    /**
     * Draw广告加载监听器
     */
    private final IFissionLoadManager.DrawLoadListener loadListener = new IFissionLoadManager.DrawLoadListener() {
        @Override
        public void onLoad(List<IFissionDraw> list) {
            // #1.记录日志
            Logger2.info(TAG, "#onLoad：list size=" + (list != null ? list.size() : 0));

            // #2.判断广告是否加载成功
            if (list != null && !list.isEmpty()) {
                // #3.获取Draw广告实例
                mFissionDraw = list.get(0);

                // #3.1 回传竞价信息
                if (mFissionDraw != null) {
                    // The winning-bid notice is sent as soon as the ad loads, using the ad's own
                    // eCPM as the price; biddingSuccess may send it again later with the auction
                    // price.
                    mFissionDraw.onBidSuccess(String.valueOf(mFissionDraw.getECpm()));
                }

                // #4.调用handleSucceed，广告加载成功
                handleSucceed();
            } else {
                // A null list and an empty list both count as a load failure, and mFissionDraw
                // keeps whatever it held before.
                Logger2.error(TAG, "#onLoad：Draw ad list is empty");
                handleFailed("feisuo_load_fail", "Draw ad list is empty", false);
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
     * Returns 0 before a successful load and after doDestroy, because both leave mFissionDraw
     * null.
     */
    @Override
    public int getECPM() {
        // #1.判断mFissionDraw是否为空
        if (mFissionDraw != null) {
            // #2.返回广告价格
            return mFissionDraw.getECpm();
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
        // #1.判断mFissionDraw是否为空
        if (mFissionDraw != null && bidPrice != null) {
            // #2.调用onBidSuccess，表明竞价成功
            mFissionDraw.onBidSuccess(String.valueOf(bidPrice));
        }
    }

    @Override
    public void doDestroy() {
        // #1.判断mFissionDraw是否为空
        if (mFissionDraw != null) {
            // #2.销毁广告
            mFissionDraw.destroy();
            // Clearing the field makes getECPM return 0 and sends later show or bidding calls into
            // their null branches, so they do not touch the destroyed ad.
            mFissionDraw = null;
        }
    }

    /**
     * Sends nothing when basePrice is null, even if a winner is known. With a winner, basePrice is
     * sent as text, e.g. 150 becomes "150"; with no winner the price sent is an empty string. The
     * second argument is always empty, and loseType is not used.
     */
    @Override
    public void biddingFail(Integer basePrice, BiddingLoseType loseType, SdkSupplier winSdkSupplier) {
        // #1.判断mFissionDraw是否为空
        if (mFissionDraw != null && basePrice != null) {
            // #2.调用onBidFail，表明竞价失败
            mFissionDraw.onBidFail(winSdkSupplier != null ? String.valueOf(basePrice) : "", "");
        }
    }

    @Override
    protected void doShow() {
        // #1.判断mFissionDraw是否为空
        if (mFissionDraw != null) {
            // Any exception from building the view, setting listeners or adding the view is caught
            // and reported as "feisuo_show_fail" instead of reaching the caller.
            try {
                // #2.获取广告视图
                View drawView = mFissionDraw.getDrawView(getActivity());
                // The listeners are set before addADView, so events raised once the view is on
                // screen already have a receiver.
                if (drawView != null) {
                    // #3.初始化交互事件
                    mFissionDraw.setDrawInteractionListener(interactionListener);

                    // #4.设置视频生命周期监听
                    mFissionDraw.setVideoListener(videoListener);

                    // #5.设置下载事件监听
                    mFissionDraw.setDownloadListener(downloadListener);

                    // #6.添加广告视图
                    addADView(drawView);
                    Logger2.debug(TAG, "#doShow：飞梭Draw广告展示成功");
                } else {
                    Logger2.error(TAG, "#doShow：DrawView is null");
                    handleFailed("feisuo_show_fail", "DrawView is null", false);
                }
            } catch (Exception e) {
                String errorMsg = "Error in doShow: " + e.getMessage();
                Logger2.logException(TAG, "#doShow：" + errorMsg, e);
                handleFailed("feisuo_show_fail", errorMsg, false);
            }
        } else {
            // Showing before a successful load, or after doDestroy, reports "feisuo_show_empty".
            // That code is separate from "feisuo_show_fail", which is used when the ad exists but
            // cannot be shown.
            Logger2.error(TAG, "#doShow：mFissionDraw is null");
            handleFailed("feisuo_show_empty", "mFissionDraw is null", false);
        }
    }

    /**
     * Draw广告交互监听器
     */
    private final IFissionDraw.DrawInteractionListener interactionListener = new IFissionDraw.DrawInteractionListener() {
        // Exposure is counted when the SDK fires onShow, not when addADView runs. Clicks and the
        // show event are the only signals passed on to the base class.
        @Override
        public void onClick(View view) {
            Logger2.debug(TAG, "#onClick");
            handleClick();
        }

        @Override
        public void onShow() {
            Logger2.info(TAG, "#onShow");
            handleExposure();
        }

        // A show failure raised after the view is added uses the same "feisuo_show_fail" code as a
        // null view or a thrown exception.
        @Override
        public void onShowFailed(int errorCode, String message) {
            String errorMsg = "code=" + errorCode + ", msg=" + message;
            Logger2.error(TAG, "#onShowFailed：" + errorMsg);
            handleFailed("feisuo_show_fail", errorMsg, false);
        }
    };

    /**
     * 视频生命周期监听器
     */
    private final IFission.VideoListener videoListener = new IFission.VideoListener() {
        // Video events are only logged; none of them changes adapter state or calls the base
        // class.
        @Override
        public void onVideoPlay() {
            Logger2.debug(TAG, "#onVideoPlay");
        }

        @Override
        public void onVideoPause() {
            Logger2.debug(TAG, "#onVideoPause");
        }

        @Override
        public void onVideoContinuePlay() {
            Logger2.debug(TAG, "#onVideoContinuePlay");
        }

        @Override
        public void onVideoComplete() {
            Logger2.debug(TAG, "#onVideoComplete");
        }

        @Override
        public void onVideoError(int errorCode, String message) {
            Logger2.error(TAG, "#onVideoError：code=" + errorCode + ", msg=" + message);
        }
    };

    /**
     * 下载监听器
     */
    private final IFission.AppDownloadListener downloadListener = new IFission.AppDownloadListener() {
        // Download events are also only logged and do not affect the load or show outcome.
        @Override
        public void onDownloadStart() {
            Logger2.debug(TAG, "#onDownloadStart");
        }

        @Override
        public void onDownloadPause(long downloadBytes, long totalBytes) {
            Logger2.debug(TAG, "#onDownloadPause");
        }

        @Override
        public void onDownloadActive(long downloadBytes, long totalBytes) {
            // Progress is a whole percentage, e.g. 512 of 2048 bytes gives 25; a zero or negative
            // total logs 0 instead of dividing by it.
            int progress = totalBytes > 0 ? (int) (downloadBytes * 100.0f / totalBytes) : 0;
            Logger2.debug(TAG, "#onDownloadActive：progress=" + progress + "%");
        }

        @Override
        public void onDownloadFail(int errorCode, String message) {
            Logger2.error(TAG, "#onDownloadFail：code=" + errorCode + ", msg=" + message);
        }

        @Override
        public void onDownloadFinish() {
            Logger2.debug(TAG, "#onDownloadFinish");
        }

        @Override
        public void onInstall() {
            Logger2.debug(TAG, "#onInstall");
        }
    };
}
