/*
 * Loads a Baidu banner ad into the given container and reports the outcome to an AdLoaderListener.
 * loadAd checks the ids and starts Baidu SDK init through SdkClientManager. On init success,
 * initSuccess builds an AdView with this object as its listener and adds it to the container. The
 * loadIn and loadOut flags let the listener receive at most one load result, with later failures
 * sent as render failures. clear ends the flow and destroys the view.
 */
package com.oblatix.adsdk.biz.loader.sdk

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.AdView
import com.baidu.mobads.sdk.api.AdViewListener
import com.baidu.mobads.sdk.api.BDAdConfig
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.biz.loader.AdLoaderListener
import com.oblatix.adsdk.biz.loader.OblatixAdLoader
import com.oblatix.adsdk.biz.manager.PreLoadStateListener
import com.oblatix.adsdk.biz.manager.SdkClientManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.Utils
import org.json.JSONObject

/**
 * @Description: 百度SDK Banner广告实现
 */
class BannerBaiduAdLoader(
    private val activity: Context,
    private val advertisementInfo: AdvertisementInfo,
    private val adContainer: ViewGroup,
    private var loaderListener: AdLoaderListener?
) : BaseTaskManager(),
    OblatixAdLoader, AdViewListener {

    companion object {
        private const val TAG = "BannerBaiduAdLoader"
    }

    private var loadIn = false //内部加载流程，用于判断父类生命周期
    private var loadOut = false //外部加载流程，用于判断业务生命周期

    private var mAdView: AdView? = null // 百度Banner广告
    /**
     * Makes initSuccess run once, so a repeated init success callback does not build a second
     * AdView.
     */
    private var isInitSuccess = false

    override fun clear() {
        if (!valid) {
            return
        }
        adLog("$TAG, clear, loadIn: $loadIn, loadOut: $loadOut")
        // A load that started but has reported no result gets a load failure before the listener
        // is dropped.
        if (loadIn && !loadOut) {
            adLoadFail(OblatixAdErrorCode.AD_RESULT_OVER_BIZ_ERROR, "ad biz error clear ")
        }
        // Setting loadOut and nulling the listener here makes any later SDK callback report
        // nothing.
        loadOut = true
        loaderListener = null
        try {
            mAdView?.destroy()
            mAdView = null
        }catch (e: Throwable){
            e.printStackTrace()
        }
        release()
    }

    override fun closeAd() {
        adContainer.removeAllViews()
    }

    override fun loadAd() {
        // loadIn is never reset in this class, so each instance starts at most one load.
        if (loadIn) {
            return
        }
        if (!valid) {
            return
        }
        loadIn = true
        loaderListener?.onAdLoadStart()
        // An empty appId or adId fails right away, before SDK init.
        if (TextUtils.isEmpty(advertisementInfo.appId) || TextUtils.isEmpty(advertisementInfo.adId)) {
            adLoadFail(OblatixAdErrorCode.AD_SDK_PARAMETER_ERROR, "adId is empty")
            return
        }
        adLog("$TAG, baidu init start")
        SdkClientManager.initBaiduSdk(advertisementInfo.appId, object : BDAdConfig.BDAdInitListener {
            override fun fail() {
                adLog("$TAG, baidu init fail")
                adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd init fail")
            }

            override fun success() {
                adLog("$TAG, baidu init success")
                // Skips building the view if the loader became invalid while init was running.
                if (!valid) {
                    return
                }
                // Any exception while building or attaching the view is reported as a load
                // failure.
                try {
                    initSuccess()
                } catch (e: Throwable) {
                    adLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, "bd loadAd error msg:" + e.message)
                }
            }
        })
    }

    override fun onAdClick(info: JSONObject?) {
        adLog("$TAG, onAdClick $info")
        loaderListener?.onAdSdkClick()
    }

    override fun onAdClose(info: JSONObject?) {
        adLog("$TAG, onAdClose info:$info")
        loaderListener?.onAdClose(mAdView)
    }

    override fun onAdFailed(reason: String?) {
        adLog("$TAG, onAdFailed loadOut:$loadOut reason:$reason")
        adLoadFail(OblatixAdErrorCode.AD_SDK_ERROR_BASE, "baidu onError reason:$reason")
    }

    override fun onAdReady(adView: AdView?) {
        adLog("$TAG, onAdReady")
        // Only the first outcome is reported; once a failure or clear has set loadOut, a late
        // ready callback is dropped.
        if (loadOut) {
            return
        }
        loadOut = true
        loaderListener?.onAdLoadSuccess(adView)
    }

    override fun onAdShow(info: JSONObject?) {
        adLog("$TAG, onAdShow $info")
        loaderListener?.onAdSdkExpose()
    }

    override fun onAdSwitch() {
        adLog("$TAG, onAdSwitch")
    }

    /**
     * Before a result, a failure is a load failure; after one, it is a render failure; if loading
     * never started, nothing is reported. For example, onAdFailed after onAdReady finds loadOut
     * true and calls onAdRenderFail.
     */
    private fun adLoadFail(errorCode: Int, errorMsg: String) {
        when {
            loadIn && !loadOut -> {
                loadOut = true
                loaderListener?.onAdLoadFail(errorCode, errorMsg)
            }
            loadOut -> {
                //这里可能有隐患，要保证渲染失败，整个流程后销毁
                loaderListener?.onAdRenderFail(advertisementInfo, errorCode, errorMsg)
            }
        }
        //最终所有流程需要退出, 但当前载体对象还没有被释放，如果外部还继续触发此方法，不打任何日志
        loaderListener = null
    }

    private fun initSuccess() {
        if (isInitSuccess) return
        isInitSuccess = true
        // 添加adView到容器中，注意Adview需要指定宽高

        val adView = AdView(activity, advertisementInfo.adId)
        mAdView = adView
        // 设置广告状态监听器
        adView.setListener(this)
        // Clears earlier children so the container holds only this banner.
        adContainer.removeAllViews()

        // A container with no size yet reports 0, so width falls back to 320dp and height to 50dp,
        // converted to pixels by Utils.dip2px; 320 divided by 50 gives the 6.4 to 1 banner ratio.
        var containerWidth = adContainer.width
        var containerHeight = adContainer.height
        // banner 广告宽高比 6.4：1
        if (containerWidth <= 0) {
            //当container width <= 0 , 使用默认广告宽度
            containerWidth = Utils.dip2px(activity, 320.0f)
        }
        if (containerHeight <= 0) {
            //当container height <= 0 ,使用默认广告高度
            containerHeight = Utils.dip2px(activity, 50.0f)
        }
        adLog("$TAG, addView containerWidth:$containerWidth containerHeight:$containerHeight")
        adContainer.addView(adView, AdUtils.getBannerLayoutParams(containerWidth, containerHeight))
    }
}
