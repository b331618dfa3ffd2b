/*
 * Inflates a three-image ad layout with a title, a tip label and a close button; subtitle and
 * video return null. getAdImageView hands the three image views to the caller in layout order, and
 * both load callbacks leave the layout unchanged.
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

class ThreeImageHorizontalAdView(activity: Context) : NativeAdView {

    private val rootView: View = LayoutInflater.from(activity)
        .inflate(R.layout.three_image_horizontal_ad_view, null, false)
    /**
     * Each lookup must find its id with the right view type, or construction throws.
     */
    private val image1: ImageView = rootView.findViewById(R.id.image1)
    private val image2: ImageView = rootView.findViewById(R.id.image2)
    private val image3: ImageView = rootView.findViewById(R.id.image3)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adTitle: TextView = rootView.findViewById(R.id.ad_title)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    /**
     * Order is image1, image2, image3; a caller matching images to views by index fills them in
     * that order, and a fresh list is built on each call.
     */
    override fun getAdImageView(): List<ImageView> {
        return ArrayList<ImageView>().apply {
            add(image1)
            add(image2)
            add(image3)
        }
    }

    override fun getAdVideoView(): TextureView? {
        return null
    }

    override fun getAdTitleView(): TextView {
        return adTitle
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
