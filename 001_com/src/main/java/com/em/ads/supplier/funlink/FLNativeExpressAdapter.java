/*
 * Wraps the mixed-native API of YdSDK as an express native adapter. doLoad initialises the SDK
 * through FLUtil.initSdk and then requests one ad; loadListener stores the returned ad in nativeAd
 * and reports success to the base class. doShow wraps that stored ad in a new NativeAdView, adds
 * it with addADView and, for express ads, renders and prepares it, while eventListener forwards
 * clicks, closes, failures and impressions. getECPM and the two bidding callbacks read nativeAd,
 * so they only act after a load has succeeded; doDestroy releases the ad and clears both fields.
 */
package com.em.ads.supplier.funlink;

import app.adapter.NativeExpressAdapter;
import app.base.core.listener.MainThreadInitListener;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.em.ads.core.nati.NativeExpressSetting;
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

public class FLNativeExpressAdapter extends NativeExpressAdapter {
    private static final String TAG = "FLNativeExpressAdapter";
    private NativeAd nativeAd;
    private NativeAdView nativeAdView;
    /**
     * Kept alongside the base class copy so doLoad can read the express view height when it builds
     * the request parameters.
     */
    private  NativeExpressSetting mNativeSetting;

    public FLNativeExpressAdapter(final SoftReference<Activity> activity, NativeExpressSetting nativeVideoSetting) {
        super(activity, nativeVideoSetting);
        this.mNativeSetting = nativeVideoSetting;
    }

    @Override
    protected void doLoad() {
        // Loading waits for SDK initialisation: the failure callback reports an init failure, and
        // the success callback makes the actual ad request.
        FLUtil.initSdk(this, new MainThreadInitListener() {
            @Override
            public void failOnMain(final Exception e) {
                // Starts empty so that a null exception still gives handleFailed a non-null
                // message.
                String message = "";
                if (e != null) {
                    message = e.getMessage();
                }
                handleFailed("bd_init_fail", message, false);
            }

            @Override
            public void successOnMain() {
                Logger2.debug(TAG, "fl#doLoad：flSlotId=" + sdkSupplier.adspotId);
                Logger2.debug(TAG, "fl#doLoad：flSlotId=" + mNativeSetting.getExpressViewHeight() + " - " + mNativeSetting.getExpressViewWidth());

                // Only the height comes from the setting, and the height is also marked automatic;
                // the width is requested as full width, so the configured width is logged but
                // never sent.
                AdParams adParams = new AdParams.Builder(sdkSupplier.getAdspotId())
                        .setExpressHeight(mNativeSetting.getExpressViewHeight())
                        .setExpressFullWidth()
                        .setExpressAutoHeight()
                        .build();
                // The result arrives later on loadListener, not as a return value.
                YdSDK.loadMixNative(getActivity(),adParams, loadListener);
            }
        });
    }

    @Override
    protected void doShow() {
        // nativeAd is still null here when no successful load came before the show, which sends
        // control to the failure branch below.
        Logger2.debug(TAG, "fl#doShow, nativeAd.isNativeExpress=" + (nativeAd == null ? "nativeAd is null" : nativeAd.isNativeExpress()));
        if (nativeAd != null) {
            // The event listener is attached only at show time, so clicks and impressions are
            // reported for the view built here.
            nativeAd.setNativeEventListener(eventListener);
            Activity activity = getActivity();
            nativeAdView = new NativeAdView(activity);
            // The wrapper view is added to the adapter before its content is filled in; for a
            // non-express ad, nothing more happens after this step.
            addADView(nativeAdView);
            if (nativeAd.isNativeExpress()) {
                // For express ads the SDK supplies a ready media view, which is stretched here to
                // fill the wrapper in both directions.
                View view = nativeAd.getAdMaterial().getAdMediaView();
                nativeAdView.addView(view, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Rendering binds the ad to the wrapper, and prepare with the current activity
                // follows it.
                nativeAd.renderAdContainer(nativeAdView, null);NativePrepareInfo nativePrepareInfo = new NativePrepareInfo();
                nativePrepareInfo.setActivity(activity);
                nativeAd.prepare(nativePrepareInfo);
            }
        } else {
            Logger2.error(TAG, "doShow：expressResponse = " + nativeAd);
            handleFailed("bd_show_empty", "expressResponse is null", false);
        }
    }

    @Override
    public int getECPM() {
        // Delegates to FLUtil.getECPM, which returns 0 while nativeAd is null and -1 if the SDK
        // call throws.
        return FLUtil.getECPM(nativeAd);
    }

    @Override
    public void biddingFail(Integer auctionPrice, BiddingLoseType lossReason,SdkSupplier sdkSupplier) {
        // Nothing is uploaded when no ad was loaded or no price was given; a loss always sends 0
        // as the second price.
        if (nativeAd != null && null != auctionPrice) {
            nativeAd.biddingResultUpload(false, auctionPrice, 0);
        }
    }
    @Override
    public void biddingSuccess(Integer bidPrice, Integer secondPrice,SdkSupplier sdkSupplier) {
        if (nativeAd != null && null != bidPrice) {
            // A missing second price is sent as 0, so biddingSuccess(800, null, s) uploads (true,
            // 800, 0).
            nativeAd.biddingResultUpload(true, bidPrice, secondPrice == null ? 0 : secondPrice);
        }
    }
    @Override
    protected void doDestroy() {
        if (nativeAd != null) {
            // release runs before destroy. Nulling the field afterwards makes a second doDestroy
            // do nothing and makes getECPM return 0.
            nativeAd.release();
            nativeAd.destroy();
            nativeAd = null;
        }
        if(nativeAdView!=null){
            nativeAdView=null;
        }

    }

    /**
     * Created once per adapter and passed to every load request made from doLoad.
     */
    private final NativeLoadListener loadListener = new NativeLoadListener() {
        @Override
        public void onAdFailed(YdError error) {
            // Builds a single "code=…,message=…" string from the SDK error for the failure report.
            String info = "code=" + error.getCode() + ",message=" + error.getMsg();
            Logger2.error(TAG, "fl#onAdFailed：" + info);
            handleFailed("fl_load_fail", info, false);
        }

        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            Logger2.debug(TAG, "fl#onNativeAdLoaded, nativeAd" + ad);
            // The ad must be stored before handleSucceed runs, because doShow, getECPM and the
            // bidding calls all read this field.
            nativeAd = ad;
            handleSucceed();
        }
    };

    private final NativeEventListener eventListener = new NativeEventListener() {

        @Override
        public void onAdClicked(NativeAdView nativeAdView) {
            Logger2.verbose(TAG, "fl#onAdClick, adView=" + nativeAdView);
            handleClick();
        }

        @Override
        public void onAdClose(NativeAdView nativeAdView) {
            Logger2.debug(TAG, "fl#onAdClosed, adView=" + nativeAdView);
            handleClose(CloseType.NORMAL);
        }

        @Override
        public void onAdFailed(NativeAdView nativeAdView,YdError error) {
            String info = "code=" + error.getCode() + ",reason=" + error.getMsg();
            Logger2.error(TAG, "fl#onAdFailed：" + info);
            // Failures reported after show use the same fl_load_fail code as request failures.
            handleFailed("fl_load_fail", info, false);
        }

        @Override
        public void onAdImpressed(NativeAdView nativeAdView) {
            Logger2.verbose(TAG, "fl#onAdImpressed, adView=" + nativeAdView);
            handleExposure();
        }

        // The three video lifecycle callbacks only log and send no events to the base class.
        @Override
        public void onAdVideoEnd(NativeAdView nativeAdView) {
            Logger2.debug(TAG, "fl#onAdVideoEnd, adView=" + nativeAdView);
        }

        @Override
        public void onAdVideoProgress(NativeAdView nativeAdView,long v) {
            Logger2.debug(TAG, "fl#onAdVideoProgress, adView=" + nativeAdView);
        }

        @Override
        public void onAdVideoStart(NativeAdView nativeAdView) {
            Logger2.debug(TAG, "fl#onAdVideoStart, adView=" + nativeAdView);
        }
    };
}
