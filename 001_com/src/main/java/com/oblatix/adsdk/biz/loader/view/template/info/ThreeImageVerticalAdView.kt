/*
 * Shows a native ad with three images, a title, a subtitle, an ad label and a close button, all
 * found once in a layout inflated at construction. The loader takes the three image slots from
 * getAdImageView and the text slots from the other getters. onAdLoaded ignores size and display
 * type, and there is no video slot.
 */
package com.oblatix.adsdk.biz.loader.view.template.info

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.param.DisplayType

/**
 * 描述：典型的新闻列表布局，三张图片布局
 *
 */
internal class ThreeImageVerticalAdView(activity: Context) : NativeAdView {

    /**
     * Inflated without a parent, so the caller must attach getRootView() before it can be shown.
     */
    private val rootView = LayoutInflater.from(activity).inflate(R.layout.three_image_vertical_ad_view, null, false)

    private val image1 = rootView.findViewById<ImageView>(R.id.image1)

    private val image2 = rootView.findViewById<ImageView>(R.id.image2)

    private val image3 = rootView.findViewById<ImageView>(R.id.image3)

    private val adTip = rootView.findViewById<TextView>(R.id.ad_label)

    private val adTitle = rootView.findViewById<TextView>(R.id.ad_title)

    private val subTitle = rootView.findViewById<TextView>(R.id.ad_sub_title)

    private val adClose = rootView.findViewById<ImageView>(R.id.ad_close)

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {
        // do nothing
    }

    override fun onAdLoadFail() {
        // do nothing
    }

    override fun getRootView(): View {
        return rootView
    }

    /**
     * The order is fixed as image1, image2, image3, so a caller filling slots by index puts the
     * first picture in image1. A new list is built on each call.
     */
    override fun getAdImageView(): List<ImageView> {
        return mutableListOf<ImageView>().apply {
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

    override fun getAdSubTitleView(): TextView {
        return subTitle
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
