/*
 * Native ad view inflated from the long image-text layout; it hands the caller a title, one image
 * and a close button. Tip, subtitle and video views are null and the load callbacks are empty, so
 * all content is set by the caller on these views.
 */
package com.oblatix.adsdk.biz.loader.view.template.newnative

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.param.DisplayType

class NewLongImageTextAdView(activity: Context) : NativeAdView {

    /**
     * Inflated with no parent; the caller attaches rootView itself and supplies the layout params
     * at that point.
     */
    private val rootView: View = LayoutInflater.from(activity)
        .inflate(R.layout.layout_new_long_image_text_ad, null, false)

    private val adImage: ImageView = rootView.findViewById(R.id.ad_image)
    private val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    override fun getRootView() = rootView

    override fun getAdTipView(): TextView? = null

    override fun getAdSubTitleView(): TextView? = null

    override fun getAdTitleView(): TextView = tvTitle

    override fun getAdImageView(): List<ImageView> = arrayListOf<ImageView>().apply {
        add(adImage)
    }

    override fun getAdVideoView(): TextureView? = null

    override fun getCloseButton(): ImageView = adClose

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {
    }

    override fun onAdLoadFail() {
    }
}
