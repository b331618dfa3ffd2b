/*
 * Connects the Oblatix ad SDK to the AnyThink splash mediation framework as a custom splash
 * network. The framework calls either loadCustomNetworkAd or startBiddingRequest, and both parse
 * the extras through initParam and then call loadSplashAd. loadSplashAd initializes the SDK if
 * needed and asks an OblatixAdEngine for a splash ad. The shared adSdkCallBack turns engine events
 * into load, bidding or impression notifications, depending on whether a bidding listener was
 * stored and whether a load has already succeeded. show later places the loaded ad into the given
 * container.
 */
package com.oblatix.adsdk.adapter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.biz.core.OblatixAdEngine
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.callback.AdSdkCallBack
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.Utils
import java.util.UUID

class OblatixATSplashAdapter : CustomSplashAdapter() {

    private var appId: String? = ""
    /**
     * Kept unchanged when slot_id cannot be parsed as an Int, so a bad value silently falls back
     * to this default.
     */
    private var slotId: Int = 303
    private var oblatixAdEngine: OblatixAdEngine? = null
    /**
     * Set only by startBiddingRequest. When it is non-null, onAdLoaded reports a bidding result
     * instead of a plain cache load.
     */
    private var mATBiddingListener:ATBiddingListener? = null
    /**
     * Width and height are in pixels, converted from the dp values in localExtra. They stay 0 when
     * the keys are absent, and they are passed to every ad request.
     */
    private var adViewWidth = 0
    private var adViewHeight = 0
    /**
     * Set on the first successful load and never reset. After that, any onAdFail is reported as a
     * show failure rather than a load failure.
     */
    private var isAdLoaded = false

    /**
     * One callback object serves both loading and showing, so its handlers cannot tell the two
     * phases apart except through isAdLoaded.
     */
    private val adSdkCallBack = object : AdSdkCallBack() {

        override fun onAdLoaded() {

            isAdLoaded = true

            if(mATBiddingListener != null){
                // A missing engine gives 0.0, so a missing engine and a non-positive eCPM both end
                // in load failure code "22".
                val ecpm = oblatixAdEngine?.getECPM()?:0.0
                if(ecpm > 0.0){
                    adLog("OblatixATSplashAdapter, onAdLoaded onC2SBiddingResultWithCache success")
                    val atBiddingNotice:OblatixATBiddingNotice = OblatixATBiddingNotice(oblatixAdEngine)
                    // The bid is reported in RMB cents with a fresh random token. The notice
                    // object wraps the engine so it can receive the win or loss outcome.
                    mATBiddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.success(ecpm, UUID.randomUUID().toString(),atBiddingNotice,ATAdConst.CURRENCY.RMB_CENT),null)
                }else{
                    adLog("OblatixATSplashAdapter, onAdLoaded onC2SBiddingResultWithCache fail")
                    notifyATLoadFail("22","Ad bidding fail")
                }
            }else{
                adLog("OblatixATSplashAdapter, onAdLoaded onAdCacheLoaded")
                if (mLoadListener != null) {
                    mLoadListener?.onAdCacheLoaded()
                }
            }
        }

        // For example, a failure with errorCode 3 before any load reaches the framework as load
        // failure "3".
        override fun onAdFail(errorCode: Int, errorMsg: String) {
            adLog("OblatixATSplashAdapter, onAdFail errorCode:$errorCode errorMsg:$errorMsg")
            if(isAdLoaded){
                mImpressionListener?.onSplashAdShowFail(null)
            }else{
                notifyATLoadFail(errorCode.toString(),errorMsg)
            }
        }

        // Skip, countdown end, close and splash close all map to onSplashAdDismiss, so the
        // framework receives one dismiss for each of these engine events it gets.
        override fun onAdSkip() {
            adLog("OblatixATSplashAdapter, onAdSkip")
            mImpressionListener?.onSplashAdDismiss()

        }

        override fun onAdCountDownFinish() {
            adLog("OblatixATSplashAdapter, onAdCountDownFinish")
            mImpressionListener?.onSplashAdDismiss()
        }

        override fun onAdEmpty() {
            adLog("OblatixATSplashAdapter, onAdEmpty")
            notifyATLoadFail("21","AdSdk load is empty!")
        }

        override fun onAdExposed() {
            adLog("OblatixATSplashAdapter, onAdExposed")
            mImpressionListener?.onSplashAdShow()
        }

        override fun onAdClose(view: View?): Boolean {
            adLog("OblatixATSplashAdapter, onAdClose")
            mImpressionListener?.onSplashAdDismiss()
            // Dismiss is reported whatever value the superclass returns.
            return super.onAdClose(view)
        }

        override fun onAdClick() {
            adLog("OblatixATSplashAdapter, onAdClick")
            mImpressionListener?.onSplashAdClicked()

        }

        override fun onDeeplinkCallback(result: Boolean) {
            adLog("OblatixATSplashAdapter, onDeeplinkCallback $result")
            mImpressionListener?.onDeeplinkCallback(result)
        }

        override fun onSplashAdClose(jumpToMain: Boolean) {
            adLog("OblatixATSplashAdapter, onSplashAdClose jumpToMain:$jumpToMain")
            mImpressionListener?.onSplashAdDismiss()
        }
    }

    /**
     * coldMode is the inverse of hotsplash. Width and height are read from the fields, so
     * initParam must run first.
     */
    private fun createOblatixAdParam(
        position: Int,
        areaId: String,
        hotsplash: Boolean,
        back: AdSdkCallBack? = null
    ): OblatixAdParam {
        return OblatixAdParam.Builder(position)
            .callBack(back)
            .splashAdConfig(OblatixAdSdk.getSplashAdLoadConfig())
            .areaId(areaId)
            .coldMode(!hotsplash)
            .setWidth(adViewWidth)
            .setHeight(adViewHeight)
            .build()
    }

    /**
     * Returns true only when serverExtra holds both app_id and slot_id. Each optional localExtra
     * key is parsed in its own try, so one bad value leaves only that field at its previous value.
     */
    private fun initParam(context : Context, serverExtra: Map<String?, Any?>?, localExtra: Map<String?, Any?>?):Boolean{
        if (serverExtra != null && serverExtra.containsKey("app_id")) {
            appId = serverExtra["app_id"] as String?
            if (serverExtra.containsKey("slot_id")) {
                try{
                    // For example, 1001 or "1001" becomes 1001. A value like "abc" throws
                    // NumberFormatException, which is caught.
                    slotId = serverExtra["slot_id"].toString().toInt()
                }catch (e:Throwable){
                    e.printStackTrace()
                }

                adLog("OblatixATSplashAdapter, initParam appId:$appId, slotId:$slotId")

                try {
                    if (localExtra != null) {
                        if (localExtra.containsKey("timeout")) {
                            val timeout = localExtra["timeout"] as String?
                            if (timeout != null && TextUtils.isDigitsOnly(timeout)) {
                                mFetchAdTimeout = timeout.toInt()
                            }
                        }
                    }
                }catch (e:Throwable){
                    e.printStackTrace()
                }

                try {
                    if (localExtra != null) {
                        if (localExtra.containsKey("key_width")) {
                            // For example, "360" becomes dip2px(context, 360f), which scales the
                            // value by the screen density.
                            adViewWidth = Utils.dip2px(context, localExtra["key_width"].toString().toFloat())
                        }
                    }
                }catch (e:Throwable){
                    e.printStackTrace()
                }

                try {
                    if (localExtra != null) {
                        if (localExtra.containsKey("key_height")) {
                            adViewHeight = Utils.dip2px(context, localExtra["key_height"].toString().toFloat())
                        }
                    }
                }catch (e:Throwable){
                    e.printStackTrace()
                }
                adLog("OblatixATSplashAdapter, initParam timeout:$mFetchAdTimeout, width:$adViewWidth, height:$adViewHeight")

                return true
            }
        }
        return false
    }

    private fun loadSplashAd(context : Context){
        // SDK initialization, engine creation and the load request all run on the main thread,
        // after this method has already returned.
        postOnMainThread {
            //判断是否需要初始化
            val currentAppId = appId
            // The SDK is initialized lazily, with the application context and only when it is not
            // yet initialized and appId is non-empty.
            if(!OblatixAdSdk.isInitSuccess() && !currentAppId.isNullOrEmpty() && context.applicationContext is Application){
                OblatixAdSdk.init(context.applicationContext as Application, OblatixAdSdk.createOblatixAdConfig(currentAppId))
            }

            if(OblatixAdSdk.isInitSuccess()){
                // The engine is reused across loads and is recreated only after destory.
                if(oblatixAdEngine == null){
                    oblatixAdEngine = OblatixAdEngine(context)
                }
                // Loads with an empty areaId and hotsplash false, which means cold mode.
                oblatixAdEngine?.loadSplashAd(createOblatixAdParam(slotId, "", false, adSdkCallBack))
            }else{
                notifyATLoadFail("5","AdSdk is not init success!")
            }
        }
    }

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtra: Map<String?, Any?>?,
        localExtra: Map<String?, Any?>?
    ) {
        adLog("OblatixATSplashAdapter, loadCustomNetworkAd")

        // An exception here is only printed, and no load failure is sent for it.
        try {
            if(initParam(context,serverExtra,localExtra)){
                loadSplashAd(context)
            }else{
                notifyATLoadFail("5","app_id or slot_id is empty!")
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun destory() {
        adLog("OblatixATSplashAdapter, destory")
        // After this, isAdReady returns false and show does nothing until a new load creates
        // another engine.
        oblatixAdEngine?.destory()
        oblatixAdEngine = null
    }

    override fun getNetworkPlacementId(): String {
        return slotId.toString()
    }

    override fun getNetworkSDKVersion(): String {
        return OblatixAdSdk.getSdkVersion()
    }

    override fun isAdReady(): Boolean {
        return oblatixAdEngine?.isAdReady() ?: false
    }

    override fun getNetworkName(): String {
        return "oblatix"
    }

    override fun show(activity: Activity, viewGroup: ViewGroup) {
        adLog("OblatixATSplashAdapter, show")
        postOnMainThread {
            // The activity is not used. If no engine exists, the call does nothing and no show
            // failure is reported.
            oblatixAdEngine?.showAd(viewGroup, adSdkCallBack)
        }
    }

    override fun startBiddingRequest(context: Context, serverExtra: MutableMap<String?, Any?>?, localExtra: MutableMap<String?, Any?>?, biddingListener: ATBiddingListener?):Boolean {
        adLog("OblatixATSplashAdapter, startBiddingRequest")

        // The listener is stored before loading so that onAdLoaded takes the bidding path. The
        // method returns true even when the parameters are missing and a load failure was sent.
        if(initParam(context,serverExtra,localExtra)){
            mATBiddingListener = biddingListener
            loadSplashAd(context)
        }else{
            notifyATLoadFail("5","app_id or slot_id is empty!")
        }

        return true
    }

    companion object {
        private const val TAG = "OblatixATSplashAdapter"
    }
}
