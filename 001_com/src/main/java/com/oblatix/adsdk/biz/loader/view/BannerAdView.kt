/*
 * Declares what a banner ad layout must provide. Callers report the load result through onAdLoaded
 * or onAdLoadFail and can register a page-selection listener. They then read back the image, text,
 * video and close views to fill with ad content.
 */
package com.oblatix.adsdk.biz.loader.view

import android.graphics.drawable.Drawable
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.biz.param.DisplayType

interface BannerAdView {
    val rootView: View

    val adContainer: View

    fun onAdLoaded(displayType: DisplayType, width: Int, height: Int, resource: List<Drawable>?)
    fun onAdLoadFail()

    fun setOnItemSelectListener(listener: OnItemSelectListener)

    fun getAdImageView(): List<ImageView>

    fun getAdTitleView(): TextView?

    fun getAdSubTitleView(): TextView?

    fun getAdTipView(): List<TextView>

    fun getAdVideoView(): TextureView?

    fun getCloseButton(): ImageView

    /**
     * Receives the selected item's index, which the pager layout reduces modulo its item count
     * before calling.
     */
    interface OnItemSelectListener {
        fun onItemSelect(position: Int)
    }

}
