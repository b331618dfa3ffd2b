/*
 * Runs one ad fetch for a slot through AdSdkHttpManager, with an optional timeout, and turns the
 * async result into at most one listener outcome. requestIn makes each instance single-use, and
 * requestOut records that an outcome has already been delivered. Whichever of success, failure or
 * clear comes first is reported, and later ones are dropped. When needCache is true, the slot's
 * cached ad is loaded up front. It is passed along with empty and failure outcomes and appended to
 * success lists.
 */
package com.oblatix.adsdk.biz.request

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.manager.AdSdkHttpManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.http.resp.AdvertisementInfoResp
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.exception.AdSDKException
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

open class CommonAdRequest(
    private val slotId: Int,
    private val bid: String,
    private var listener: AdRequestListener?
): BaseTaskManager(), OblatixAdRequest {

    /**
     * Set when a request starts and never reset, so a second requestAd call does nothing.
     */
    private var requestIn = false
    private var requestOut = false
    private var cacheAd: AdvertisementInfo? = null

    override fun requestAd(timeOut: Long, needCache: Boolean) {
        requestAd(null, timeOut, needCache)
    }

    override fun requestAd(biddingExtInfo :String?, timeOut: Long, needCache: Boolean) {
        if (requestIn || !valid) {
            adLog("requestAd requestIn:$requestIn, valid:${valid}")
            return
        }
        requestIn = true
        listener?.onAdRequestStart()
        // The cache is read before the network call, so it is ready as a fallback for whatever
        // outcome arrives.
        if (needCache) {
            cacheAd = AdUtils.getCacheAd(slotId)
        }
        var observable = AdSdkHttpManager.getInstance()
            .getAdvertisement(slotId, bid, biddingExtInfo)
        // A value of 0 or less leaves the request unbounded. For example, 3000 makes the
        // observable fail with a TimeoutException after 3 s, which onRequestAdFail reports as a
        // timeout.
        if (timeOut > 0) {
            observable = observable.timeout(timeOut, TimeUnit.MILLISECONDS)
            adLog("requestAd timeout: $timeOut")
        }
        subscribeAsync(observable, {
            onRequestAdSuccess(it)
        }, {
            onRequestAdFail(it)
        })
    }

    /**
     * Dropping the listener after the fallback callback means a result that arrives late reaches
     * nobody.
     */
    override fun clear() {
        if (requestIn && !requestOut) {
            // 请求尚未返回就被清理，兜底回调失败
            requestOut = true
            listener?.onAdRequestFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR,"ad biz error clear ", null)
        }
        listener = null
        release()
    }

    private fun onRequestAdFail(it: Throwable) {
        if (requestOut) {
            return
        }
        adLog("requestAd error, msg: ${it.message}")
        requestOut = true
        // The network is checked first, so a timeout while offline is reported as a network error,
        // not a timeout.
        if (!Utils.isNetworkAvailable(OblatixAdDataInstance.application)) {
            listener?.onAdRequestFail(OblatixAdErrorCode.AD_REQUEST_NETWORK_ERROR, it.message ?: it.toString(), cacheAd)
            return
        }
        if (it is AdSDKException) {
            // Server error codes are shifted by AD_HTTP_ERROR_BASE before they are reported.
            listener?.onAdRequestFail(it.errorCode + OblatixAdErrorCode.AD_HTTP_ERROR_BASE, it.resultDes ?: "ad request error", cacheAd)
        } else if (it is TimeoutException) {
            listener?.onAdRequestFail(OblatixAdErrorCode.AD_REQUEST_TIMEOUT_ERROR, it.toString(), cacheAd)
        } else {
            listener?.onAdRequestFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, it.message ?: it.toString(), cacheAd)
        }
    }

    private fun onRequestAdSuccess(it: AdvertisementInfoResp) {
        if (requestOut) {
            return
        }
        adLog("requestAd success")
        requestOut = true
        // With no ad lists, an RTB block counts as success only if its adsMap is non-empty or it
        // has a default; otherwise the result is empty.
        if (it.ad == null && it.sub_ad == null) {
            if (it.adRtbInfo != null) {
                val adsMap = it.adRtbInfo?.adsMap
                val adDefaultInfo = it.adRtbInfo?.adDefaultInfo
                if (adsMap?.isNotEmpty() == true || adDefaultInfo != null) {
                    listener?.onRtbInfoRequestSuccess(it.adRtbInfo!!)
                } else {
                    listener?.onAdRequestEmpty(cacheAd)
                }
            } else {
                listener?.onAdRequestEmpty(cacheAd)
            }
            return
        }
        // Sub ads are appended to the main ad list, and this may change the response's own list in
        // place.
        val ads = it.ad ?: ArrayList()
        it.sub_ad?.let { subAds -> ads.addAll(subAds) }
        if (ads.isEmpty() && it.default_ad == null) {
            listener?.onAdRequestEmpty(cacheAd)
        } else {

            // The cached ad is appended last unless the first ad has adPositionType 2. For
            // example, [A] with cache C becomes [A, C].
            if (cacheAd != null && ads.firstOrNull()?.adPositionType != 2) {
                ads.add(cacheAd!!)
            }
            listener?.onAdRequestSuccess(ads, it.default_ad)

        }
    }

}
