/*
 * Adapts the SDK's YdFullVideo to the FullScreenVideoAdapter lifecycle. doLoad initialises the SDK
 * through FLUtil and, on success, builds the video with the supplier's ad spot key and requests
 * it. The video listener reports success when the video is prepared and exposure when playback
 * starts. It also reports clicks, dismissal and failures as they occur. doShow plays the video
 * only when it exists and reports ready, and the bidding, eCPM and destroy methods all act on the
 * same YdFullVideo field.
 */
package com.em.ads.supplier.funlink;

import app.adapter.FullScreenVideoAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;

import com.em.ads.core.full.FullScreenVideoSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.fl.saas.base.interfaces.AdViewFullVideoListener;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.ydsdk.YdFullVideo;

import java.lang.ref.SoftReference;

public class FLFullScreenVideoAdapter extends FullScreenVideoAdapter {
    private static final String TAG = "FLFullScreenVideoAdapter";

    /**
     * Built in the init success callback, so it is null before init succeeds and after doDestroy.
     */
    private YdFullVideo ydFullVideo;

    public FLFullScreenVideoAdapter(SoftReference<Activity> activity, FullScreenVideoSetting setting) {
        super(activity, setting);
    }

    @Override
    protected void doLoad() {
        // An init failure passes the exception message, or an empty string when no exception is
        // given.
        FLUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                final String messages = e != null ? e.getMessage() : "";
                handleFailed("fl_init_fail", messages, false);
            }

            @Override
            public void successOnMain() {
                Logger2.info(TAG, "fl#doLoad：flSlotId=" + sdkSupplier.getAdspotId());
                ydFullVideo = new YdFullVideo.Builder(getActivity())
                        // 获取广告对象
                        .setKey(sdkSupplier.getAdspotId())
                        .setVideoListener(videoListener)
                        .build();
                //加载广告
                ydFullVideo.requestFullVideo();
            }
        });
    }

    @Override
    protected void doShow() {
        // Both checks are needed: the object exists only after init, and isReady keeps show from
        // running before the video has loaded.
        if (ydFullVideo != null && ydFullVideo.isReady()) {
            ydFullVideo.show();
        } else {
            // The message tells the two failure cases apart: no object versus not ready.
            final String message = ydFullVideo == null ? "fullScreenVideoAd is null"
                    : "fullScreenVideoAd is not ready";
            Logger2.error(TAG, "fl#doShow：" + message);
            handleFailed("fl_show_empty", message, false);
        }
    }

    /*******************************fullScreenVideo*****************************************/
    private final AdViewFullVideoListener videoListener = new AdViewFullVideoListener() {
        @Override
        public void onAdClicked() {
            Logger2.debug(TAG, "fl#onAdClick");
            handleClick();
        }

        @Override
        public void onAdFailed(YdError ydError) {
            final String messages = "code=" + ydError.getCode() + ",reason=" + ydError.getMsg();
            Logger2.error(TAG, "fl#onAdFailed：" + messages);
            handleFailed("fl_load_fail", messages, false);
        }

        @Override
        public void onPageDismiss() {
            Logger2.debug(TAG, "fl#onAdClose");
            // 广告展示已关闭
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onVideoPlayStart() {
            // Exposure is counted when playback starts.
            Logger2.debug(TAG, "fl#onAdShow");
            handleExposure();
        }

        @Override
        public void onVideoPrepared() {
            // Success is reported only once the video is prepared, not when the request is sent.
            Logger2.info(TAG, "fl#onAdLoaded");
            // 视频已准备好
            handleSucceed();
        }
    };

    @Override
    public int getECPM() {
        // Delegates to FLUtil; the argument stays null until init has succeeded.
        return FLUtil.getECPM(ydFullVideo);
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType loseType, SdkSupplier winner) {
        // A loss sends the given ecpm with 0 as the second price; without a price or a video,
        // nothing is sent.
        if (ydFullVideo != null && ecpm != null) {
            ydFullVideo.biddingResultUpload(false, ecpm, 0);
        }
    }

    @Override
    public void biddingSuccess(Integer ourPrice, Integer secondPrice, SdkSupplier winner) {
        if (ydFullVideo != null && ourPrice != null) {
            // A win sends our price and the second price, with 0 in place of a missing one. For
            // example, 150 with a null second price sends (true, 150, 0).
            ydFullVideo.biddingResultUpload(true, ourPrice,
                    secondPrice == null ? 0 : secondPrice);
        }
    }

    @Override
    public void doDestroy() {
        if (ydFullVideo != null) {
            // Clearing the field after destroy makes doShow and the bidding methods treat the
            // video as absent.
            ydFullVideo.destroy();
            ydFullVideo = null;
        }
    }

}
