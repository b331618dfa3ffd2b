/*
 * Cache cleanup task for ad files under the adsdk folder of the external files path. It copies the
 * stored image and splash-video cache-time maps and lets OblatixAdResourceLoader delete expired
 * files listed in them. It then writes the pruned maps back, clears the loader's resource cache
 * and deletes the temp folder. Any throwable is caught and printed, so a failure partway through
 * skips the steps after it.
 */
package com.oblatix.adsdk.res

import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import java.io.File

internal object ClearCacheFileAction : () -> Unit {
    override fun invoke() {
        try {
            val cacheRoot = File(LocalInfo.getExternalFilePath() + "/adsdk/")
            // toMutableMap gives a working copy, and a null stored map skips the image step.
            val cacheImageMap = OblatixAdVariable.AD_IMAGE_CACHE_TIME.get()?.toMutableMap()
            adLog("OblatixAdResourceLoader, cacheImageMap size: ${cacheImageMap?.size ?: 0}")
            if (cacheImageMap != null) {
                val newMap = OblatixAdResourceLoader.clearExpireFile(cacheRoot, cacheImageMap)
                // The stored map is replaced only when clearExpireFile returns a non-null map.
                newMap?.let {
                    adLog("OblatixAdResourceLoader, cacheImageMap new size: ${it.size}")
                    OblatixAdVariable.AD_IMAGE_CACHE_TIME.set(it)
                }
            }

            val cacheVideoMap = OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get()?.toMutableMap()
            adLog("OblatixAdResourceLoader, cacheVideoMap size: ${cacheVideoMap?.size ?: 0}")
            if (cacheVideoMap != null) {
                OblatixAdResourceLoader.clearTypefile(cacheRoot, cacheVideoMap)
                // The map is saved as it stands after clearTypefile, before expiry pruning, so
                // that state persists even when clearExpireFile returns null.
                OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(cacheVideoMap)
                val newMap = OblatixAdResourceLoader.clearExpireFile(cacheRoot, cacheVideoMap)
                newMap?.let {
                    adLog("OblatixAdResourceLoader, cacheVideoMap new size: ${it.size}")
                    OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(it)
                }
            }

            OblatixAdResourceLoader.clearResourceCache()
            with(File(LocalInfo.getExternalFilePath() + "/adsdk/temp")) {
                if (this.exists()) {
                    deleteRecursively()
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
