/*
 * Inflates an interstitial video ad layout at construction and exposes a TextureView for playback,
 * a tip label and a close button, with no images, title or subtitle. After the caller attaches
 * getRootView(), onAdLoaded passes the creative's width and height to the RatioFrameLayout that
 * wraps the video.
 */
package com.oblatix.adsdk.biz.loader.view.template.interstitial

import android.content.Context
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.NativeAdView
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioDatumMode
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioFrameLayout
import com.oblatix.adsdk.biz.param.DisplayType

class InterstitialVideoAdView(activity: Context) : NativeAdView {

    private val rootView: View = LayoutInflater.from(activity)
        .inflate(R.layout.interstitial_video_ad_view, null, false)
    private val videoContainer: RatioFrameLayout = rootView.findViewById(R.id.video_container)
    private val videoView: TextureView = rootView.findViewById(R.id.ad_video)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    override fun getAdImageView(): List<ImageView> {
        // An empty list rather than null, so a caller iterating image views does nothing for this
        // template.
        return emptyList()
    }

    override fun getAdVideoView(): TextureView {
        return videoView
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
        // Only the container gets the ratio; displayType is ignored here, unlike the image
        // template, so no scale type is chosen for the video.
        videoContainer.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)
    }
}
