/*
 * Loads a Google Ad Manager banner into the given container and reports its lifecycle to an
 * AdLoaderListener. loadAd checks the ids and starts Google SDK init. On init success, initSuccess
 * builds a sized AdManagerAdView, attaches a listener and sends the request. The view's callbacks,
 * adLoadFail and clear share the loadIn and loadOut flags, so the listener hears at most one load
 * success or failure. clear tears down the view and drops the listener.
 */
package com.oblatix.adsdk.biz.loader.sdk.banner

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.OnSdkInitListenter
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.BannerSize
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

class BannerGoogleAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val bannerSize: BannerSize,
    private var loaderListener: AdLoaderListener?
) : BaseTaskManager(), OblatixAdLoader {
    companion object {
        private const val TAG = "BannerGoogleAdLoader"
    }

    /**
     * Set when loadAd starts, which makes any later loadAd call return at once.
     */
    private var loadIn = false
    /**
     * Set by the first load success, load failure or clear; after that, failures are reported as
     * render failures instead.
     */
    private var loadOut = false
    /**
     * Lets onAdSdkExpose fire at most once, and never after a render failure.
     */
    private var isAdExpose = false
    private var isAdRenderFail = false
    /**
     * Lets onAdClose fire at most once.
     */
    private var isAdStop = false
    /**
     * Ensures only one ad view and request are created even if init success is reported again.
     */
    private var isInitSuccess = false

    private var mAdView: AdManagerAdView? = null


    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still in flight is resolved as a failure with code 2, so the listener is not left
        // waiting.
        if (loadIn && !loadOut) {
            adLoadFail(
                2,
                "ad biz error clear "
            )
        }
        // Set even when nothing was loading, so a late init success or onAdLoaded after clear does
        // nothing.
        loadOut = true
        loaderListener = null
        // Any Throwable from destroy is only printed, so release still runs.
        try {
            if (mAdView != null) {
                mAdView!!.destroy()
                mAdView = null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        release()
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        // Only detaches the views; the ad view is not destroyed and the listener is not told.
        adContainer.removeAllViews()
    }

    override fun loadAd() {
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        // 广告拉取开始回调
        loaderListener?.onAdLoadStart()
        // This failure comes after onAdLoadStart, so the listener sees a start followed by a fail.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, Google init start")
        SdkClientManager.initGoogleSDK(activity.applicationContext, object : OnSdkInitListenter {
            override fun onInitSuccess() {
                try {
                    // Errors while building the view or request become load failure code 7.
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(
                        7, "Google loadAd error msg:${e.message}"
                    )
                }
            }

            override fun onInitFail(code: Int, msg: String) {
                // Init error codes are offset by AD_SDK_ERROR_BASE, while onAdFailedToLoad passes
                // Google's code unchanged.
                adLoadFail(
                    code + OblatixAdErrorCode.AD_SDK_ERROR_BASE,
                    "Google init error msg:$msg"
                )
            }

        })

    }

    /**
     * Reports a load failure if loading is still open, otherwise at most one render failure.
     * Either way the listener is then dropped, so later clicks, impressions and closes are silent.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (loadIn && !loadOut) {
            loadOut = true
            // 广告拉取失败回调
            loaderListener?.onAdLoadFail(errorCode, errorMsg)

        } else if (loadOut && !isAdRenderFail) {
            isAdRenderFail = true
            // 广告渲染失败回调
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }
        loaderListener = null

    }

    private fun initSuccess() {
        // Guards against a repeated init success callback creating a second ad view, and against
        // creating one once loading has ended or clear() has run.
        if (isInitSuccess || loadOut) {
            return
        }
        isInitSuccess = true
        val adRequest = AdManagerAdRequest.Builder()
            .setHttpTimeoutMillis(AdUtils.getAdLoadTimeOut().toInt() * 1000)
            .build()
        // Create a new ad view.
        val adView = AdManagerAdView(activity.applicationContext)
        mAdView = adView
        // Each BannerSize maps to the standard AdSize with the same dimensions, for example
        // 300x250 to MEDIUM_RECTANGLE.
        when (bannerSize) {
            BannerSize.BANNER_320x50 -> {
                adView.setAdSize(AdSize.BANNER)
            }
            BannerSize.BANNER_320x100 -> {
                adView.setAdSize(AdSize.LARGE_BANNER)
            }
            BannerSize.BANNER_300x250 -> {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
            }
            BannerSize.BANNER_468x60 -> {
                adView.setAdSize(AdSize.FULL_BANNER)
            }
            BannerSize.BANNER_728x90 -> {
                adView.setAdSize(AdSize.LEADERBOARD)
            }
        }
        // Falls back to an empty string if adId is null, though loadAd already rejects empty ids.
        adView.adUnitId = this.advertisementInfo.adId ?: ""
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                adLog("$TAG, onAdClicked")
                loaderListener?.onAdSdkClick()
            }

            override fun onAdClosed() {
                adLog("$TAG, onAdClosed")
                if (isAdStop) {
                    return
                }
                isAdStop = true
                loaderListener?.onAdClose(mAdView)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                adLog("$TAG, onAdFailedToLoad errorCode:${adError.code} errorMsg:${adError.message}")
                // If the ad had already loaded, this is sent on as a render failure.
                adLoadFail(adError.code, adError.message)
            }

            override fun onAdImpression() {
                adLog("$TAG, onAdImpression")
                if (isAdExpose || isAdRenderFail) {
                    return
                }
                isAdExpose = true
                // 广告曝光回调
                loaderListener?.onAdSdkExpose()
            }

            override fun onAdLoaded() {
                adLog("$TAG, onAdLoaded loadOut:$loadOut responseInfo:${adView.responseInfo}")
                // Ignored after an earlier failure, load or clear.
                if (loadOut) {
                    return
                }
                loadOut = true
                // 广告拉取成功回调
                loaderListener?.onAdLoadSuccess(mAdView)
                // The listener is notified before the view is attached, and the container is
                // emptied so only this banner shows.
                adContainer.removeAllViews()
                adContainer.addView(mAdView, AdUtils.getBannerLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            override fun onAdOpened() {
                adLog("$TAG, onAdOpened")
            }
        }
        // Results arrive only through the adListener set above.
        adView.loadAd(adRequest)
    }
}
