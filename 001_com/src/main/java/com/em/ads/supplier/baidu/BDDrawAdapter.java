/*
 * Shows Baidu vertical video (draw) ads through the DrawAdapter lifecycle. After SDK init succeeds
 * on the main thread, doLoad creates a FeedPortraitVideoView and requests a portrait video ad.
 * onNativeLoad keeps the first response, registers the video view as its click area, binds the
 * data to the view and reports success. doShow then adds the view and starts playback, and
 * doDestroy stops it. The bidding reports and getECPM use the loaded nativeResponse, so they see
 * null before a load and after doDestroy.
 */
package com.em.ads.supplier.baidu;

import app.adapter.DrawAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.em.ads.core.draw.DrawSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.utils.Logger2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 百度
 */
public class BDDrawAdapter extends DrawAdapter {

    private static final String TAG = "BDDrawAdapter";

    private NativeResponse nativeResponse;
    /**
     * Created in the init success callback before the request is sent, so it already exists when
     * onNativeLoad runs. doDestroy stops it but keeps the reference.
     */
    private FeedPortraitVideoView feedVideoView;

    public BDDrawAdapter(SoftReference<Activity> softReference, DrawSetting drawSetting) {
        super(softReference, drawSetting);
    }

    @Override
    protected void doLoad() {
        BDUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void successOnMain() {
                Logger2.d(TAG, "bd#doLoad：" + sdkSupplier);
                // 构造竖版视频播放器
                feedVideoView = new FeedPortraitVideoView(getActivity());
                feedVideoView.setUseDownloadFrame(true);
                BaiduNativeManager baiduNativeManager = new BaiduNativeManager(getActivity(), sdkSupplier.adspotId);
                // 加载竖版视频
                RequestParameters requestParameters = null;
                // The request is sent with null parameters; results go to feedAdListener.
                baiduNativeManager.loadPortraitVideoAd(requestParameters, feedAdListener);
            }

            @Override
            public void failOnMain(Exception e) {
                String msg = e != null ? e.getMessage() : "";
                handleFailed("bd_init_fail", msg, false);
            }
        });
    }

    @Override
    public int getECPM() {
        // Passes the possibly null nativeResponse to BDUtil.getECPM, for example when no ad has
        // loaded.
        return BDUtil.getECPM(this.nativeResponse);
    }

    @Override
    public void biddingFail(Integer reason, BiddingLoseType reasonType, SdkSupplier sdkSupplier) {
        // Does nothing if no ad has loaded; the SDK's answer, including its map, is only logged.
        if (nativeResponse != null) {
            LinkedHashMap<String, Object> info = BDUtil.failInfo(reason, reasonType, sdkSupplier);
            nativeResponse.biddingFail(info, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean is, String s, HashMap<String, Object> hashMap) {
                    Logger2.d(TAG, "bd#onBiddingResult：b=" + is + ",s=" + s + ",hashMap=" + hashMap);
                }
            });
        }
    }

    @Override
    public void biddingSuccess(Integer highestReportPrice, Integer tamplyPrice, SdkSupplier sdkSupplier) {
        if (nativeResponse != null) {
            LinkedHashMap<String, Object> info = BDUtil.successInfo(highestReportPrice, tamplyPrice, sdkSupplier);
            nativeResponse.biddingSuccess(info, new BiddingListener() {
                @Override
                public void onBiddingResult(boolean is, String s, HashMap<String, Object> hashMap) {
                    Logger2.d(TAG, "bd#onBiddingResult：b=" + is + ",s=" + s + ",hashMap=" + hashMap);
                }
            });
        }
    }

    private final BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            Logger2.d(TAG, "bd#onNativeLoad：list = " + list);
            if (list != null && !list.isEmpty()) {
                // Only the first response is used; any others in the list are ignored.
                nativeResponse = list.get(0);
                List<View> clickViews = new ArrayList<>();
                // 视频视图即为点击区域
                clickViews.add(feedVideoView);
                // The video view is both the container and the only clickable view, and null is
                // passed for the third argument.
                nativeResponse.registerViewForInteraction(feedVideoView, clickViews, null,
                        new NativeResponse.AdInteractionListener() {
                            @Override
                            public void onAdUnionClick() {
                                Logger2.d(TAG, "bd#onAdUnionClick");
                            }

                            @Override
                            public void onADExposed() {
                                // Exposure is the only interaction forwarded to the base class
                                // here; the other callbacks in this listener only log.
                                handleExposure();
                                Logger2.d(TAG, "bd#onADExposed");
                            }

                            @Override
                            public void onADExposureFailed(int i) {
                                Logger2.d(TAG, "bd#onADExposureFailed：i = " + i);
                            }

                            @Override
                            public void onAdClick() {
                                Logger2.d(TAG, "bd#onAdClick");
                            }

                            @Override
                            public void onADStatusChanged() {
                                Logger2.d(TAG, "bd#onADStatusChanged");
                            }

                            @Override
                            public void adActReward(int i) {

                            }

                            @Override
                            public void adActRewardSuccess() {

                            }
                        });

                //设置NativeResponse给视频
                feedVideoView.setAdData(nativeResponse);
                // Reported only after the listener is registered and the data is bound to the
                // view, so doShow can play right away.
                handleSucceed();
            } else {
                Logger2.w(TAG, "bd#onNativeLoad：list is null");
                // A null or empty list is reported as bd_load_empty, the same code used by onNoAd.
                handleFailed("bd_load_empty", "list is null", false);
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            Logger2.d(TAG, "#onVideoDownloadSuccess");
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger2.w(TAG, "#onVideoDownloadFailed");
        }

        @Override
        public void onLpClosed() {
            // 落地页关闭时回调
        }

        @Override
        public void onNativeFail(int code, String message, NativeResponse nativeResponse) {
            String errorMessage = "code=" + code + ",message=" + message;
            Logger2.w(TAG, "bd#onNativeFail：" + errorMessage);
            // Load errors use bd_load_fail, which keeps them apart from no-fill (bd_load_empty).
            handleFailed("bd_load_fail", errorMessage, false);
        }

        @Override
        public void onNoAd(int code, String message, NativeResponse nativeResponse) {
            String errorMessage = "code=" + code + ",message=" + message;
            Logger2.w(TAG, "bd#onNoAd：" + errorMessage);
            handleFailed("bd_load_empty", errorMessage, false);
        }
    };

    @Override
    protected void doShow() {
        // Both are checked because the view exists after a successful init even when the load then
        // failed and nativeResponse stayed null.
        if (nativeResponse != null && feedVideoView != null) {
            //将含有视频的视图添加到控件
            addADView(feedVideoView);
            // Playback starts only after the view has been added to the ad container.
            feedVideoView.play();
        } else {
            Logger2.w(TAG, "bd#doShow：expressResponse = " + nativeResponse);
            handleFailed("bd_show_empty", "expressResponse is null", false);
        }
    }

    @Override
    protected void doDestroy() {
        if (nativeResponse != null) {
            nativeResponse = null;
        }
        if (feedVideoView != null) {
            // Stops playback of a view that was already created. The view reference itself is not
            // cleared.
            feedVideoView.stop();
        }
    }

}
