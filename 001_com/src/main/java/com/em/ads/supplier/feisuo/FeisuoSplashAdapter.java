/*
 * Adapts the Fission SDK's splash ad to the SplashAdapter2 lifecycle. doLoad waits for
 * FeisuoUtil.initSdk to succeed and then requests one splash. onLoad stores the first ad in
 * mFissionSplash and reports its eCPM as a bid, but success is signalled only once its material is
 * cached. The stored ad is shared by getECPM, the bidding callbacks and doShow, which needs the
 * container from splashSetting and attaches the interaction listener before showing. doDestroy
 * releases the ad, and load and show events map onto handleFailed, handleSucceed, handleExposure,
 * handleClick and handleClose.
 */
package com.em.ads.supplier.feisuo;

import app.adapter.SplashAdapter2;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.em.ads.core.splash.SplashSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.zm.fissionsdk.api.FissionSdk;
import com.zm.fissionsdk.api.FissionSlot;
import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.api.interfaces.IFissionSplash;

import java.lang.ref.SoftReference;
import java.util.List;

public class FeisuoSplashAdapter extends SplashAdapter2 {

    private static final String TAG = "FeisuoSplashAdapter";

    /**
     * Set by onLoad from the first returned ad and cleared by doDestroy; every method that uses it
     * checks it for null.
     */
    private IFissionSplash mFissionSplash;

    public FeisuoSplashAdapter(SoftReference<Activity> activityRef, SplashSetting setting) {
        super(activityRef, setting);
    }

    /**
     * Combines the current time in milliseconds with this adapter's hash code, as
     * feisuo_splash_<millis>_<hash>.
     */
    private String generateRequestId() {
        return "feisuo_splash_" + System.currentTimeMillis() + "_" + hashCode();
    }

    @Override
    public void doLoad() {
        // No splash request is sent until init succeeds or a matching earlier init is reused. An
        // init failure ends the load as feisuo_init_fail.
        FeisuoUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                final String errMsg = e != null ? e.getMessage() : "unknown";
                handleFailed("feisuo_init_fail", errMsg, false);
            }

            @Override
            public void successOnMain() {
                Logger2.info(TAG, "#doLoad：" + sdkSupplier);

                FissionSlot.Builder slot = new FissionSlot.Builder()
                        .setContext(getActivity())
                        .setRequestId(generateRequestId())
                        .setSlotType(2) // 开屏
                        .setSlotId(sdkSupplier.getAdspotId())
                        .setCount(1);

                FissionSdk.getLoadManager().loadSplash(slot.build(), loadListener);
            }
        });
    }

    /**
     * 加载监听器
     */
    private final IFissionLoadManager.AsyncSplashLoadListener loadListener = new IFissionLoadManager.AsyncSplashLoadListener() {
        @Override
        public void onLoad(List<IFissionSplash> list) {
            Logger2.info(TAG, "#onLoad：list size=" + (list != null ? list.size() : 0));

            // A null or empty list is reported as a load failure.
            if (list != null && !list.isEmpty()) {
                // Only the first ad is kept. onLoad itself never calls handleSucceed, so the load
                // is not reported as succeeded until onMaterialCached.
                mFissionSplash = list.get(0);
                if (mFissionSplash != null) {
                    // 上报竟价，告诉sdk，我们出的价格
                    int eCpm = mFissionSplash.getECpm();
                    mFissionSplash.onBidSuccess(String.valueOf(eCpm));
                }
            } else {
                handleFailed("feisuo_load_fail", "ad list is empty", false);
            }
        }

        @Override
        public void onMaterialCached() {
            Logger2.info(TAG, "#onMaterialCached");
            // This is the only place where load success is signalled; a cache failure ends the
            // load instead.
            handleSucceed();
        }

        @Override
        public void onMaterialCacheFailed(int code, String msg) {
            final String errMsg = "code=" + code + ", msg=" + msg;
            Logger2.error(TAG, "#onMaterialCacheFailed：" + errMsg);
            handleFailed("feisuo_load_fail", errMsg, false);
        }

        @Override
        public void onError(int code, String msg) {
            final String errMsg = "code=" + code + ", msg=" + msg;
            Logger2.error(TAG, "#onError：" + errMsg);
            handleFailed("feisuo_load_fail", errMsg, false);
        }
    };

    /**
     * 展示监听器
     */
    private final IFissionSplash.SplashInteractionListener showListener = new IFissionSplash.SplashInteractionListener() {

        @Override
        public void onShow() {
            Logger2.info(TAG, "#onShow");
            handleExposure();
        }

        @Override
        public void onClick(View view) {
            Logger2.debug(TAG, "#onClick");
            handleClick();
        }

        @Override
        public void onSkip() {
            Logger2.debug(TAG, "#onSkip");
            // A skip and a normal close are told apart only through the close type passed to
            // handleClose.
            handleClose(CloseType.SKIP);
        }

        @Override
        public void onClose() {
            Logger2.debug(TAG, "#onClose");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onShowFailed(int code, String msg) {
            final String errMsg = "code=" + code + ", msg=" + msg;
            Logger2.error(TAG, "#onShowFailed：" + errMsg);
            handleFailed("feisuo_show_fail", errMsg, false);
        }

        @Override
        public void onPresent() {
            // Presenting is only logged; exposure is counted from onShow.
            Logger2.debug(TAG, "#onPresent");
        }
    };

    @Override
    public int getECPM() {
        // 从 SDK 获取 eCpm，没有广告时返回 0
        if (mFissionSplash != null) {
            return mFissionSplash.getECpm();
        }
        return 0;
    }

    @Override
    public void biddingSuccess(Integer highestLossPrice, Integer lowestWinPrice, SdkSupplier winSupl) {
        // Sends highestLossPrice as the winning price, in addition to the eCPM bid sent from
        // onLoad. It is skipped when either the ad or the price is null.
        if (mFissionSplash != null && highestLossPrice != null) {
            mFissionSplash.onBidSuccess(String.valueOf(highestLossPrice));
        }
    }

    @Override
    public void biddingFail(Integer highestLossPrice, BiddingLoseType type, SdkSupplier winSupl) {
        if (mFissionSplash != null && highestLossPrice != null) {
            // The price is sent only when a winner is known, otherwise an empty string, and the
            // second argument is always empty. For example, 80 with a winner gives onBidFail("80",
            // "").
            final String winPrice = winSupl != null ? String.valueOf(highestLossPrice) : "";
            mFissionSplash.onBidFail(winPrice, "");
        }
    }

    @Override
    public void doShow() {
        // Showing needs both a loaded ad and a container from the splash setting. A missing ad
        // fails as feisuo_show_empty and a missing container as container_is_null.
        if (mFissionSplash != null) {
            ViewGroup container = splashSetting.getAdContainer();
            if (container != null) {
                // 设置交互监听器
                mFissionSplash.setSplashInteractionListener(showListener);

                // 展示开屏广告
                mFissionSplash.showSplash(container);
                // EnsureUtil.check receives the container only after showSplash has been called on
                // it.
                EnsureUtil.check(container);
            } else {
                Logger2.error(TAG, "#doShow：adContainer is null");
                handleFailed("container_is_null", "adContainer is null", false);
            }
        } else {
            Logger2.error(TAG, "#doShow：mFissionSplash is null");
            handleFailed("feisuo_show_empty", "mFissionSplash is null", false);
        }
    }

    @Override
    public void doDestroy() {
        // Clearing the reference makes getECPM return 0 and doShow fail afterwards.
        if (mFissionSplash != null) {
            mFissionSplash.destroy();
            mFissionSplash = null;
        }
    }
}
