/*
 * Banner layout showing one image with a tip label and a close button, inflated from a fixed
 * layout. On load it sizes the image by the ad's width and height and picks a scale type from the
 * display type. It leaves the drawable to whoever fills the view from getAdImageView, and has no
 * pages, so selection listeners are ignored.
 */
package com.oblatix.adsdk.biz.loader.view.template.banner

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.TextureView
import android.widget.ImageView
import android.widget.TextView
import com.oblatix.adsdk.R
import com.oblatix.adsdk.biz.loader.view.BannerAdView
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioDatumMode
import com.oblatix.adsdk.biz.loader.view.template.ratioview.RatioImageView
import com.oblatix.adsdk.biz.param.DisplayType

class BannerImageAdView(activity: Context) : BannerAdView {
    override val rootView = LayoutInflater.from(activity).inflate(R.layout.banner_image_ad_view, null, false)
    /**
     * A getter rather than an initializer, because image is declared below and would still be null
     * when this property is initialized.
     */
    override val adContainer get() = image
    private val image = rootView.findViewById<RatioImageView>(R.id.ad_image)
    private val adTip = rootView.findViewById<TextView>(R.id.ad_label)
    private val adClose = rootView.findViewById<ImageView>(R.id.ad_close)

    override fun onAdLoaded(displayType: DisplayType, width: Int, height: Int, resource: List<Drawable>?) {
        // The resource list is not used here, so this method sets no drawable; it only applies the
        // size ratio, with width as the datum mode.
        image.setRatio(RatioDatumMode.DATUM_WIDTH, width, height)
        // Example: FIT_PARENT stretches with FIT_XY, WRAP_CONTENT_CENTER shrinks with
        // CENTER_INSIDE, and any other type falls back to CENTER_CROP.
        when (displayType) {
            DisplayType.FIT_PARENT -> image.scaleType = ImageView.ScaleType.FIT_XY
            DisplayType.WRAP_CONTENT_CENTER -> image.scaleType = ImageView.ScaleType.CENTER_INSIDE
            else -> image.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun onAdLoadFail() {

    }

    /**
     * Left empty because this layout has a single image and no page changes to report.
     */
    override fun setOnItemSelectListener(listener: BannerAdView.OnItemSelectListener) {

    }

    /**
     * Builds a new one-element list on each call.
     */
    override fun getAdImageView(): List<ImageView> {
        return ArrayList<ImageView>().apply {
            add(image)
        }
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
        return null
    }

    override fun getCloseButton(): ImageView {
        return adClose
    }
}
