/*
 * Success callback for a GIF image load. It hands a GifDrawable to
 * OblatixAdResourceLoader.onLoadGifDrawableSuccess so the GIF can be shown in the view.
 */
package com.oblatix.adsdk.res

import android.widget.ImageView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.oblatix.adsdk.ext.adLog

internal class GifImageLoadSuccess(
    private val isSplashImage: Boolean,
    private val url: String,
    private val imageView: ImageView
) : (GifDrawable) -> Unit {

    override fun invoke(resource: GifDrawable) {
        // Splash images ignore the loaded drawable and use the GifDrawable stored in the view's
        // tag.
        if (isSplashImage) {
            adLog("OblatixAdResourceLoader, onNext $url")
            val gifDrawable = imageView.tag
            if (gifDrawable is GifDrawable) {
                // The tag is cleared before forwarding, so a repeated call forwards nothing.
                imageView.tag = null
                OblatixAdResourceLoader.onLoadGifDrawableSuccess(imageView, gifDrawable)
            }
        } else {
            OblatixAdResourceLoader.onLoadGifDrawableSuccess(imageView, resource)
        }
    }
}
