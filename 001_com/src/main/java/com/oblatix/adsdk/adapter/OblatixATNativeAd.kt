/*
 * Wraps a NativeAdLoader as an AnyThink custom native ad. The loader's single adView serves as
 * both the icon view and the media view, prepare calls the loader's show with the hosting Activity
 * when one is found, and both clear and destroy release the loader.
 */
package com.oblatix.adsdk.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.unitgroup.api.CustomNativeAd
import com.oblatix.adsdk.biz.NativeAdLoader

/**
 * 萤石融合接入native广告代码实现
 */
class OblatixATNativeAd(val context:Context,val nativeAdLoader: NativeAdLoader) : CustomNativeAd() {

    private var adContainer: FrameLayout? = null// 自渲染广告的容器

    override fun clear(view: View?) {
        nativeAdLoader.destroy()
    }

    override fun destroy() {
        nativeAdLoader.destroy()
    }

    override fun getAdIconView(): View? {
        return nativeAdLoader.adView
    }

    override fun getAdMediaView(vararg objects: Any?): View? {
        return nativeAdLoader.adView
    }

    override fun prepare(
        view: View?,
        nativePrepareInfo: ATNativePrepareInfo?
    ) {
        var activity: Activity? = null
        // An Activity is used only when the view's context is one directly; a wrapped context or a
        // null view passes null to show.
        if (view != null) {
            val context = view.context
            if (context is Activity) {
                activity = context
            }
        }
        nativeAdLoader.show(activity)
    }

    /**
     * Each call builds a new container and replaces the stored one; nothing else in this class
     * reads the field.
     */
    override fun getCustomAdContainer(): ViewGroup? {
        adContainer = FrameLayout(context)
        adContainer!!.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        return adContainer
    }
}
