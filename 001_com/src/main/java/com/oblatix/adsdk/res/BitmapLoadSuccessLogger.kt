/*
 * Bitmap load success callback that only logs the URL and does not use the bitmap.
 */
package com.oblatix.adsdk.res

import android.graphics.Bitmap
import com.oblatix.adsdk.ext.adLog

internal class BitmapLoadSuccessLogger(private val url: String) : (Bitmap) -> Unit {

    override fun invoke(resource: Bitmap) {
        adLog("OblatixAdResourceLoader, $url load success")
    }
}
