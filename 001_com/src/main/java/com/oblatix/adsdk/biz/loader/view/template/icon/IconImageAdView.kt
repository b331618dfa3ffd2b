/*
 * Shows an icon-style native ad made of one image, an ad label and a close button, all inflated
 * from a layout when the object is built. The loader reads these views through the NativeAdView
 * getters. It then calls onAdLoaded with the ad's size and display type, which set the image's
 * ratio and scale type. The title, subtitle and video slots are returned as null.
 */
package com.oblatix.adsdk.biz.loader.view.template.icon

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioDatumMode
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioImageView
import com.oblatix.adsdk.biz.param.DisplayType

internal class IconImageAdView(activity: Context) : NativeAdView {

    /**
     * Inflated with no parent, so the caller must add getRootView() to a container itself.
     */
    private val rootView = LayoutInflater.from(activity).inflate(R.layout.icon_image_ad_view, null, false)

    private val image = rootView.findViewById<RatioImageView>(R.id.ad_image)

    private val adTip = rootView.findViewById<TextView>(R.id.ad_label)

    private val adClose = rootView.findViewById<ImageView>(R.id.ad_close)

    /**
     * Sets the ratio before the scale type. Any display type other than the two named ones falls
     * back to CENTER_CROP, which fills the view and crops whatever overflows.
     */
    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {
        image.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)
        when (displayType) {
            DisplayType.FIT_PARENT -> image.scaleType = ImageView.ScaleType.FIT_XY
            DisplayType.WRAP_CONTENT_CENTER -> image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            else -> image.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun onAdLoadFail() {
        // do nothing
    }

    override fun getRootView(): View {
        return rootView
    }

    override fun getAdImageView(): List<ImageView> {
        return mutableListOf<ImageView>().apply {
            add(image)
        }
    }

    override fun getAdVideoView(): TextureView? {
        return null
    }

    override fun getAdTitleView(): TextView? {
        return null
    }

    override fun getAdSubTitleView(): TextView? {
        return null
    }

    override fun getAdTipView(): TextView {
        return adTip
    }

    override fun getAdVideoVolumeView(): ImageView? {
        return super.getAdVideoVolumeView()
    }

    override fun getCloseButton(): ImageView {
        return adClose
    }
}
