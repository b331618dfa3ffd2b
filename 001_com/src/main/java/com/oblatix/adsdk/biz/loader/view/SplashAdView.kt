/*
 * Declares what a splash ad layout must provide: a load callback carrying size, countdown and
 * display flags, countdown tick and stop calls, release, and getters for the views the ad is drawn
 * into.
 */
package com.oblatix.adsdk.biz.loader.view

import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

interface SplashAdView {
    val rootView: View
    fun onAdLoaded(
        fullScreen: Boolean,
        api: Boolean,
        oblatix: Boolean,
        sourceWidth: Int,
        sourceHeight: Int,
        countDown: Int,
        contentShowFlag: Int,
        clickAreaLimitFlag: Int,
        label: String? = "",
        showImage: Boolean = false
    )

    fun onAdLoadFail()
    fun onAdTick(countDown: Int)
    fun stopTick()

    fun getAdSdkContainer(): ViewGroup

    fun getAdImageView(): ImageView

    /**
     * Defaults to null, so layouts without video or volume control need not override these
     * getters.
     */
    fun getAdVideoView(): TextureView? = null

    fun getAdSkipView(): View

    fun release()

    fun getAdVideoVolumeView(): ImageView? = null
}
