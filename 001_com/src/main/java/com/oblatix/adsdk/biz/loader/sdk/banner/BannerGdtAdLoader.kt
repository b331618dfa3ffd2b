/*
 * Loads one GDT unified banner ad into a caller-supplied container and relays its lifecycle to an
 * AdLoaderListener. loadAd checks the ids and starts the GDT SDK through SdkClientManager; once it
 * starts, initSuccess builds a UnifiedBannerView and requests an ad. This class is the view's
 * listener, so the receive, no-ad, exposure, click and close callbacks all arrive here. The loadIn
 * and loadOut flags are shared by these callbacks and by adLoadFail to decide which result the
 * caller hears. clear ends the loader: it fails a pending load, drops the listener and destroys
 * the view.
 */
package com.oblatix.adsdk.biz.loader.sdk.banner

import android.app.Activity
import android.view.ViewGroup

import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.biz.param.BannerSize
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError

import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

internal class BannerGdtAdLoader(
    private val activity: Activity,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private val bannerSize: BannerSize,
    private var loaderListener: AdLoaderListener?
) : BaseTaskManager(), OblatixAdLoader, UnifiedBannerADListener {

    companion object {
        private const val TAG = "BannerGdtAdLoader"
    }

    /**
     * loadIn is set once loadAd passes its guard; loadOut is set once the load has a result
     * (success, failure or clear), after which failures count as render failures.
     */
    private var loadIn = false
    private var loadOut = false

    /**
     * These three flags keep exposure, close and render-failure callbacks to at most one each.
     */
    private var isAdExpose = false
    private var isAdStop = false
    private var isAdRenderFail = false
    private var mBannerView: UnifiedBannerView? = null

    /**
     * Guards against a second start callback building a second banner view.
     */
    private var isInitSuccess = false

    override fun loadAd() {
        // loadIn makes loadAd one-shot; a repeated call returns without notifying the listener.
        if (loadIn || !valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        // onAdLoadStart has already fired, so the caller sees start followed by fail.
        if (advertisementInfo.appId.isNullOrEmpty() || advertisementInfo.adId.isNullOrEmpty()) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, gdt init start")
        SdkClientManager.initGdtSdk(activity, advertisementInfo.appId, object : GDTAdSdk.OnStartListener {
            override fun onStartFailed(e: Exception?) {
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${e?.message}")
            }

            override fun onStartSuccess() {
                initSuccess()
            }

        })
    }

    override fun onADLeftApplication() {
        adLog("$TAG, onADLeftApplication")
    }

    override fun onNoAD(error: AdError?) {
        adLog("$TAG, onNoAD loadOut:$loadOut code:${error?.errorCode} msg:${error?.errorMsg}")
        // An SDK code is offset by AD_SDK_ERROR_BASE, e.g. code 5004 becomes AD_SDK_ERROR_BASE +
        // 5004; a null error maps to AD_UNKNOWN_ERROR.
        adLoadFail(
            if (error != null) error.errorCode + OblatixAdErrorCode.AD_SDK_ERROR_BASE else OblatixAdErrorCode.AD_UNKNOWN_ERROR,
            "gdt onNoAD code:${error?.errorCode} msg:${error?.errorMsg}"
        )
    }

    override fun onADReceive() {
        if (loadOut) {
            return
        }
        // A null view passes this check; only a view that reports isValid false fails here.
        if (!(mBannerView?.isValid ?: true)) {
            adLoadFail(OblatixAdErrorCode.AD_UNVALID_ERROR, "gdt sdk ad is not valid")
            return
        }
        // Set before notifying, so any later adLoadFail reports a render failure rather than a
        // load failure.
        loadOut = true
        try {
            mBannerView?.extraInfo?.let {
                val requestId = it["request_id"]
                if (requestId is String) {
                    // 赋值请求广告的request_id
                    advertisementInfo.requestId = requestId
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Success is reported before the view is attached; the container is emptied first so it
        // holds only this banner.
        loaderListener?.onAdLoadSuccess(mBannerView)
        adContainer.removeAllViews()
        val containerWidth = AdUtils.getBannerWidth(activity, bannerSize, adContainer)
        val containerHeight = AdUtils.getBannerHeight(activity, bannerSize, adContainer)
        adLog("$TAG, loadAd containerWidth:$containerWidth containerHeight:$containerHeight")
        adContainer.addView(
            mBannerView,
            AdUtils.getBannerLayoutParams(
                containerWidth,
                containerHeight
            )
        )
    }

    override fun onADExposure() {
        adLog("$TAG, onADExposure")
        // No exposure is reported once a render failure has been sent.
        if (!isAdExpose && !isAdRenderFail) {
            isAdExpose = true
            loaderListener?.onAdSdkExpose()
        }
    }

    override fun onADClicked() {
        adLog("$TAG, onAdClicked")
        loaderListener?.onAdSdkClick()
    }

    override fun onADClosed() {
        adLog("$TAG, onAdClosed")
        if (isAdStop) return
        isAdStop = true
        loaderListener?.onAdClose(mBannerView)
    }

    override fun closeAd() {
        adLog("$TAG, closeAd")
        adContainer.removeAllViews()
    }

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load still waiting for its result is failed here so the caller is not left waiting
        // after the listener is dropped.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        loadOut = true
        loaderListener = null
        try {
            mBannerView?.destroy()
            mBannerView = null
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        release()
    }

    /**
     * Before a result this reports a load failure; after one it reports a single render failure;
     * later calls report nothing. In every case the listener is then dropped, so no further
     * callbacks reach the caller.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        if (loadIn && !loadOut) {
            loadOut = true
            loaderListener?.onAdLoadFail(errorCode, errorMsg)
        } else if (loadOut && !isAdRenderFail) {
            isAdRenderFail = true
            loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
        }
        loaderListener = null
    }

    private fun initSuccess() {
        if (isInitSuccess) return
        isInitSuccess = true
        // The timeout covers only this block, which emits true right after loadAD is issued; the
        // ad's own result comes later through the listener callbacks. An error or timeout here
        // goes to adLoadFail.
        subscribeAsync(Observable.defer {
            var biddingToken: String? = null
            advertisementInfo.biddingInfo?.let { biddingInfo ->
                if (advertisementInfo.biddingFlag && biddingInfo.isNotEmpty()) {
                    try {
                        // A missing token gives an empty string, and malformed JSON is only
                        // logged; both fall through to the constructor without a token.
                        biddingToken = JSONObject(biddingInfo).optString("token")
                        adLog("$TAG, biddingInfo token:$biddingToken")
                    } catch (t: Throwable) {
                        adLog("$TAG, biddingInfo ${t.message}")
                    }
                }
            }
            // 创建 banner 广告组件
            mBannerView = if (biddingToken.isNullOrEmpty()) {
                UnifiedBannerView(
                    activity,
                    advertisementInfo.adId,
                    this,
                )
            } else {
                UnifiedBannerView(
                    activity,
                    advertisementInfo.adId,
                    this,
                    null,
                    biddingToken,
                )
            }
            // Set before loadAD so the request carries these parameters.
            mBannerView?.loadAdParams = AdUtils.getLoadAdParams("banner")
            mBannerView?.setNegativeFeedbackListener {
                adLog("$TAG, onComplainSuccess")
            }
            mBannerView?.loadAD()
            adLog("$TAG, loadAD")
            return@defer Observable.just(true)
        }.timeout(AdUtils.getAdLoadTimeOut(), TimeUnit.SECONDS), doOnError = {
            adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "gdt loadAd error msg:${it.message}")
        })
    }

}
