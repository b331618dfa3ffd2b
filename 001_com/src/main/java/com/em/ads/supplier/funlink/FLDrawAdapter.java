/*
 * Adapts the SDK's mixed native ad to the DrawAdapter lifecycle. doLoad initialises the SDK
 * through FLUtil and then calls YdSDK.loadMixNative with full-width, auto-height express
 * parameters; the load listener stores the returned NativeAd and reports success. doShow attaches
 * the event listener and creates a fresh NativeAdView on the activity content. For express ads, it
 * also places the ad's media view inside that container, binds the ad and prepares it. The event
 * listener turns impressions, clicks, failures and closes into base class calls. doDestroy
 * releases the ad and detaches the container, and the bidding and eCPM calls depend on the
 * NativeAd having loaded.
 */
package com.em.ads.supplier.funlink;

import app.adapter.DrawAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.em.ads.core.draw.DrawSetting;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.BiddingLoseType;
import com.em.ads.model.enums.CloseType;
import com.em.ads.utils.Logger2;
import com.fl.saas.api.AdParams;
import com.fl.saas.api.mixNative.NativeAd;
import com.fl.saas.api.mixNative.NativeAdView;
import com.fl.saas.api.mixNative.NativeEventListener;
import com.fl.saas.api.mixNative.NativeLoadListener;
import com.fl.saas.api.mixNative.NativePrepareInfo;
import com.fl.saas.config.exception.YdError;
import com.fl.saas.ydsdk.api.YdSDK;

import java.lang.ref.SoftReference;

public class FLDrawAdapter extends DrawAdapter {
    private static final String TAG = "BDDrawAdapter";

    /**
     * Set by onNativeAdLoaded, so it is null before a successful load and again after doDestroy.
     */
    private NativeAd nativeAd;
    /**
     * The container is created anew on each doShow and attached to the activity content;
     * removeAdView detaches it.
     */
    private NativeAdView nativeAdView;

    public FLDrawAdapter(SoftReference<Activity> activity, DrawSetting setting) {
        super(activity, setting);
    }

    @Override
    protected void doLoad() {
        // An init failure is reported with the exception message, or with an empty string when the
        // exception is null.
        FLUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(Exception e) {
                final String messages = e != null ? e.getMessage() : "";
                handleFailed("bd_init_fail", messages, false);
            }

            @Override
            public void successOnMain() {
                Logger2.info(TAG, "fl#doLoad：flSlotId=" + sdkSupplier.adspotId);
                // 初始化请求参数对象
                AdParams adParams = new AdParams.Builder(sdkSupplier.getAdspotId())
                        .setExpressFullWidth() //宽度自适应
                        .setExpressAutoHeight() //高度自适应
                        .build();
                // The result arrives asynchronously through loadListener, not as a return value.
                YdSDK.loadMixNative(getActivity(), adParams, loadListener);
            }
        });

    }

    @Override
    public int getECPM() {
        // Passes the loaded ad to FLUtil; before onNativeAdLoaded this argument is null.
        return FLUtil.getECPM(nativeAd);
    }

    @Override
    public void biddingFail(Integer ecpm, BiddingLoseType loseType, SdkSupplier winner) {
        // A loss sends the given ecpm with 0 as the second price, and only once both an ad and a
        // price exist.
        if (nativeAd != null && ecpm != null) {
            nativeAd.biddingResultUpload(false, ecpm, 0);
        }
    }

    @Override
    public void biddingSuccess(Integer ourPrice, Integer secondPrice, SdkSupplier winner) {
        if (nativeAd != null && ourPrice != null) {
            // A win sends our price and the second price, or 0 when the second is missing. For
            // example, prices 80 and 60 send (true, 80, 60).
            nativeAd.biddingResultUpload(true, ourPrice,
                    secondPrice == null ? 0 : secondPrice);
        }
    }

    /*******************************draw(feed)*****************************************/
    private final NativeLoadListener loadListener = new NativeLoadListener() {

        @Override
        public void onAdFailed(YdError ydError) {
            final String messages = "code=" + ydError.getCode() + ",message=" + ydError.getMsg();// 获取广告失败原因
            Logger2.error(TAG, "onAdFailed：" + messages);
            handleFailed("fl_load_fail", messages, false);
        }

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            Logger2.info(TAG, "onNativeAdLoaded, nativeAd" + ad);
            // Keeping the ad here is what lets doShow, getECPM and the bidding calls act on it.
            nativeAd = ad;
            handleSucceed();
        }
    };

    /*******************************show*****************************************/

    @Override
    protected void doShow() {
        if (nativeAd != null) {
            // The event listener is attached only at show time, so impression, click and close
            // callbacks flow only after doShow.
            nativeAd.setNativeEventListener(eventListener);   // 设置 广告事件的监听
            Activity act = getActivity();
            // Any container from an earlier show is detached first, so repeated calls do not stack
            // containers on the content.
            removeAdView();
            nativeAdView = new NativeAdView(act);
            // The container is added over the activity's current content at wrap-content size.
            act.addContentView(nativeAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Only express ads get their media view inserted, bound and prepared here. For any
            // other ad the empty container stays attached and nothing more is done.
            if (nativeAd.isNativeExpress()) {    // 模版广告容器
                View adContainer = nativeAd.getAdMaterial().getAdMediaView();  // 返回广告容器
                // The media view is sized to fill the whole container.
                nativeAdView.addView(adContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // 将广告与容器绑定
                nativeAd.renderAdContainer(nativeAdView, null);

                // prepare is called only after renderAdContainer has bound the ad to the
                // container, and its info carries just the activity.
                NativePrepareInfo info = new NativePrepareInfo();
                info.setActivity(act);
                nativeAd.prepare(info);
            }
        } else {
            Logger2.error(TAG, "doShow：expressResponse = " + nativeAd);
            // A show attempt before any ad has loaded is reported as a failure instead of
            // throwing.
            handleFailed("bd_show_empty", "expressResponse is null", false);
        }
    }

    @Override
    protected void doDestroy() {
        if (nativeAd != null) {
            // release runs before destroy, and the field is then cleared so later bidding and show
            // calls treat the ad as absent.
            nativeAd.release();
            nativeAd.destroy();
            nativeAd = null;
        }
        if (nativeAdView != null) {
            removeAdView();
            nativeAdView = null;
        }
    }

    private void removeAdView() {
        // The container is detached only when it currently has a ViewGroup parent; a null or
        // unattached container is left alone.
        if (nativeAdView != null && nativeAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
        }
    }

    private final NativeEventListener eventListener = new NativeEventListener() {
        @Override
        public void onAdImpressed(NativeAdView adView) {
            Logger2.verbose(TAG, "fl#onAdImpressed, adView=" + adView);
            handleExposure();
        }

        @Override
        public void onAdClicked(NativeAdView adView) {
            Logger2.verbose(TAG, "fl#onAdClick, adView=" + adView);
            handleClick();
        }

        @Override
        public void onAdVideoStart(NativeAdView adView) {
            Logger2.info(TAG, "fl#onAdVideoStart, adView=" + adView);
        }

        @Override
        public void onAdVideoEnd(NativeAdView adView) {
            Logger2.info(TAG, "fl#onAdVideoEnd, adView=" + adView);
        }

        @Override
        public void onAdVideoProgress(NativeAdView adView, long position) {
            Logger2.info(TAG, "fl#onAdVideoProgress, adView=" + adView);
        }

        @Override
        public void onAdFailed(NativeAdView adView, YdError error) {
            final String messages = "code=" + error.getCode() + ",reason=" + error.getMsg();
            Logger2.error(TAG, "fl#onAdFailed：" + messages);
            // A failure during display is reported with the same fl_load_fail code as a load
            // failure.
            handleFailed("fl_load_fail", messages, false);
        }

        @Override
        public void onAdClose(NativeAdView adView) {
            Logger2.info(TAG, "fl#onAdClosed, adView=" + adView);
            // The container is taken off the screen before the close is reported to the base
            // class.
            removeAdView();
            handleClose(CloseType.NORMAL);
        }
    };
}
