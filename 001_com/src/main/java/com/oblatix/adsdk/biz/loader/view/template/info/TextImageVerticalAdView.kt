/*
 * Shows a native ad with a single image, a title and a subtitle, plus an ad label and a close
 * button, from its own layout inflated when the object is built. Views are found once and handed
 * out by the getters. The loader gets no video slot, and the load callbacks leave the views
 * untouched.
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

internal class TextImageVerticalAdView(activity: Context) : NativeAdView {

    /**
     * No parent is passed to inflate, so the root's layout params take effect only once the caller
     * attaches getRootView().
     */
    private val rootView = LayoutInflater.from(activity).inflate(R.layout.text_image_vertical_ad_view, null, false)

    private val image = rootView.findViewById<ImageView>(R.id.ad_image)

    private val adTip = rootView.findViewById<TextView>(R.id.ad_label)

    private val adClose = rootView.findViewById<ImageView>(R.id.ad_close)

    private val title = rootView.findViewById<TextView>(R.id.ad_title)

    private val subTitle = rootView.findViewById<TextView>(R.id.ad_sub_title)

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int) {
        // do nothing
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

    /**
     * Null tells the caller that this template has no video surface.
     */
    override fun getAdVideoView(): TextureView? {
        return null
    }

    override fun getAdTitleView(): TextView {
        return title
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
