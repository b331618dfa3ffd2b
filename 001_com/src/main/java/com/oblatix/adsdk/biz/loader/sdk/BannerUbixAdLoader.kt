/*
 * Loads one banner ad into the given container through one of two SDK paths and reports the result
 * to an AdLoaderListener. loadAd checks its inputs, then in a deferred Observable creates either a
 * UMNBannerAd or a UBiXBannerManager, depending on whether bidding info is present. The SDK
 * listener callbacks then call adLoadSuccess or adLoadFail, and the Observable's timeout turns a
 * missing callback into a failure. The loadIn and loadOut flags keep each loader to a single load
 * with a single result. clear ends an unfinished load as a failure, destroys whichever SDK object
 * exists and releases the task manager.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.content.Context
import android.view.ViewGroup
import android.text.TextUtils

import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import com.ubix.ssp.open.AdError
import com.ubix.ssp.open.AdSize
import com.ubix.ssp.open.banner.UBiXBannerAdListener
import com.ubix.ssp.open.banner.UBiXBannerManager
import com.ubix.ssp.open.manager.UBiXAdManager
import com.ubixnow.adtype.banner.api.UMNBannerAd
import com.ubixnow.adtype.banner.api.UMNBannerListener
import com.ubixnow.adtype.banner.api.UMNBannerParams
import com.ubixnow.core.api.UMNError
import com.ubixnow.core.bean.UMNAdInfo

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

class BannerUbixAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private var loaderListener: AdLoaderListener?
) : BaseTaskManager(), OblatixAdLoader, UBiXBannerAdListener, UMNBannerListener{

    companion object {
        private const val TAG = "BannerGdtAdLoader"
    }
    /**
     * loadIn turns true once loadAd passes its guards. loadOut turns true once a result has been
     * delivered or clear has run, so later callbacks cannot report a second load result.
     */
    private var loadIn = false
    private var loadOut = false
    /**
     * Each load sets only one of these two fields: mBannerManager on the bidding path, mBannerAd
     * otherwise. Callbacks and clear choose the path by checking mBannerManager for null.
     */
    private var mBannerManager: UBiXBannerManager? = null
    private var mBannerAd: UMNBannerAd? = null


    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load that started but has no result yet is reported as failed before the listener is
        // dropped, so the caller is not left waiting.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        // The listener is dropped before destroy, so any callback raised during destroy reaches no
        // one.
        loaderListener = null
        if (mBannerManager != null) {
            try {
                mBannerManager?.destroy()
                mBannerManager = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            try {
                mBannerAd?.destroy()
                mBannerAd = null
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        release()
    }

    override fun closeAd() {
        adContainer.removeAllViews()
    }

    override fun isAdReady(): Boolean {
        return super<OblatixAdLoader>.isAdReady()
    }

    override fun loadAd() {
        if (loadIn) {
            return
        }
        if (!valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        // loadIn is already true at this point, so adLoadFail reports this as a load failure that
        // follows onAdLoadStart.
        if (TextUtils.isEmpty(advertisementInfo.adId) || TextUtils.isEmpty(advertisementInfo.appId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, ubix init start")

        // The ad objects are created only when the Observable is subscribed. never() makes the
        // stream end only through the timeout error, so results arrive through the SDK callbacks
        // and not through the stream.
        val observable = Observable.defer {
            var containerWidth = adContainer.width
            var containerHeight = adContainer.height
            // A container that has not been laid out reports 0 here. Each dimension at or below 0
            // falls back separately: width to 320 dp and height to 50 dp, converted to pixels.
            if (containerWidth <= 0) {
                containerWidth =
                    Utils.dip2px(activity, 320f)
            }
            if (containerHeight <= 0) {
                containerHeight =
                    Utils.dip2px(activity, 50f)
            }
            adLog("$TAG, loadBannerAd containerWidth:$containerWidth containerHeight:$containerHeight")
            // Bidding info is used only when biddingFlag is set. A null or empty value selects the
            // UMN path with init flag false, and a non-empty value selects the UBiX manager path
            // with init flag true.
            var biddingInfo = if (advertisementInfo.biddingFlag) advertisementInfo.biddingInfo else null
            if (biddingInfo.isNullOrEmpty()) {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, false)
                val unitParams = UMNBannerParams.Builder()
                    .setSlotId(advertisementInfo.adId)
                    .setHeight(containerHeight)
                    .setWidth(containerWidth)
                    .build()
                mBannerAd = UMNBannerAd(activity, unitParams, this)
            } else {
                SdkClientManager.initUbixSDK(advertisementInfo.appId, true)
                mBannerManager = UBiXAdManager.createBannerAd()
                mBannerManager?.loadBannerAd(activity, advertisementInfo.adId, AdSize(containerWidth, containerHeight), this)
                mBannerManager?.loadAd()
            }
            adLog("$TAG, loadAd")
            Observable.never<Boolean>()
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS)

        subscribeAsync(observable, onError = {
            if (!loadOut) {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix loadAd error msg:${it.message}")
            }
        })
    }

    override fun onAdClicked() {
        adLog("$TAG, onAdClicked")
        loaderListener?.onAdSdkClick()
    }

    override fun onAdClosed() {
        adLog("$TAG, onAdClosed")
        // Only the manager's view is passed, so on the UMN path this is null.
        loaderListener?.onAdClose(mBannerManager?.bannerView)
    }

    override fun onAdDismiss() {
        adLog("$TAG, onAdDismiss")
        if (mBannerManager != null) {
            loaderListener?.onAdClose(mBannerManager?.bannerView)
        } else {
            loaderListener?.onAdClose(mBannerAd?.bannerView)
        }

    }

    override fun onAdExposed() {
        adLog("$TAG, onAdExposed")
        loaderListener?.onAdSdkExpose()
    }

    override fun onAdExposure() {
        adLog("$TAG, onAdExposure")
        loaderListener?.onAdSdkExpose()
    }

    // SDK error codes are reported offset by 200000; 7 when no code is available
    override fun onAdLoadFailed(adError: AdError?) {
        adLog("$TAG, onAdLoadFailed loadOut:$loadOut code:${adError?.errorCode} msg:${adError?.errorMessage}")
        adLoadFail(if (adError != null) adError.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix onAdLoadFailed code:${adError?.errorCode} msg:${adError?.errorMessage}")
    }

    override fun onAdLoadSucceed() {
        adLoadSuccess()
    }

    override fun onAdLoadSuccess(p0: UMNAdInfo?) {
        adLog("$TAG, onAdLoadSuccess")
        adLoadSuccess()
    }

    override fun onError(umnError: UMNError?) {
        adLog("$TAG, onError loadOut:$loadOut code:${umnError?.code} msg:${umnError?.msg}")
        // The code arrives as a string and is offset only when it is all digits. For example,
        // "4001" becomes 4001 plus AD_SDK_ERROR_BASE, while null, "" or "E1" becomes
        // AD_UNKNOWN_ERROR.
        adLoadFail(umnError?.code.takeIf { !it.isNullOrEmpty() && TextUtils.isDigitsOnly(it) }?.toInt()?.plus(OblatixAdErrorCode.AD_SDK_ERROR_BASE) ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix onError code:${umnError?.code} msg:${umnError?.msg}")
    }

    fun showError(error: UMNError?) {
        adLog("$TAG, showError loadOut:$loadOut code:${error?.code} msg:${error?.msg}")
        adLoadFail(error?.code
            ?.takeIf { it.isNotEmpty() && TextUtils.isDigitsOnly(it) }?.toInt()?.plus(OblatixAdErrorCode.AD_SDK_ERROR_BASE) ?: OblatixAdErrorCode.AD_UNKNOWN_ERROR, "ubix showError code:${error?.code} msg:${error?.msg}")
    }

    /**
     * The first failure during a load goes to onAdLoadFail and closes the load. A failure after
     * loadOut, such as an error that follows success, goes to onAdRenderFail. Before loadAd
     * starts, nothing is reported. In every case the listener is dropped, so it receives no
     * further events.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        when {
            loadIn && !loadOut -> {
                loadOut = true
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
            loadOut -> {
                loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
            }
        }
        loaderListener = null
    }

    /**
     * Repeated success callbacks are ignored. The listener is told before the view is attached.
     * The bidding path adds the manager's view at wrap_content size, while the UMN ad is shown
     * into the container by the SDK object itself.
     */
    private fun adLoadSuccess() {
        if (loadOut) {
            return
        }
        loadOut = true
        adContainer.removeAllViews()
        if (mBannerManager != null) {
            loaderListener?.onAdLoadSuccess(mBannerManager?.bannerView)
            adContainer.addView(
                mBannerManager?.bannerView,
                AdUtils.getBannerLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        } else {
            loaderListener?.onAdLoadSuccess(mBannerAd?.bannerView)
            mBannerAd?.show(adContainer)
        }
    }
}
