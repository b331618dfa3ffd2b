/*
 * Shows a video native ad made of a TextureView, a title, a subtitle, an ad label and a close
 * button, all found once in a layout inflated at construction. It is the only template here whose
 * image list is empty and whose video getter is non-null, so the loader gets a video surface
 * instead of image slots. The load callbacks change nothing.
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

internal class TextVideoVerticalAdView(activity: Context) : NativeAdView {

    private val rootView = LayoutInflater.from(activity).inflate(R.layout.text_video_vertical_ad_view, null, false)

    private val video = rootView.findViewById<TextureView>(R.id.ad_video)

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

    /**
     * Returns an empty list rather than null, so callers that iterate over image slots simply do
     * nothing.
     */
    override fun getAdImageView(): List<ImageView> {
        return emptyList()
    }

    override fun getAdVideoView(): TextureView {
        return video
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

    /**
     * Adds no volume control of its own and defers to the NativeAdView default.
     */
    override fun getAdVideoVolumeView(): ImageView? {
        return super.getAdVideoVolumeView()
    }

    override fun getCloseButton(): ImageView {
        return adClose
    }
}
