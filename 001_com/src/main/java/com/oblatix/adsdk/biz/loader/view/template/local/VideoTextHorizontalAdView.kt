/*
 * Inflates a horizontal video-plus-text ad layout: a TextureView for playback, title, subtitle,
 * tip label, close button and a volume switch image. Among these templates only this one overrides
 * getAdVideoVolumeView, handing that switch to the caller; image views are an empty list and both
 * load callbacks leave the layout unchanged.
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

class VideoTextHorizontalAdView(activity: Context) : NativeAdView {

    private val rootView: View = LayoutInflater.from(activity)
        .inflate(R.layout.video_text_horizontal_ad_view, null, false)
    private val video: TextureView = rootView.findViewById(R.id.ad_video)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)
    private val title: TextView = rootView.findViewById(R.id.ad_title)
    private val subTitle: TextView = rootView.findViewById(R.id.ad_sub_title)
    /**
     * Exposed only through getAdVideoVolumeView; this class sets no listener or image on it, so
     * its behavior comes from the caller.
     */
    private val ivVolumeSwitch: ImageView = rootView.findViewById(R.id.iv_volume_switch)


    override fun getAdImageView(): List<ImageView> {
        return emptyList()
    }

    override fun getAdVideoView(): TextureView {
        return video
    }

    /**
     * Declared nullable but always returns the bound view, which construction has already checked
     * is non-null.
     */
    override fun getAdVideoVolumeView(): ImageView? {
        return ivVolumeSwitch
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
