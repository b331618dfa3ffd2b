/*
 * Connects an external native-ad SDK to the AnyThink custom native adapter interface, for both
 * plain loads and client-side bidding. Both entry points read app_id, slot_id and optional type,
 * width and height from serverExtra through initParam, then loadNativeAd initializes the SDK if
 * needed and asks an OblatixAdEngine for a native ad. When the ad loads, the code reports either a
 * cached bid through the stored ATBiddingListener or a cache load through mLoadListener.
 * adSdkCallBack forwards failures, impressions, clicks, closes and deeplink results. Failure paths
 * call destory, so the next load builds a new engine.
 */
package com.oblatix.adsdk.adapter

import android.app.Application
import android.content.Context
import android.view.View
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.biz.NativeAdLoadCallback
import com.oblatix.adsdk.biz.NativeAdLoader
import com.oblatix.adsdk.biz.NativeAdType
import com.oblatix.adsdk.biz.core.OblatixAdEngine
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.callback.AdSdkCallBack
import com.oblatix.adsdk.ext.adLog
import java.util.UUID

class OblatixATNativeAdapter : CustomNativeAdapter() {
    companion object {
        private const val TAG = "OblatixATNativeAdapter"
    }

    private var appId: String? = ""
    /**
     * getNetworkPlacementId returns this default until initParam replaces it with the slot_id
     * value.
     */
    private var slotId = "102"
    /**
     * createOblatixAdParam maps 1 to DRAW_AD, 2 to FEED_AD, and any other value to UNKNOWN.
     */
    private var type = 0
    /**
     * Width and height stay 0 unless serverExtra supplies values that parse as Int.
     */
    private var width = 0
    private var height = 0
    /**
     * Set only by startBiddingRequest. Whether it is null decides if onAdLoaded reports a bid
     * result or a plain cache load.
     */
    private var mATBiddingListener: ATBiddingListener? = null
    /**
     * Created lazily in loadNativeAd and reused until destory clears it.
     */
    private var oblatixAdEngine: OblatixAdEngine? = null
    /**
     * Created when an ad loads. adSdkCallBack reaches it through safe calls, so events that arrive
     * before a load are dropped.
     */
    private var mOblatixATNativeAd: OblatixATNativeAd? = null

    override fun getNetworkPlacementId(): String {
        return slotId.toString()
    }

    override fun getNetworkSDKVersion(): String {
        return OblatixAdSdk.getSdkVersion()
    }

    override fun getNetworkName(): String {
        return "oblatix"
    }

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtra: Map<String, Any>?,
        localExtra: Map<String, Any>?
    ) {
        adLog("$TAG, loadCustomNetworkAd")
        // Exceptions from parsing or starting the load are printed and not rethrown.
        try {
            if (initParam(serverExtra)) {
                loadNativeAd(context)
            } else {
                notifyATLoadFail("5", "app_id or slot_id is empty!")
                destory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun startBiddingRequest(
        context: Context,
        serverExtra: Map<String, Any>?,
        localExtra: Map<String, Any>?,
        biddingListener: ATBiddingListener?
    ): Boolean {
        adLog("$TAG, startBiddingRequest")
        // Stored before loading so that the load callback takes the bidding branch.
        mATBiddingListener = biddingListener
        if (initParam(serverExtra)) {
            loadNativeAd(context)
        } else {
            notifyATLoadFail("5", "app_id or slot_id is empty!")
            destory()
        }
        // Returns true even when the parameters are missing, because that failure is reported
        // through notifyATLoadFail instead.
        return true
    }

    /**
     * Returns true only when both the app_id and slot_id keys exist, although their values may
     * still be empty. A type, width or height that fails to parse is printed and keeps its
     * previous value. For example, {"app_id":"a","slot_id":7,"width":"320"} gives slotId "7",
     * width 320 and height 0.
     */
    private fun initParam(serverExtra: Map<String, Any>?): Boolean {
        if (serverExtra != null && serverExtra.containsKey("app_id")) {
            appId = serverExtra["app_id"] as String?
            if (serverExtra.containsKey("slot_id")) {
                try {
                    slotId = serverExtra["slot_id"].toString()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                if (serverExtra.containsKey("type")) {
                    try {
                        type = serverExtra["type"].toString().toInt()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                if (serverExtra.containsKey("width")) {
                    try {
                        width = serverExtra["width"].toString().toInt()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                if (serverExtra.containsKey("height")) {
                    try {
                        height = serverExtra["height"].toString().toInt()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                adLog("$TAG, initParam appId:${appId}, slotId:${slotId}, width:${width}, height:${height}")
                return true
            }
        }
        return false
    }

    /**
     * Releases the engine and nulls it, so a later loadNativeAd constructs a new one.
     */
    fun destory() {
        adLog("$TAG, destory")
        oblatixAdEngine?.destory()
        oblatixAdEngine = null
    }

    private fun loadNativeAd(context: Context) {
        // The body runs later on the main thread, so both entry points return before the load
        // begins.
        postOnMainThread {
            val tempApId = appId
            // Initializes only when the SDK is not yet initialized and appId is non-empty. If the
            // application context is not an Application, init is skipped and the check below
            // reports failure.
            if (!OblatixAdSdk.isInitSuccess() && !tempApId.isNullOrEmpty()) {
                //这里没有初始化，需要手动初始化
                if (context.applicationContext is Application) {
                    OblatixAdSdk.init(
                        context.applicationContext as Application,
                        OblatixAdSdk.createOblatixAdConfig(tempApId)
                    )
                }
            }

            // Checked again because the init attempt above may not have succeeded.
            if (OblatixAdSdk.isInitSuccess()) {
                if (oblatixAdEngine == null) {
                    oblatixAdEngine = OblatixAdEngine(context)
                }
                // Passing adSdkCallBack as the callback routes the SDK's failure and interaction
                // events to it.
                oblatixAdEngine?.loadNewNativeAd(createOblatixAdParam(context, slotId, adSdkCallBack))
            } else {
                notifyATLoadFail("5", "AdSdk is not init success!")
                destory()
            }
        }
    }

    private fun createOblatixAdParam(
        context: Context,
        slotId: String,
        back: AdSdkCallBack? = null
    ): OblatixAdParam {
        val adType = when (type) {
            1 -> {
                NativeAdType.DRAW_AD
            }

            2 -> {
                NativeAdType.FEED_AD
            }

            else -> {
                NativeAdType.UNKNOWN
            }
        }

        val builder = OblatixAdParam.Builder()
            .setSlotId(slotId)
            .setWidth(width)
            .setHeight(height)
            .setNativeAdType(adType)
            .setNativeAdLoadCallback(object : NativeAdLoadCallback {
                override fun onAdLoad(
                    loader: NativeAdLoader,
                    appId: String?,
                    adId: String?,
                    bid: String,
                    adType: String,
                    width: Int,
                    height: Int
                ) {
                    adLog(
                        "$TAG, onAdLoad, appId: $appId, adId: $adId, bid: $bid, adType: $adType, width: $width, height: $height"
                    )

                }

                // In bidding mode, cpm falls back to 0.0 when there is no engine, and only a
                // positive cpm is submitted, in RMB cents with a random UUID token. For example, a
                // cpm of 0.0 reports error "22" and destroys the engine.
                override fun onAdLoaded(loader: NativeAdLoader) {
                    if (mATBiddingListener != null) {
                        var cpm = oblatixAdEngine?.getECPM() ?: 0.0
                        if (cpm > 0) {
                            adLog("$TAG, onAdLoaded onC2SBiddingResultWithCache success")
                            mOblatixATNativeAd = OblatixATNativeAd(context, loader)
                            mATBiddingListener?.onC2SBiddingResultWithCache(
                                ATBiddingResult.success(
                                    cpm,
                                    "${UUID.randomUUID()}",
                                    OblatixATBiddingNotice(oblatixAdEngine), ATAdConst.CURRENCY.RMB_CENT
                                ), mOblatixATNativeAd
                            )
                        } else {
                            adLog("$TAG, onAdLoaded onC2SBiddingResultWithCache fail")
                            notifyATLoadFail("22", "Ad bidding fail")
                            destory()
                        }
                    } else {
                        adLog("$TAG, onAdLoaded onAdCacheLoaded")
                        mOblatixATNativeAd = OblatixATNativeAd(context, loader)
                        mLoadListener?.onAdCacheLoaded(mOblatixATNativeAd)
                    }
                }

                // These two methods only log. In this class, failure notices to the mediation
                // layer come from adSdkCallBack.
                override fun onError(code: Int, msg: String) {
                    adLog("$TAG, onError, code: $code, msg: $msg")
                }

                override fun onNoAdData() {
                    adLog("$TAG, onNoAdData")
                }

            })
            .callBack(back)

        return builder.build()
    }

    /**
     * Receives SDK events for the current load. Empty or failed loads end the adapter's load and
     * release the engine, while interaction events are forwarded to the loaded ad object.
     */
    private val adSdkCallBack = object : AdSdkCallBack() {
        override fun onAdFail(errorCode: Int, errorMsg: String) {
            adLog("$TAG, onAdFail errorCode:${errorCode} errorMsg:${errorMsg}")
            notifyATLoadFail(errorCode.toString(), errorMsg)
            destory()
        }

        override fun onAdExposed() {
            adLog("$TAG, onAdExposed")
            mOblatixATNativeAd?.notifyAdImpression()
        }

        override fun onAdClose(view: View?): Boolean {
            adLog("$TAG, onAdClose")
            mOblatixATNativeAd?.notifyAdDislikeClick()
            // Notifies the dislike first, then returns whatever the base implementation decides.
            return super.onAdClose(view)
        }

        override fun onAdClick() {
            adLog("$TAG, onAdClick")
            mOblatixATNativeAd?.notifyAdClicked()
        }

        override fun onDeeplinkCallback(result: Boolean) {
            adLog("$TAG, onDeeplinkCallback ${result}")
            mOblatixATNativeAd?.notifyDeeplinkCallback(result)
        }

        override fun onAdEmpty() {
            adLog("$TAG, onAdEmpty")
            notifyATLoadFail("21", "AdSdk load is empty!")
            destory()
        }

        // Only logs, because the ad object is built in the NativeAdLoadCallback's onAdLoaded.
        override fun onAdLoaded() {
            adLog("$TAG, onAdLoaded")
        }
    }
}
