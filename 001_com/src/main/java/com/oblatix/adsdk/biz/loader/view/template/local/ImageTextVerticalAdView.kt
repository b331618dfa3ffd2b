/*
 * Inflates a vertical image-plus-title ad layout and exposes one image, a title, a tip label and a
 * close button; subtitle and video return null, so callers get no view for those slots. Both load
 * callbacks leave the layout as inflated.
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

class ImageTextVerticalAdView(activity: Context) : NativeAdView {

    /**
     * No parent is given, so the root element's layout_ attributes are ignored until the view is
     * added to a container.
     */
    private val rootView: View = LayoutInflater.from(activity)
        .inflate(R.layout.image_text_vertical_ad_view, null, false)
    private val image: ImageView = rootView.findViewById(R.id.ad_image)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)
    private val title: TextView = rootView.findViewById(R.id.ad_title)

    override fun getAdImageView(): List<ImageView> {
        return ArrayList<ImageView>().apply {
            add(image)
        }
    }

    override fun getAdVideoView(): TextureView? {
        return null
    }

    override fun getAdTitleView(): TextView {
        return title
    }

    /**
     * Null here, unlike the horizontal template, since this class binds no subtitle view.
     */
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
