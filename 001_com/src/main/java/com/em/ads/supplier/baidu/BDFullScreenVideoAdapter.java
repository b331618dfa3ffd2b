/*
 * Loads and shows a full-screen video ad through the Baidu SDK and turns its callbacks into the
 * base adapter's lifecycle handlers. doLoad first runs BDUtil.initSdk. Only on success does it
 * create a FullScreenVideoAd wired to loadAndShowListener and call load, so the ad field stays
 * null until then. The listener reports success and caching once the video has downloaded, and
 * reports exposure, click, close and failure as they arrive. doShow plays the ad only when it
 * exists and is ready, and the bidding methods pass win or loss results back to the same ad
 * object.
 */
package com.em.ads.supplier.baidu;

import app.adapter.FullScreenVideoAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.em.ads.core.full.FullScreenVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class BDFullScreenVideoAdapter extends FullScreenVideoAdapter {

    private static final String TAG = "BDFullScreenVideoAdapter";

    /**
     * Held so the listener can report video completion and skips; each use is null-checked.
     */
    private FullScreenVideoSetting setting;
    private FullScreenVideoAd fullScreenVideoAd;

    public BDFullScreenVideoAdapter(SoftReference<Activity> activitySoftReference, FullScreenVideoSetting setting) {
        super(activitySoftReference, setting);
        this.setting = setting;
    }

    @Override
    protected void doLoad() {
        // The ad is built and loaded only in successOnMain. An init failure is reported as
        // bd_init_fail without any ad object being created.
        BDUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.debug(TAG, "bd#doLoad：bdSlotId=" + sdkSupplier.getAdspotId());
                // The ad is bound to the current activity and the supplier's slot id;
                // loadAndShowListener receives its load, play and close events.
                fullScreenVideoAd = new FullScreenVideoAd(getActivity(), sdkSupplier.getAdspotId(), loadAndShowListener);
                fullScreenVideoAd.load();
            }

            @Override
            public void failOnMain(Exception e) {
                // A null exception leaves the reason empty; otherwise the exception's message is
                // passed on as it is.
                String reason = "";
                if (null != e) {
                    reason = e.getMessage();
                }
                handleFailed("bd_init_fail", reason, false);
            }
        });
    }

    /**
     * One listener serves both loading and playback and maps each SDK event to a base-class
     * handler. It is a final field, so it exists before doLoad hands it to the ad.
     */
    private final FullScreenVideoAd.FullScreenVideoAdListener loadAndShowListener = new FullScreenVideoAd.FullScreenVideoAdListener() {
        @Override
        public void onAdLoaded() {
            //ignore
            Logger2.debug(TAG, "bd#onAdLoaded");
        }

        @Override
        public void onAdShow() {
            Logger2.info(TAG, "bd#onAdShow");
            handleExposure();
        }

        @Override
        public void onAdClick() {
            Logger2.info(TAG, "bd#onAdClick");
            handleClick();
        }

        @Override
        public void onAdClose(float playScale) {
            Logger2.info(TAG, "bd#onAdClose，playScale = " + playScale);
            // Only a play scale of exactly 1.0 counts as a normal close; any other value, for
            // example 0.6, is reported as SKIP.
            CloseType type;
            if (playScale == 1.0F) {
                type = CloseType.NORMAL;
            } else {
                type = CloseType.SKIP;
            }
            handleClose(type);
        }

        @Override
        public void onAdFailed(String reason) {
            Logger2.error(TAG, "bd#onAdFailed，msg = " + reason);
            handleFailed("bd_load_fail", reason, false);
        }

        @Override
        public void onVideoDownloadSuccess() {
            Logger2.debug(TAG, "bd#onVideoDownloadSuccess");
            // Success is reported here rather than in onAdLoaded, so the ad counts as loaded once
            // its video has downloaded; handleSucceed runs before handleCached.
            handleSucceed();
            //此回调代表下载成功，可以认为已经有缓存
            handleCached();
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger2.error(TAG, "bd#onVideoDownloadFailed");
            handleFailed("bd_load_fail", "onVideoDownloadFailed", false);
        }

        @Override
        public void playCompletion() {
            Logger2.debug(TAG, "bd#playCompletion");
            // Completion and skip go straight to the setting, tagged with the current supplier,
            // instead of through a base-class handler.
            if (setting != null) {
                setting.adapterVideoComplete(sdkSupplier);
            }
        }

        @Override
        public void onAdSkip(float playScale) {
            Logger2.info(TAG, "bd#onAdSkip，playScale = " + playScale);
            if (setting != null) {
                setting.adapterVideoSkipped(sdkSupplier);
            }
        }
    };

    @Override
    protected void doShow() {
        // Showing needs both a created ad and isReady. Otherwise the reason names which check
        // failed: null when the ad was never created or has been destroyed, or not ready.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isReady()) {
            fullScreenVideoAd.show();
        } else {
            String reason;
            if (fullScreenVideoAd == null) {
                reason = "fullScreenVideoAd is null";
            } else {
                reason = "fullScreenVideoAd is not ready";
            }
            Logger2.error(TAG, "bd#doShow：" + reason);
            handleFailed("bd_show_empty", reason, false);
        }
    }

    @Override
    public int getECPM() {
        // Delegates to BDUtil with the current ad, which is null before initialization succeeds or
        // after doDestroy.
        return BDUtil.getECPM(fullScreenVideoAd);
    }

    @Override
    public void doDestroy() {
        // Only drops the reference, so a later doShow reports bd_show_empty and the bidding calls
        // do nothing.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType loseType, SdkSupplier winSdkSupplier) {
        // Loss results go to the SDK only when an ad was created. The map comes from
        // BDUtil.failInfo built from price, loss type and winner, and the SDK's reply is only
        // logged.
        if (fullScreenVideoAd != null) {
            LinkedHashMap<String, Object> hashMap = BDUtil.failInfo(ecpm, loseType, winSdkSupplier);
            fullScreenVideoAd.biddingFail(hashMap, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isWin, String msg, HashMap<String, Object> hashMap) {
                    Logger2.debug(TAG, "bd#onBiddingResult，isWin = " + isWin + "，msg = " + msg);
                }
            });
        }
    }

    @Override
    public void biddingSuccess(Integer ecpm, Integer ecpmLevel, SdkSupplier winSdkSupplier) {
        // Same pattern as biddingFail, with the map built by BDUtil.successInfo from price, price
        // level and winner.
        if (fullScreenVideoAd != null) {
            LinkedHashMap<String, Object> hashMap = BDUtil.successInfo(ecpm, ecpmLevel, winSdkSupplier);
            fullScreenVideoAd.biddingSuccess(hashMap, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean isWin, String msg, HashMap<String, Object> hashMap) {
                    Logger2.debug(TAG, "bd#onBiddingResult，isWin = " + isWin + "，msg = " + msg);
                }
            });
        }
    }
}
