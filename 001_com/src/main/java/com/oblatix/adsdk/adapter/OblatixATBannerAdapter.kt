/*
 * Bridges the AnyThink banner unit-group API to OblatixAdEngine. The mediation layer calls
 * loadCustomNetworkAd or startBiddingRequest, which parse serverExtra and localExtra into fields
 * and then load on the main thread, first initializing OblatixAdSdk if it has not succeeded yet.
 * Engine events come back through adSdkCallBack. It either reports failure and tears down, or
 * reports success as a client-side bid priced at the engine's eCPM (when a bidding listener was
 * given) or as a plain cache load. Rendering is requested both when getBannerView creates its
 * container and after a load, and is skipped while the container is still null. A class-wide flag
 * set on close blocks loads in every instance until destory runs.
 */
package com.oblatix.adsdk.adapter

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.anythink.banner.unitgroup.api.CustomBannerAdapter
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.biz.core.OblatixAdEngine
import com.oblatix.adsdk.biz.param.BannerSize
import com.oblatix.adsdk.biz.param.OblatixAdParam
import com.oblatix.adsdk.callback.AdSdkCallBack
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.Utils
import java.util.UUID

/**
 * 萤石融合接入banner广告代码实现
 */
class OblatixATBannerAdapter : CustomBannerAdapter() {

    /**
     * Width and height are pixel sizes from localExtra after Utils.dip2px; they stay 0 when absent
     * or unparsable and are passed to the builder as they are.
     */
    private var adViewWidth: Int = 0
    private var adViewHeight: Int = 0
    private var mContext: Context? = null
    private var oblatixAdEngine: OblatixAdEngine? = null
    private var appId: String? = ""
    /**
     * Holds "917" until initParam reads slot_id; getNetworkPlacementId returns whatever value is
     * current.
     */
    private var slotId: String = "917"
    /**
     * Holds the raw size string, such as "300x250", which createOblatixAdParam matches against
     * known banner sizes.
     */
    private var adViewSize: String = ""
    /**
     * Created lazily by getBannerView; while it is null, showAd does nothing.
     */
    private var oblatixAdContainer: FrameLayout? = null
    /**
     * Set only by startBiddingRequest and never cleared here; onAdLoaded uses it to choose between
     * bid reporting and cache-loaded reporting.
     */
    private var mATBiddingListener: ATBiddingListener? = null

    /**
     * Companion state is shared by all instances, so closing one banner stops loads in every
     * adapter until any instance's destory resets it.
     */
    companion object {
        private const val TAG = "OblatixATBannerAdapter"
        //关闭过广告后，在 destory 之前不再接收广告
        private var sCloseAd = false
    }

    /**
     * An unknown or empty size falls back to 320x50: "300x250" gives BANNER_300x250, while
     * "250x250" or "" gives BANNER_320x50. Width and height are set separately, so zeros from
     * initParam reach the builder unchanged.
     */
    private fun createOblatixAdParam(slotId: String, back: AdSdkCallBack? = null): OblatixAdParam {

        val size = when (adViewSize) {
            "320x50" -> BannerSize.BANNER_320x50
            "300x250" -> BannerSize.BANNER_300x250
            "468x60" -> BannerSize.BANNER_468x60
            "728x90" -> BannerSize.BANNER_728x90
            "320x100" -> BannerSize.BANNER_320x100
            else -> BannerSize.BANNER_320x50
        }

        return OblatixAdParam.Builder().setSlotId(slotId) //广告位
            .bannerSize(size).setWidth(adViewWidth)
            .setHeight(adViewHeight)
            .callBack(back).build()
    }

    /**
     * 解析融合层传递的参数
     */
    private fun initParam(context: Context, serverExtra: Map<String?, Any>?, localExtra: Map<String?, Any?>?): Boolean {

        // app_id and slot_id are required: if either key is missing, initParam returns false and
        // both callers report load failure "5". Only the presence of each key is checked.
        if (null != serverExtra && serverExtra.containsKey(OblatixATConstants.APP_ID)) {
            appId = serverExtra[OblatixATConstants.APP_ID] as String?
        } else return false

        if (null != serverExtra && serverExtra.containsKey(OblatixATConstants.SLOT_ID)) {
            try {
                // toString turns a numeric id such as 917 into "917".
                slotId = serverExtra[OblatixATConstants.SLOT_ID].toString()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } else return false

        // size is optional; without it, adViewSize keeps its previous value.
        if (null != serverExtra && serverExtra.containsKey(OblatixATConstants.SIZE)) {
            adViewSize = serverExtra[OblatixATConstants.SIZE].toString()
        }

        adLog("$TAG, initParam appId:$appId, slotId:$slotId, size:$adViewSize")

        try {
            // Dimensions are dp values under key_width and key_height, for example "320" becomes
            // 320.0f and then goes through dip2px. A non-numeric value throws in toFloat and is
            // caught, which leaves the previous value in place.
            if (null != localExtra && localExtra.containsKey("key_width")) {
                adViewWidth = Utils.dip2px(
                    context, localExtra["key_width"].toString().toFloat())
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        try {
            if (null != localExtra && localExtra.containsKey("key_height")) {
                adViewHeight = Utils.dip2px(
                    context, localExtra["key_height"].toString().toFloat())
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        adLog("$TAG, initParam width:$adViewWidth, height:$adViewHeight")
        return true
    }

    override fun loadCustomNetworkAd(context: Context, serverExtra: Map<String?, Any>?, localExtra: Map<String?, Any?>?) {
        adLog("$TAG, loadCustomNetworkAd $sCloseAd")
        // After a close, load requests are dropped without reporting any failure.
        if (sCloseAd) return
        mContext = context
        try {
            if (initParam(context, serverExtra, localExtra)) {
                loadBannerAd(context)
            } else {
                notifyATLoadFail("5", "app_id or slot_id is empty!")
                destory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getNetworkName(): String {
        return "oblatix"
    }

    override fun getNetworkPlacementId(): String {
        return slotId.toString()
    }

    private fun loadBannerAd(context: Context) {
        // Init, engine creation and load are deferred to the main thread, so failures found here
        // are reported after the caller has already returned.
        postOnMainThread(Runnable {

            val currentAppId = appId
            // Init is tried only when the SDK is not yet initialized, an app id is present and the
            // application context is an Application. The flag is read again right after, so an
            // init that hasn't finished by then takes the failure branch.
            if(!OblatixAdSdk.isInitSuccess && !currentAppId.isNullOrEmpty() && context.applicationContext is Application) {
                val config = OblatixAdSdk.createOblatixAdConfig(currentAppId)
                OblatixAdSdk.init(context.applicationContext as Application, config)
            }

            if (OblatixAdSdk.isInitSuccess) {

                // One engine is reused across loads until destory sets it to null.
                if (oblatixAdEngine == null) {
                    oblatixAdEngine = OblatixAdEngine(context)
                }

                oblatixAdEngine?.loadBannerAd(createOblatixAdParam(slotId, adSdkCallBack))
            } else {
                notifyATLoadFail("5", "AdSdk is not init success!")
                destory()
            }
        })
    }

    /**
     * A null container is ignored, which is the case when a load finishes before getBannerView has
     * run.
     */
    private fun showAd(adContainer: FrameLayout?) {
        if (adContainer != null) {
            postOnMainThread(Runnable {

                adLog("$TAG, showAd")

                oblatixAdEngine?.showAd(
                    adContainer,
                    adSdkCallBack
                )
            })
        }
    }

    override fun destory() {
        adLog("$TAG, destory $sCloseAd")
        // Clears the shared close flag, which re-enables loads for all instances, then releases
        // the engine so that the next load builds a new one.
        sCloseAd = false
        oblatixAdEngine?.destory()
        oblatixAdEngine = null
    }

    override fun getBannerView(): View? {
        adLog("$TAG, getBannerView")
        // The container is built once per adapter and only after a load call has stored a context;
        // before that, this returns null.
        if (oblatixAdContainer == null) {
            if (mContext != null) {
                oblatixAdContainer = FrameLayout(mContext!!)
                oblatixAdContainer!!.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
                showAd(oblatixAdContainer!!)
            }
        }
        return oblatixAdContainer
    }

    override fun getNetworkSDKVersion(): String {
        return OblatixAdSdk.sdkVersion
    }

    /**
     * Created at construction; every load and show event from the engine arrives through this one
     * object.
     */
    private val adSdkCallBack = object : AdSdkCallBack() {

        override fun onAdEmpty() {
            adLog("$TAG, onAdEmpty")
            notifyATLoadFail("21", "AdSdk load is empty!")
            destory()
        }

        override fun onAdFail(code: Int, msg: String) {
            adLog("$TAG, onAdFail errorCode:$code errorMsg:$msg")
            notifyATLoadFail(code.toString(), msg)
            destory()
        }

        override fun onAdLoaded() {

            if (null != mATBiddingListener) {
                // A missing engine counts as 0.0 and so takes the failure branch.
                val ecpm: Double = oblatixAdEngine?.eCPM ?: 0.0
                if (ecpm > 0.0) {
                    adLog("$TAG, onAdLoaded onC2SBiddingResultWithCache success")
                    // On success, reports a random UUID token together with a notice object
                    // wrapping the engine, priced in RMB cents.
                    mATBiddingListener?.onC2SBiddingResultWithCache(
                        ATBiddingResult.success(ecpm, UUID.randomUUID().toString(),
                            OblatixATBiddingNotice(oblatixAdEngine), ATAdConst.CURRENCY.RMB_CENT), null)
                    showAd(oblatixAdContainer)
                }else {
                    adLog("$TAG, onAdLoaded onC2SBiddingResultWithCache fail")
                    // An eCPM of 0 or less is reported as load failure "22", and the adapter is
                    // torn down.
                    notifyATLoadFail("22", "Ad bidding fail")
                    destory()
                }
            }else {
                adLog("$TAG, onAdLoaded onAdCacheLoaded")
                // Without a bidding listener, loading counts as a cache load with no price
                // attached.
                mLoadListener?.onAdCacheLoaded()
                showAd(oblatixAdContainer)
            }
        }

        override fun onAdExposed() {
            adLog("$TAG, onAdExposed")
            mImpressionEventListener?.onBannerAdShow()
        }

        override fun onAdClick() {
            adLog("$TAG, onAdClick")
            mImpressionEventListener?.onBannerAdClicked()
        }

        override fun onAdClose(adView: View?): Boolean {
            adLog("$TAG, onAdClose")
            mImpressionEventListener?.onBannerAdClose()
            // Sets the shared flag so that later loads in any instance are refused until destory.
            sCloseAd = true
            return super.onAdClose(adView)
        }

        override fun onDeeplinkCallback(isSuccess: Boolean) {
            adLog("$TAG, onDeeplinkCallback $isSuccess")
            mImpressionEventListener?.onDeeplinkCallback(isSuccess)
        }
    }

    override fun startBiddingRequest(
        context: Context,
        serverExtra: Map<String?, Any>?,
        localExtra: Map<String?, Any?>?,
        biddingListener: ATBiddingListener?
    ): Boolean {
        adLog("$TAG, startBiddingRequest $sCloseAd")
        // Returns false only when a close has blocked loading.
        if (sCloseAd) return false
        mContext = context
        mATBiddingListener = biddingListener
        // Returns true even when params are missing; in that case the failure goes through
        // notifyATLoadFail instead of the return value.
        if (initParam(context, serverExtra, localExtra)) {
            loadBannerAd(context)
        } else {
            notifyATLoadFail("5", "app_id or slot_id is empty!")
            destory()
        }
        return true
    }
}
