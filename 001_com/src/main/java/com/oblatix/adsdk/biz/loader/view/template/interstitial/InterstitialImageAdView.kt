/*
 * Inflates an interstitial image ad layout at construction and exposes one ratio image, a tip
 * label and a close button through the NativeAdView getters, with null for video, title and
 * subtitle. After the caller attaches getRootView(), onAdLoaded sizes the image from the
 * creative's width and height and picks its scale type from DisplayType.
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
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioImageView
import com.oblatix.adsdk.biz.param.DisplayType

class InterstitialImageAdView(activity: Context) : NativeAdView {

    /**
     * With a null parent the root's layout_ attributes are not applied until a caller adds the
     * view to a container.
     */
    private val rootView: View = LayoutInflater.from(activity)
        .inflate(R.layout.interstitial_image_ad_view, null, false)
    private val image: RatioImageView = rootView.findViewById(R.id.ad_image)
    private val adTip: TextView = rootView.findViewById(R.id.ad_label)
    private val adClose: ImageView = rootView.findViewById(R.id.ad_close)

    override fun getAdImageView(): List<ImageView> {
        return ArrayList<ImageView>().apply {
            add(image)
        }
    }

    override fun getAdVideoView(): TextureView? {
        return null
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
        image.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)
        // Example: a 1000x500 image in a 500x500 view keeps scale 1 under CENTER_CROP and shows
        // the middle 500 px, but is scaled by 0.5 to 500x250 under CENTER_INSIDE.
        when (displayType) {
            DisplayType.FIT_PARENT -> {
                image.scaleType = ImageView.ScaleType.FIT_XY
            }
            DisplayType.WRAP_CONTENT_CENTER -> {
                image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
            else -> {
                //没有特殊要求的类型都使用CROP
                image.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
    }
}
