/*
 * Inflates a full-image ad layout and exposes one image, a tip label and a close button; title,
 * subtitle and video return null. onAdLoaded and onAdLoadFail leave the layout unchanged, so size
 * and scaling come only from the layout XML.
 */
package com.oblatix.adsdk.biz.loader.view.template.local

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.param.DisplayType

class FullImageAdView(activity: Context) : NativeAdView {

    /**
     * Inflated with no parent, so the root element's layout_ attributes take effect only when a
     * caller adds it to a container.
     */
    private val rootView: View = LayoutInflater.from(activity)
        .inflate(R.layout.full_image_ad_view, null, false)
    /**
     * A missing id fails construction, since the non-null property rejects a null lookup.
     */
    private val image: ImageView = rootView.findViewById(R.id.ad_image)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    override fun getAdImageView(): List<ImageView> {
        return ArrayList<ImageView>().apply {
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

    override fun getCloseButton(): ImageView {
        return adClose
    }

    override fun onAdLoadFail() {

    }

    override fun getRootView(): View {
        return rootView
    }

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {

    }
}
