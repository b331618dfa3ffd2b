/*
 * Fits a native express ad from the com.qq.e SDK into the DrawAdapter lifecycle. doLoad
 * initializes the SDK, then builds a NativeExpressAD loader that asks for one full-width,
 * auto-height ad, with video mute options taken from the setting. loadAndShowListener receives the
 * result: the first delivered view becomes adInfo, is passed to addADView, and success is
 * reported. doShow then calls render on it, and a render failure or a close removes the view
 * again. adInfo stays null until a view is delivered, so ECPM, bidding, show and destroy all check
 * it first.
 */
package com.em.ads.supplier.ylh;

import app.adapter.DrawAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.draw.DrawSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class YlhDrawAdapter extends DrawAdapter {
    private static final String TAG = "YlhNativeExpressAdapter";
    /**
     * Set only in onADLoaded; the loader created in doLoad is a separate local object.
     */
    private NativeExpressADView adInfo;
    /**
     * May be null; the video options are then built from an untouched builder.
     */
    private final DrawSetting setting;

    public YlhDrawAdapter(SoftReference<Activity> activityReference, DrawSetting setting) {
        super(activityReference, setting);
        this.setting = setting;
    }

    @Override
    protected void doLoad() {
        YlhUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                // Requests a view that is full width with automatic height.
                ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
                Logger2.info(TAG, "ylh#doLoad：" + sdkSupplier + ",width=" + adSize.getWidth() + ",height=" + adSize.getHeight());
                // This local shadows the field: it only fetches ads, and the field is filled later
                // by the listener.
                NativeExpressAD adInfo = new NativeExpressAD(getActivity(), adSize, sdkSupplier.getAdspotId(), loadAndShowListener);
                VideoOption.Builder builder = new VideoOption.Builder();
                if (setting != null) {
                    builder.setAutoPlayMuted(setting.isAutoPlayMuted());
                    builder.setDetailPageMuted(setting.isDetailPageMuted());
                }
                adInfo.setVideoOption(builder.build());
                // Requests exactly one ad; onADLoaded uses only the first entry.
                adInfo.loadAD(1);
            }

            @Override
            public void failOnMain(Exception e) {
                String message = "unknow";
                if (e != null) {
                    message = e.getMessage();
                }
                handleFailed("ylh_init_fail", message, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // Returns 0 until a view has been loaded.
        return adInfo == null ? 0 : adInfo.getECPM();
    }

    @Override
    public void biddingFail(Integer loseReason, BiddingLoseType loseType, SdkSupplier winInfo) {
        // Without a loaded view there is nothing to notify, so the bidding result is dropped.
        if (adInfo != null) {
            Map<String, Object> failInfo = YlhUtil.failInfo(loseReason, loseType, winInfo);
            adInfo.sendLossNotification(failInfo);
        }
    }

    @Override
    public void biddingSuccess(Integer ability, Integer secondPrice, SdkSupplier winInfo) {
        if (adInfo != null) {
            Map<String, Object> successInfo = YlhUtil.successInfo(ability, secondPrice, winInfo);
            adInfo.sendWinNotification(successInfo);
        }
    }

    @Override
    public void doDestroy() {
        if (adInfo != null) {
            adInfo.destroy();
        }
    }

    @Override
    protected void doShow() {
        // Showing before onADLoaded has set the view reports ylh_render_fail instead of rendering.
        if (adInfo == null) {
            Logger2.error(TAG, "ylh#doShow：adView is null");
            handleFailed("ylh_render_fail", "adView is null", false);
            return;
        }
        // The render result arrives later in onRenderSuccess or onRenderFail.
        adInfo.render();
    }

    private final NativeExpressAD.NativeExpressADListener loadAndShowListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            Logger2.debug(TAG, "ylh#onADLoaded：adList=" + EnsureUtil.describe(adList));
            // A null list, an empty list or a null first entry all count as no ad; e.g. a list
            // holding only null fails with ylh_load_empty.
            if (adList != null && !adList.isEmpty() && adList.get(0) != null) {
                adInfo = adList.get(0);
                // The view is attached through addADView before success is reported.
                addADView(adInfo);
                handleSucceed();
            } else {
                Logger2.error(TAG, "ylh#onADLoaded：adList is null");
                handleFailed("ylh_load_empty", "adList is null", false);
            }
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            Logger2.debug(TAG, "ylh#onRenderSuccess");
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
            Logger2.error(TAG, "ylh#onRenderFail");
            handleFailed("ylh_render_fail", "nativeExpressADView render fail", false);
            // The failed view is removed after the failure has been reported.
            removeADView();
        }

        @Override
        public void onADExposure(NativeExpressADView adView) {
            Logger2.debug(TAG, "ylh#onADExposure");
            handleExposure();
        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
            Logger2.debug(TAG, "ylh#onADClicked");
            handleClick();
        }

        @Override
        public void onADClosed(NativeExpressADView adView) {
            Logger2.debug(TAG, "ylh#onADClosed");
            // The view is removed first, then the close is reported.
            removeADView();
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {
        }

        @Override
        public void onNoAD(AdError adError) {
            String errorMsg = "default onNoAD";
            if (adError != null) {
                errorMsg = "code=" + adError.getErrorCode() + ",message=" + adError.getErrorMsg();
            }
            Logger2.error(TAG, "ylh#onNoAD：" + errorMsg);
            handleFailed("ylh_load_empty", errorMsg, false);
        }
    };

}
