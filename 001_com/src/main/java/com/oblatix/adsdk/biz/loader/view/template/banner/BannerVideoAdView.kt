/*
 * Banner layout for video ads: a ratio-sized frame holding a TextureView, a tip label and a close
 * button. On load it only sizes the frame from the ad's width and height, ignoring the display
 * type and drawables. The TextureView serves as both the ad container and the video view for
 * callers to render into. It exposes no image views, and page selection does not apply to it.
 */
package com.oblatix.adsdk.biz.loader.view.template.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.BannerAdView
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioDatumMode
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioFrameLayout
import com.oblatix.adsdk.biz.param.DisplayType

class BannerVideoAdView(activity: Context) : BannerAdView {
    override val rootView = LayoutInflater.from(activity).inflate(R.layout.banner_video_ad_view, null, false)
    /**
     * A getter because adVideo is declared below; an initializer would read it while it is still
     * null.
     */
    override val adContainer: View
        get() = adVideo
    private val videoContainer = rootView.findViewById<RatioFrameLayout>(R.id.video_container)
    private val adVideo = rootView.findViewById<TextureView>(R.id.ad_video)
    private val adTip = rootView.findViewById<TextView>(R.id.ad_label)
    private val adClose = rootView.findViewById<ImageView>(R.id.ad_close)

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int, resource: List<Drawable>?) {
        // The ratio is applied to the enclosing frame, not to the TextureView, with width as the
        // datum mode.
        videoContainer.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)
    }

    override fun onAdLoadFail() {

    }

    /**
     * Left empty because a single video has no pages to select.
     */
    override fun setOnItemSelectListener(listener: BannerAdView.OnItemSelectListener) {

    }

    /**
     * No image views are exposed, since this layout shows video only.
     */
    override fun getAdImageView(): List<ImageView> {
        return emptyList()
    }

    override fun getAdTitleView(): TextView? {
        return null
    }

    override fun getAdSubTitleView(): TextView? {
        return null
    }

    override fun getAdTipView(): List<TextView> {
        return ArrayList<TextView>().apply {
            add(adTip)
        }
    }

    override fun getAdVideoView(): TextureView? {
        return adVideo
    }

    override fun getCloseButton(): ImageView {
        return adClose
    }
}
