/*
 * Image load failure callback that logs the URL with the error's message, or with the throwable's
 * string when the message is null.
 */
package com.oblatix.adsdk.res

import com.oblatix.adsdk.ext.adLog

internal class ImageLoadErrorLogger(private val url: String) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        adLog("OblatixAdResourceLoader, $url load fail:" + (it.message ?: it.toString()))
    }
}
