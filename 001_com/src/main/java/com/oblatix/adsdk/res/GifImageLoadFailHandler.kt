/*
 * Failure callback for a GIF image load. It forwards the context, target view, URL and error to
 * OblatixAdResourceLoader.onLoadImageFail.
 */
package com.oblatix.adsdk.res

import android.content.Context
import android.widget.ImageView
import com.oblatix.adsdk.data.model.AdvertisementInfo

internal class GifImageLoadFailHandler(
    private val context: Context,
    private val imageView: ImageView,
    private val advertisementInfo: AdvertisementInfo?,
    private val url: String
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        // A null ad info is passed as cacheRes false.
        OblatixAdResourceLoader.onLoadImageFail(context, imageView, advertisementInfo?.cacheRes ?: false, url, it)
    }
}
