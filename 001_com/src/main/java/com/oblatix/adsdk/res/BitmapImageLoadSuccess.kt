/*
 * Success callback for a bitmap image load. It hands a bitmap and its URL to
 * OblatixAdResourceLoader.onLoadBitmapSuccess so the bitmap can be shown in the view.
 */
package com.oblatix.adsdk.res

import android.graphics.Bitmap
import android.widget.ImageView
import com.oblatix.adsdk.ext.adLog

internal class BitmapImageLoadSuccess(
    private val isSplashImage: Boolean,
    private val url: String,
    private val imageView: ImageView
) : (Bitmap) -> Unit {

    override fun invoke(resource: Bitmap) {
        // Splash images ignore the loaded bitmap and use the one stored in the view's tag.
        if (isSplashImage) {
            adLog("OblatixAdResourceLoader, onNext $url")
            val bitmap = imageView.tag
            if (bitmap is Bitmap) {
                // The tag is cleared before forwarding, so a later call finds no Bitmap and
                // forwards nothing.
                imageView.tag = null
                OblatixAdResourceLoader.onLoadBitmapSuccess(imageView, bitmap, url)
            }
        } else {
            OblatixAdResourceLoader.onLoadBitmapSuccess(imageView, resource, url)
        }
    }
}
