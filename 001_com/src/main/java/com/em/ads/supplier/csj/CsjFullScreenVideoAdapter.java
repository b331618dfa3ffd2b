/*
 * Loads and shows a csj full-screen video ad. doLoad initializes the SDK and then calls
 * startLoadAD, which requests an ad matching the activity's current orientation. The loaded ad is
 * stored, and its cached callback is reported separately. doShow attaches the shared showListener
 * and then shows the ad. The listener reports exposure, click and close, and forwards video
 * complete and skip events to the setting.
 */
package com.em.ads.supplier.csj;

import app.adapter.FullScreenVideoAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.em.ads.core.full.FullScreenVideoSetting;
import com.em.ads.itf.BaseEnsureListener;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.EnsureUtil;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;

/**
 * 全屏视频
 */
public class CsjFullScreenVideoAdapter extends FullScreenVideoAdapter {

    private static final String TAG = "CsjFullScreenVideoAdapter";

    /**
     * The loaded ad. It is null until a load succeeds, and it is set back to null by doDestroy.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    /**
     * Receives the video-complete and video-skipped events from showListener, with the supplier.
     */
    private FullScreenVideoSetting setting;

    public CsjFullScreenVideoAdapter(SoftReference<Activity> sactivity,
                                     FullScreenVideoSetting setting) {
        super(sactivity, setting);
        this.setting = setting;
    }

    @Override
    protected void doLoad() {
        // The request starts only after SDK init succeeds. A failed init reports "csj_init_fail"
        // with the exception message, or "unknow".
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
        return CsjUtil.defaultInt(sdkSupplier.getDefaultEcpm());
    }

    @Override
    protected void doShow() {
        // The listener is attached before showFullScreenVideoAd is called. Both calls run inside
        // the BaseEnsureListener given to EnsureUtil.ensure.
        if (fullScreenVideoAd != null) {
            EnsureUtil.ensure(new BaseEnsureListener() {
                @Override
                public void ensure() {
                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(showListener);
                    fullScreenVideoAd.showFullScreenVideoAd(getActivity());
                }
            });
        } else {
            Logger2.error(TAG, "csj#doShow: fullScreenVideoAd is null");
            handleFailed("csj_show_empty", "fullScreenVideoAd is null", false);
        }
    }

    @Override
    public void biddingSuccess(Integer cpm, Integer secondCpm, SdkSupplier supplier) {
        // do nothing
    }

    @Override
    public void biddingFail(Integer cpm, BiddingLoseType reason, SdkSupplier supplier) {
        // do nothing
    }

    @Override
    public void doDestroy() {
        // Only the reference is dropped. A later doShow therefore reports "csj_show_empty".
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }


    private void startLoadAD() {
        Logger2.debug(TAG, "csj#startLoadAD：" + sdkSupplier);
        TTAdNative ttAdNative = CsjUtil.getADManger(this).createAdNative(getActivity().getApplicationContext());
        // 1 = vertical, 2 = horizontal
        int orientation = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
        // Portrait maps to 1, and any other orientation maps to 2. A landscape activity therefore
        // requests 2. The accepted size is fixed at 500 by 500.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(sdkSupplier.getAdspotId())
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .build();
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                String reason = "code=" + code + ",message=" + message;
                Logger2.error(TAG, "csj#onError: " + reason);
                handleFailed("csj_load_fail", reason, false);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Logger2.debug(TAG, "csj#onFullScreenVideoAdLoad");
                // The field is assigned before the null check, so a null ad also clears any
                // earlier one.
                fullScreenVideoAd = ad;
                if (fullScreenVideoAd != null) {
                    handleSucceed();
                } else {
                    handleFailed("csj_load_empty", "fullScreenVideoAd is null", false);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                Logger2.info(TAG, "csj#onFullScreenVideoCached ");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
                Logger2.info(TAG, "csj#onFullScreenVideoCached");
                handleCached();
            }
        });
    }

    /**
     * One listener instance is shared by every show call.
     */
    private final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener showListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
        @Override
        public void onAdShow() {
            Logger2.debug(TAG, "csj#onAdShow");
            handleExposure();
        }

        @Override
        public void onAdVideoBarClick() {
            Logger2.info(TAG, "csj#onAdVideoBarClick");
            handleClick();
        }

        @Override
        public void onAdClose() {
            Logger2.info(TAG, "csj#onAdClose");
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onVideoComplete() {
            Logger2.info(TAG, "csj#onVideoComplete");
            // Video completion is forwarded only when a setting exists, passing sdkSupplier so the
            // setting knows which supplier finished.
            if (setting != null) {
                setting.adapterVideoComplete(sdkSupplier);
            }
        }

        @Override
        public void onSkippedVideo() {
            Logger2.info(TAG, "csj#onSkippedVideo");
            if (setting != null) {
                setting.adapterVideoSkipped(sdkSupplier);
            }
        }
    };
}
