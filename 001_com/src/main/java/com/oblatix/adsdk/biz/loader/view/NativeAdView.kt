/*
 * Declares what a native ad layout must provide: callbacks for load success and failure, plus
 * getters for the views to fill, where only the root view and the image list are non-null.
 */
package com.oblatix.adsdk.biz.loader.view

import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.biz.param.DisplayType

interface NativeAdView {
    fun getRootView(): View
    fun onAdLoaded(displayType: DisplayType, width: Int, height: Int)
    fun onAdLoadFail()

    fun getAdImageView(): List<ImageView>

    fun getAdTitleView(): TextView?

    fun getAdSubTitleView(): TextView?

    fun getAdTipView(): TextView?

    fun getAdVideoView(): TextureView?

    fun getCloseButton(): ImageView?

    fun getAdVideoVolumeView(): ImageView? = null

}
