/*
 * Inflates a horizontal image-plus-text ad layout and exposes an image, a title, a subtitle, a tip
 * label and a close button; only video returns null. The caller fills these views itself, and both
 * load callbacks leave the layout untouched.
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

class ImageTextHorizontalAdView(activity: Context) : NativeAdView {

    private val rootView: View = LayoutInflater.from(activity)
        .inflate(R.layout.image_text_horizontal_ad_view, null, false)
    private val image: ImageView = rootView.findViewById(R.id.ad_image)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)
    private val title: TextView = rootView.findViewById(R.id.ad_title)
    private val subTitle: TextView = rootView.findViewById(R.id.ad_sub_title)

    /**
     * Each call builds a new one-element list, so a caller changing the list does not affect later
     * calls.
     */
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
     * Declared non-null, which narrows the interface's nullable return; callers holding the
     * interface type still see it as nullable.
     */
    override fun getAdSubTitleView(): TextView {
        return subTitle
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
