/*
 * Native ad view made from one inflated layout that exposes a title, a single image and a close
 * button to its NativeAdView caller. Tip, subtitle and video views return null, and both load
 * callbacks do nothing, so the caller binds all content through the returned views.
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

class NewImageTextAdView(activity: Context) : NativeAdView {

    /**
     * Inflated without a parent, so the caller must add rootView to a container, and the root's
     * layout attributes apply only through the params given then.
     */
    private val rootView: View = LayoutInflater.from(activity)
        .inflate(R.layout.layout_new_image_text_ad, null, false)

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
