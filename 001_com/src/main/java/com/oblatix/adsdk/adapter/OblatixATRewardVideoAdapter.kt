/*
 * Adapts the oblatix reward-video SDK to the AnyThink mediation framework as a custom reward-video
 * network. Both the plain load entry and the bidding entry read app_id and slot_id through
 * initParam, then loadRewardAd runs on the main thread: it initialises the SDK when needed,
 * creates the engine once and starts a load. The load carries adSdkCallBack, which reports the
 * load result, and a RewardAdListener that forwards playback events to the impression listener.
 * Whether a bidding listener was stored decides if a finished load is reported as a bid price or
 * as a plain cache load.
 */
package com.oblatix.adsdk.adapter

import android.app.Activity
import android.app.Application
import android.content.Context

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.biz.core.OblatixAdEngine
import com.oblatix.adsdk.biz.loader.RewardAdListener
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.callback.AdSdkCallBack
import com.oblatix.adsdk.ext.adLog

import java.util.UUID

class OblatixATRewardVideoAdapter : CustomRewardVideoAdapter() {

    companion object {
        private const val TAG = "OblatixATRewardVideoAdapter"
    }

    private var oblatixAdEngine: OblatixAdEngine? = null
    /**
     * Stays at this value until initParam finds a slot_id key, so getNetworkPlacementId returns it
     * before the first successful parse.
     */
    private var slotId: String = "952"
    private var appId: String? = ""
    /**
     * Set only by startBiddingRequest and never cleared, so every later load on this instance
     * takes the bidding branch in onAdLoaded.
     */
    private var mATBiddingListener: ATBiddingListener? = null

    override fun getNetworkName(): String = "oblatix"

    /**
     * 创建EzvizAdParam
     */
    private fun createOblatixAdParam(
        slotId: String,
        back: AdSdkCallBack? = null
    ): OblatixAdParam {
        // Each call builds a fresh listener, so it only forwards to the impression listener the
        // base class holds when the event fires.
        return OblatixAdParam.Builder().setSlotId(slotId)
            .callBack(back)
            .setRewardAdListener(object : RewardAdListener {
                override fun onADClick() {
                    adLog("$TAG, onADClick")
                    mImpressionListener?.onRewardedVideoAdPlayClicked()
                }

                // Closing and skipping the video are both reported as a close.
                override fun onADClose(adRequestId: String) {
                    adLog("$TAG, onADClose")
                    mImpressionListener?.onRewardedVideoAdClosed()
                }

                // Expose, load and error events are only logged and are not passed on to AnyThink.
                override fun onADExpose() {
                    adLog("$TAG, onADExpose")
                }

                override fun onADLoad() {
                    adLog("$TAG, onADLoad")
                }

                override fun onDeeplinkCallback(success: Boolean) {
                    adLog("$TAG, onDeeplinkCallback " + success)
                    mImpressionListener?.onDeeplinkCallback(success)
                }

                override fun onError(erroCode: Int, errorMsg: String) {
                    adLog("$TAG, onError " + erroCode + " " + errorMsg)
                }

                override fun onReward(adRequestId: String) {
                    adLog("$TAG, onReward")
                    mImpressionListener?.onReward()
                }

                override fun onVideoComplete() {
                    adLog("$TAG, onVideoComplete")
                    mImpressionListener?.onRewardedVideoAdPlayEnd()
                }

                override fun onVideoFailed(errorCode: Int, errorMsg: String) {
                    adLog("$TAG, onVideoFailed " + errorCode + " " + errorMsg)
                    mImpressionListener?.onRewardedVideoAdPlayFailed(errorCode.toString(), errorMsg)
                }

                override fun onVideoSkip() {
                    adLog("$TAG, onVideoSkip")
                    mImpressionListener?.onRewardedVideoAdClosed()
                }

                override fun onVideoStart() {
                    adLog("$TAG, onVideoStart")
                    mImpressionListener?.onRewardedVideoAdPlayStart()
                }
            }).build()
    }

    /**
     * 初始化参数
     */
    private fun initParam(serverExtra: Map<String, Any>?): Boolean {
        // Both keys must be present to return true, but a present app_id whose value is null is
        // accepted. In that case loadRewardAd can only succeed if the SDK is already initialised;
        // otherwise it fails with code "5".
        if (serverExtra != null && serverExtra.containsKey("app_id")) {
            appId = serverExtra["app_id"] as String?
            if (serverExtra.containsKey("slot_id")) {
                try {
                    slotId = serverExtra["slot_id"].toString()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                adLog("$TAG, initParam appId:$appId, slotId:$slotId")
                return true
            }
        }
        return false
    }

    /**
     * 加载激励视频广告
     *
     * UI线程执行
     */
    private fun loadRewardAd(context: Context) {
        postOnMainThread {

            // A local copy lets isNullOrEmpty smart-cast appId to a non-null String for
            // createOblatixAdConfig.
            val appId = appId
            val sdk = OblatixAdSdk
            if (!sdk.isInitSuccess()) {
                if (!appId.isNullOrEmpty()) {
                    // SDK init is attempted only when the application context really is an
                    // Application; otherwise the check below fails the load.
                    if (context.applicationContext is Application) {
                        sdk.init(
                            context.applicationContext as Application,
                            sdk.createOblatixAdConfig(appId)
                        )
                    }
                }
            }

            if (!sdk.isInitSuccess()) {
                notifyATLoadFail("5", "AdSdk is not init success!")
                return@postOnMainThread
            }

            // The engine is reused across loads until destory clears it. Its context is the one
            // passed to the first load after creation.
            if (oblatixAdEngine == null) {
                oblatixAdEngine = OblatixAdEngine(context)
            }

            oblatixAdEngine?.loadRewardAd(createOblatixAdParam(slotId, adSdkCallBack))
        }
    }

    /**
     * AdSdkCallBack
     */
    private val adSdkCallBack = object : AdSdkCallBack() {
        override fun onAdEmpty() {
            adLog("$TAG, onAdEmpty")
            notifyATLoadFail("21", "AdSdk load is empty!")
        }

        override fun onAdFail(errorCode: Int, errorMsg: String) {
            adLog("$TAG, onAdFail errorCode:$errorCode errorMsg:$errorMsg")
            notifyATLoadFail(errorCode.toString(), errorMsg)
        }

        override fun onAdLoaded() {
            if (mATBiddingListener != null) {
                // A missing engine counts as price 0.0, which leads to the bidding-fail path.
                val price = oblatixAdEngine?.getECPM() ?: 0.0
                if (price > 0.0) {//price>0，竞价成功
                    adLog("$TAG, onAdLoaded onC2SBiddingResultWithCache success")
                    val biddingNotice = OblatixATBiddingNotice(oblatixAdEngine)
                    // For example, an eCPM of 150.0 is reported as a 150-cent bid, tagged with a
                    // new random token.
                    mATBiddingListener?.onC2SBiddingResultWithCache(
                        ATBiddingResult.success(
                            price,
                            UUID.randomUUID().toString(),
                            biddingNotice,
                            ATAdConst.CURRENCY.RMB_CENT//单位：分
                        ), null
                    )
                } else {
                    //竞价失败
                    adLog("$TAG, onAdLoaded onC2SBiddingResultWithCache bidding fail")
                    notifyATLoadFail("22", "Ad bidding fail")
                }
            } else {
                adLog("$TAG, onAdLoaded onAdCacheLoaded")
                // Reached only when no bidding listener was ever set, as in a plain
                // loadCustomNetworkAd flow.
                mLoadListener?.onAdCacheLoaded()
            }
        }
    }

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtra: Map<String?, Any>?,
        localExtra: Map<String?, Any>?
    ) {
        adLog("$TAG, loadCustomNetworkAd")
        try {
            // The unchecked cast only re-types the map's keys from String? to String. Exceptions
            // thrown inside this try are printed and not reported to AnyThink.
            @Suppress("UNCHECKED_CAST")
            if (initParam(serverExtra as Map<String, Any>?)) {
                loadRewardAd(context)
            } else {
                notifyATLoadFail("5", "app_id or slot_id is empty!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show(activity: Activity) {
        adLog("$TAG, show")
        postOnMainThread {
            // The same adSdkCallBack is passed, so an onAdFail raised during show also goes
            // through notifyATLoadFail.
            oblatixAdEngine?.showAd(activity, adSdkCallBack)
        }
    }

    override fun isAdReady(): Boolean {
        // Returns false when there is no engine, such as before a load or after destory.
        return oblatixAdEngine?.isAdReady() == true
    }

    override fun destory() {
        adLog("$TAG, destory")
        oblatixAdEngine?.destory()
        // Clearing the field makes the next loadRewardAd build a new engine.
        oblatixAdEngine = null
    }

    override fun startBiddingRequest(
        context: Context,
        serverExtra: Map<String?, Any>?,
        localExtra: Map<String?, Any>?,
        biddingListener: ATBiddingListener?
    ): Boolean {
        adLog("$TAG, startBiddingRequest")
        // The listener is stored before loading so that onAdLoaded reports a bid price instead of
        // a cache load.
        mATBiddingListener = biddingListener

        @Suppress("UNCHECKED_CAST")
        if (initParam(serverExtra as Map<String, Any>?)) {
            loadRewardAd(context)
        } else {
            notifyATLoadFail("5", "app_id or slot_id is empty!")
        }
        // Returns true even when parameter parsing fails; that failure is signalled only through
        // notifyATLoadFail.
        return true
    }

    override fun getNetworkPlacementId(): String = slotId.toString()
    override fun getNetworkSDKVersion(): String = OblatixAdSdk.sdkVersion
}
