/*
 * Loads ad images, GIFs and MP4 videos into views, keeping local copies under the app's external
 * files folder in "adsdk". Images and GIFs are fetched through Glide's blocking futures inside
 * RxJava pipelines, so results come back through listeners. Oblatix ads are cached per ad type and
 * URL, and the matching ad records are kept in the OblatixAdVariable maps. Before any new load, a
 * view's earlier load is disposed and its listener is replaced. clearCacheFile prunes the folder
 * in order: older files per type first, then expired ads, then timestamped resources older than
 * seven days.
 */
package com.oblatix.adsdk.res

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.Target
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.cache.OblatixAdCacheData
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.ext.executeTask
import com.oblatix.adsdk.util.DateTimeUtil
import com.oblatix.adsdk.util.FileUtil
import com.oblatix.adsdk.util.MD5Util
import com.oblatix.adsdk.util.Utils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FilenameFilter
import java.nio.ByteBuffer
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * A singleton, so every map below is shared by all callers. Each map is keyed by a view, a target
 * or a target list. Because they are WeakHashMaps, an entry disappears once its key object is no
 * longer strongly reachable.
 */
object OblatixAdResourceLoader : BaseTaskManager() {
    const val TAG = "OblatixAdResourceLoader"
    /**
     * Holds the running load for each key. A new load for the same key disposes the old one first,
     * so only the latest load can deliver.
     */
    private val loaderTask = WeakHashMap<Any, Disposable?>()
    /**
     * Holds the video player built for each TextureView. It is released when the view starts
     * another video or clearTask runs.
     */
    private val resourceDisplay = WeakHashMap<View, AdResourceDisplay?>()
    /**
     * Holds the pending image listener for each key. Callers take it out with remove(), so each
     * listener is notified at most once for the load it was registered with.
     */
    internal val resourceLoadListener = WeakHashMap<Any, AdResourceLoadListener?>()
    /**
     * Video listeners work the same way. loadVideoSuccess passes the listener on to the player,
     * and loadVideoFail consumes it.
     */
    private val videoLoadListener = WeakHashMap<Any, AdVideoLoadListener?>()
    /**
     * Used by the splash path to post the finished image to the front of the main queue.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Typed cache name used for Oblatix ads, e.g. adType 3 gives "3-" followed by the MD5 of the
     * URL. clearTypefile groups files by this prefix.
     */
    private fun getCacheName(type: Int, url: String?) = "$type-${MD5Util.getMD5String(url)}"

    /**
     * Checks the untyped name (the MD5 alone) that saveCacheImage writes. A typed Oblatix file is
     * not found here.
     */
    fun hasCacheImage(url: String?): Boolean {
        if (url == null || url.isEmpty()) {
            return false
        }
        val cacheName = MD5Util.getMD5String(url)
        val file = File("${LocalInfo.getExternalFilePath()}/adsdk/$cacheName")
        return file.exists()
    }

    /**
     * Returns the typed cache file only if it already exists. Any error while building the path
     * gives null, which makes callers download instead.
     */
    private fun getCacheImageFile(advertisementInfo: AdvertisementInfo, url: String): File? {
        try {
            val cacheName = getCacheName(advertisementInfo.adType, url)
            val file = File("${LocalInfo.getExternalFilePath()}/adsdk/$cacheName")
            if (file.exists()) {
                return file
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The cacheData argument is not read. The lookup uses only the MD5 of the URL, which is the
     * same name saveCacheImage writes.
     */
    fun getCacheImage(cacheData: OblatixAdCacheData<String>, url: String?): File? {
        if (url == null || url.isEmpty()) {
            return null
        }
        try {
            val cacheName = MD5Util.getMD5String(url)
            val file = File("${LocalInfo.getExternalFilePath()}/adsdk/$cacheName")
            if (file.exists()) {
                return file
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns the first stored video record whose key starts with this ad's type. It may describe
     * a different URL than the one the ad carries now. Map iteration order decides which record
     * wins when several match.
     */
    fun getCacheVideoAd(advertisementInfo: AdvertisementInfo): AdvertisementInfo? {
        val cacheMap = (OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get() as? Map<String, AdvertisementInfo>)?.toMutableMap()
            ?: mutableMapOf<String, AdvertisementInfo>()
        for (entry in cacheMap) {
            if (entry.key.startsWith("${advertisementInfo.adType}-")) {
                return entry.value
            }
        }
        return null
    }

    /**
     * Looks first for any stored video file of the same ad type, even one from an older URL. Only
     * after that does it check the file named for the current URL. It returns null when neither
     * exists as a regular file.
     */
    fun getCacheVideoFile(advertisementInfo: AdvertisementInfo): File? {
        val cacheMap = (OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get() as? Map<String, AdvertisementInfo>)?.toMutableMap()
            ?: mutableMapOf<String, AdvertisementInfo>()
        adLog("OblatixAdResourceLoader, current channel: ${advertisementInfo.adType}")
        val filePath = File("${LocalInfo.getExternalFilePath()}/adsdk/")
        // Keys in the video map are the typed name plus ".mp4", the same form saveCacheVideoAd
        // stores. So entry.key below is also the file name on disk.
        val fileName = getCacheName(advertisementInfo.adType, advertisementInfo.getAdVideoUrl()) + ".mp4"
        for (entry in cacheMap) {
            if (entry.key.startsWith("${advertisementInfo.adType}-")) {
                adLog("OblatixAdResourceLoader, find old cache this channel: ${entry.key}, info: ${entry.value.adInfo()}")
                val file = File(filePath, entry.key)
                if (file.exists() && file.isFile) {
                    return file
                }
            }
        }
        val file = File(filePath, fileName)
        if (file.exists() && file.isFile) {
            return file
        }
        return null
    }

    /**
     * Only drops this URL's record from the stored video map; the file on disk stays. Nothing is
     * written when no map is stored.
     */
    fun removeCacheVideoAd(advertisementInfo: AdvertisementInfo) {
        val fileName = getCacheName(advertisementInfo.adType, advertisementInfo.getAdVideoUrl()) + ".mp4"
        val cacheMap = (OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get() as? Map<String, AdvertisementInfo>)?.toMutableMap()
        cacheMap?.let {
            it.remove(fileName)
            OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(it)
        }
    }

    /**
     * Prunes the path-to-timestamp map that the URL-only loadVideo fills. Keys here are absolute
     * file paths, not cache names.
     */
    private fun clearResourceCache() {
        try {
            val cacheMap = OblatixAdVariable.AD_RESOURCE_CACHE_TIME.get() as? MutableMap<String, Long>
            adLog("OblatixAdResourceLoader, resourceCache size: ${cacheMap?.size ?: 0}")
            if (cacheMap != null) {
                val newMap = mutableMapOf<String, Long>()
                for (entry in cacheMap.entries) {
                    val time = cacheMap[entry.key] ?: 0
                    val file = File(entry.key)
                    // The limit is 7 × 24 × 3600 × 1000 = 604,800,000 ms. An entry with no
                    // timestamp counts as 0, so it is always past the limit. An old entry is kept
                    // only when its file exists and cannot be deleted. A fresh entry is kept only
                    // while its file exists.
                    if (System.currentTimeMillis() - time > 7 * 24 * 3600 * 1000L) {    // 7天
                        if (file.exists()) {
                            if (!file.delete()) {
                                adLog("OblatixAdResourceLoader, clearResourceCache delete fail: ${entry.key}")
                                newMap[entry.key] = time
                            }
                        }
                    } else if (file.exists()) {
                        newMap[entry.key] = time
                    }
                }
                adLog("OblatixAdResourceLoader, resourceCache new size: ${newMap.size}")
                // The rebuilt map replaces the stored one entirely, so entries whose files
                // vanished are dropped too.
                OblatixAdVariable.AD_RESOURCE_CACHE_TIME.set(newMap)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels the load, releases any player and forgets both listeners for the key. Listeners are
     * removed without being called, so a cancelled caller gets no callback.
     */
    fun clearTask(target: Any) {
        loaderTask[target]?.dispose()
        resourceDisplay[target]?.release()
        resourceLoadListener.remove(target)
        videoLoadListener.remove(target)
    }

    /**
     * The list itself is also a key, because the batch loadImage registers a listener under the
     * list as well as under each target.
     */
    fun clearTaskList(resourceTargetList: List<AdResourceTarget<ImageView, Drawable>>) {
        for (resourceTarget in resourceTargetList) {
            clearTask(resourceTarget)
        }
        clearTask(resourceTargetList)
    }

    /**
     * Returns the text after the last dot, e.g. "a/b.GIF" gives "GIF". It returns "" when there is
     * no dot. The result decides between the GIF and bitmap pipelines.
     */
    private fun getUrlExt(url: String): String {
        val index = url.lastIndexOf(".")
        if (index != -1) {
            return url.substring(index + 1)
        }
        return ""
    }

    /**
     * Splash variants pass true as the last flag. That halves the target size, raises thread
     * priority, retries once without the memory cache, and posts the result early to the main
     * thread.
     */
    fun loadSplashImage(
        activity: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo,
        width: Int, height: Int,
        listener: AdResourceLoadListener?
    ) {
        loadImage(activity, imageView, advertisementInfo, null, width, height, listener, true)
    }

    fun loadSplashImage(
        activity: Context,
        imageView: ImageView,
        imageUrl: String?,
        width: Int, height: Int,
        listener: AdResourceLoadListener?
    ) {
        loadImage(activity, imageView, null, imageUrl, width, height, listener, true)
    }

    fun loadImage(
        activity: Context,
        imageView: ImageView,
        imageUrl: String?,
        width: Int, height: Int,
        listener: AdResourceLoadListener?
    ) {
        loadImage(activity, imageView, null, imageUrl, width, height, listener, false)
    }

    fun loadImage(
        activity: Context,
        imageView: ImageView,
        advertisementInfo: AdvertisementInfo,
        width: Int, height: Int,
        listener: AdResourceLoadListener?
    ) {
        loadImage(activity, imageView, advertisementInfo, null, width, height, listener, false)
    }

    /**
     * Loads several targets as one batch under a single listener. Each target is also tracked on
     * its own, so any one of them can be cancelled with clearTask.
     */
    fun loadImage(
        activity: Context, targetList: List<AdResourceTarget<ImageView, Drawable>>,
        listener: AdResourceLoadListener?
    ) {
        // An empty list fails at once with code 4, and no work is started.
        if (targetList.isEmpty()) {
            listener?.onResourceLoadFail(4, "url list is empty")
            return
        }

        // Uses the application context so the background Glide calls do not hold on to the
        // caller's context.
        val appActivity = activity.applicationContext
        val list = mutableListOf<Observable<AdResourceTarget<ImageView, Drawable>>>()
        for (resourceTarget in targetList) {
            // Cancels a load still running for this same target before its listener is replaced.
            loaderTask[resourceTarget]?.dispose()
            resourceLoadListener[resourceTarget] = listener
            // Each target's fetch runs inside doOnNext and catches every Throwable into
            // target.throwable. A failed image therefore does not end the merged stream, and its
            // resource stays null for the success pass below.
            val image = Observable.just(resourceTarget)
                .doOnNext { target ->
                    try {
                        val info = target.adInfo
                        // Only Oblatix ads use the typed cache; for other targets cacheFile is
                        // always null and the url is fetched.
                        val cacheFile = if (info == null || !info.isOblatixAd) {
                            null
                        } else {
                            // The url is asserted non-null, so an Oblatix target without a url
                            // throws here. The catch below then records that on the target.
                            getCacheImageFile(info, target.url!!)
                        }
                        // The GIF choice comes from the target's own getExt(), not from getUrlExt.
                        // GIFs get a 10 s wait, while other images get 5 s.
                        if ("gif".equals(target.getExt(), true)) {
                            if (cacheFile != null && info != null) {
                                val cacheFileName = cacheFile.name
                                adLog("OblatixAdResourceLoader, ${target.url} have cache file name:$cacheFileName")
                                // cacheRes marks the ad as served from the local copy. Re-saving
                                // the record below keeps it in the image map and lets it replace
                                // any older copy of the entry.
                                info.cacheRes = true
                                target.resource = Glide.with(appActivity)
                                    .asGif()
                                    .load(cacheFile)
                                    .submit(target.getWidth(), target.getHeight())
                                    .get(10, TimeUnit.SECONDS)
                                saveCacheImageAd(info, cacheFileName)
                            } else {
                                target.resource = Glide.with(appActivity)
                                    .asGif()
                                    .load(target.url)
                                    .submit(target.getWidth(), target.getHeight())
                                    .get(10, TimeUnit.SECONDS)
                                if (info != null && info.isOblatixAd) {
                                    // The GIF fetched from the network is written under the typed
                                    // name. saveCacheImageFile also records the ad so the file can
                                    // be found and pruned later.
                                    saveCacheImageFile(info, target.url!!, target.resource)
                                }
                            }
                        } else {
                            if (cacheFile != null && info != null) {
                                val cacheFileName = cacheFile.name
                                adLog("OblatixAdResourceLoader, ${target.url} have cache file name:$cacheFileName")
                                info.cacheRes = true
                                target.resource = Glide.with(appActivity)
                                    .asDrawable()
                                    .load(cacheFile)
                                    .submit(target.getWidth(), target.getHeight())
                                    .get(5, TimeUnit.SECONDS)
                                saveCacheImageAd(info, cacheFileName)
                            } else {
                                // Oblatix ads are fetched as a Bitmap so the same object can be
                                // written to the cache file; other images are fetched as drawables
                                // and never cached.
                                if (info != null && info.isOblatixAd) {
                                    val bitmap = Glide.with(appActivity)
                                        .asBitmap()
                                        .load(target.url)
                                        .submit(target.getWidth(), target.getHeight())
                                        .get(5, TimeUnit.SECONDS)
                                    // Wraps the bitmap with the app resources so the drawable gets
                                    // the screen density. The raw bitmap is still written to the
                                    // cache.
                                    target.resource = BitmapDrawable(appActivity.resources, bitmap)
                                    saveCacheImageFile(info, target.url!!, bitmap)
                                } else {
                                    target.resource = Glide.with(appActivity)
                                        .asDrawable()
                                        .load(target.url)
                                        .submit(target.getWidth(), target.getHeight())
                                        .get(5, TimeUnit.SECONDS)
                                }
                            }

                        }
                    } catch (e: Throwable) {
                        target.throwable = e
                    }
                }
            list.add(image)
        }
        // Registered under the list too, so clearTask(targetList) in the callbacks removes it.
        resourceLoadListener[targetList] = listener
        // mergeDelayError runs every target's pipeline. The 15 s timeout covers the whole batch,
        // so a slow batch ends in onError even though each fetch has its own 5 s or 10 s limit.
        val disposable = Observable.mergeDelayError(list)
            .timeout(15, TimeUnit.SECONDS)
            .subscribeAsync(
                onSuccess = {
                    for (resourceTarget in targetList) {
                        // The success callback checks every target in the list. A null resource
                        // means that target's fetch failed or did not finish, and it is reported
                        // with code 4.
                        val resource = resourceTarget.resource
                        if (resource != null) {
                            try {
                                resourceTarget.view?.setImageDrawable(resource)
                                // GIF drawables are Animatable and must be started by hand after
                                // they are set on the view.
                                if (resource is Animatable) {
                                    resource.start()
                                }
                            } catch (e: Throwable) {
                                e.printStackTrace()
                                resourceLoadListener.remove(resourceTarget)?.onResourceLoadFail(
                                    7, "${resourceTarget.url}: ${e.message}"
                                )
                                // A view failure has already been reported with code 7 for this
                                // target. continue skips the success callback for it.
                                continue
                            }
                            resourceLoadListener.remove(resourceTarget)?.onResourceLoadSuccess(
                                resource.intrinsicWidth, resource.intrinsicHeight
                            )
                        } else {
                            resourceLoadListener.remove(resourceTarget)?.onResourceLoadFail(
                                4, "${resourceTarget.url}: resource is null"
                            )
                        }
                    }
                    clearTask(targetList)
                },
                onError = { e ->
                    var hasListener = false
                    for (resourceTarget in targetList) {
                        val listener = resourceLoadListener.remove(resourceTarget)
                        if (listener != null) {
                            hasListener = true
                            listener.onResourceLoadFail(
                                6,
                                "${resourceTarget.url}: ${e.message ?: e}"
                            )
                        }
                    }
                    if (hasListener) {
                        clearTask(targetList)
                    }
                },
                onFinally = {
                    clearTask(targetList)
                }
            )
        // Every target shares the batch disposable, so cancelling any one of them through
        // clearTask stops the whole batch.
        for (resourceTarget in targetList) {
            loaderTask[resourceTarget] = disposable
        }
    }

    /**
     * Preloads one image into the single slot that cacheData names. Nothing is shown and no
     * listener is called; the outcome is only logged.
     */
    fun loadImage(
        context: Context?,
        url: String?, imageWidth: Int = 0, imageHeight: Int = 0,
        cacheData: OblatixAdCacheData<String>
    ) {
        if (context == null || url == null || url.isEmpty()) {
            adLog("OblatixAdResourceLoader url is empty")
            return
        }
        var targetWidth = imageWidth
        var targetHeight = imageHeight
        // A zero in either size makes the product 0, e.g. 720×0. Both sizes then fall back to the
        // original image size.
        if (targetWidth * targetHeight == 0) {
            targetWidth = Target.SIZE_ORIGINAL
            targetHeight = Target.SIZE_ORIGINAL
        }
        // defer delays the blocking Glide call until subscription, so it runs where subscribeAsync
        // schedules it and not on the calling thread. The file is saved before the value is
        // emitted.
        Observable.defer {
            val resource = Glide.with(context)
                .asBitmap()
                .load(url)
                .submit(targetWidth, targetHeight)
                .get(5, TimeUnit.SECONDS)
            saveCacheImage(cacheData, url, resource)
            Observable.just(resource)
        }
            .subscribeAsync(
                onSuccess = {
                    adLog("OblatixAdResourceLoader, $url loadImage success")
                },
                onError = { e ->
                    adLog("OblatixAdResourceLoader, $url loadImage fail:${e.message ?: e}")
                }
            )
    }

    /**
     * Writes the untyped MD5 file for a cacheData slot. setCacheImage runs only after a successful
     * write, so the slot never points at a URL whose file failed to save.
     */
    private fun saveCacheImage(cacheData: OblatixAdCacheData<String>, url: String, resource: Any?) {
        try {
            val cacheName = MD5Util.getMD5String(url)
            adLog("OblatixAdResourceLoader, $url saveCacheImage cacheName:$cacheName")
            val file = File("${LocalInfo.getExternalFilePath()}/adsdk/$cacheName")
            // Creates the "adsdk" folder on first use. The file itself is created by the writers
            // below.
            val parentFile = file.parentFile ?: return
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            file.deleteOnExit()
            // Only GifDrawable and Bitmap resources are written. Any other type is silently
            // ignored, and the slot is not updated.
            if (resource is GifDrawable) {
                val success = resource.gifDrawableToFile(file)
                if (success) {
                    adLog("OblatixAdResourceLoader, $url gifDrawableToFile success:$cacheName")
                    setCacheImage(cacheData, url)
                } else {
                    adLog("OblatixAdResourceLoader, $url gifDrawableToFile fail:$url")
                }
            } else if (resource is Bitmap) {
                val success = FileUtil.saveFileToSDCard(resource, file)
                if (success) {
                    adLog("OblatixAdResourceLoader, $url saveBitmapToFile success:$cacheName")
                    setCacheImage(cacheData, url)
                } else {
                    adLog("OblatixAdResourceLoader, $url saveBitmapToFile fail")
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the GIF's original encoded bytes, not a re-encoded image. It returns false on any
     * error so callers can skip recording the cache entry.
     */
    private fun GifDrawable.gifDrawableToFile(gifFile: File): Boolean {
        try {
            val buffer = this.buffer
            val stream = FileOutputStream(gifFile)
            try {
                // duplicate() gives an independent position and limit, and clear() resets them on
                // the copy. Reading the full capacity therefore copies every byte without moving
                // the drawable's own buffer.
                val bytes = ByteArray(buffer.capacity())
                (buffer.duplicate().clear() as ByteBuffer).get(bytes)
                stream.write(bytes, 0, bytes.size)
            } finally {
                stream.close()
            }
            return true
        } catch (e: Throwable) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Each cacheData slot holds one URL. When a different URL replaces it, the old URL's MD5 file
     * is deleted first, so the folder keeps one file per slot. The same URL leaves the file alone.
     */
    private fun setCacheImage(cacheData: OblatixAdCacheData<String>, url: String) {
        val oldCache = cacheData.get()
        if (oldCache != null && oldCache.isNotEmpty() && oldCache != url) {
            // delete oldCache
            val oldCacheName = MD5Util.getMD5String(oldCache)
            val oldCacheFile = File("${LocalInfo.getExternalFilePath()}/adsdk/$oldCacheName")
            if (oldCacheFile.exists()) {
                if (!oldCacheFile.delete()) {
                    adLog("OblatixAdResourceLoader, $url getCacheImage delete fail")
                }
            }
        }
        // save
        cacheData.set(url)
    }

    /**
     * Typed counterpart of saveCacheImage for Oblatix ads. On success the ad record is stored
     * under the same cache name, so clearExpireFile can later match the file with its expiry.
     */
    private fun saveCacheImageFile(advertisementInfo: AdvertisementInfo, url: String, resource: Any?) {
        try {
            val cacheName = getCacheName(advertisementInfo.adType, url)
            adLog("OblatixAdResourceLoader, saveCacheImageFile cacheName:${cacheName} title:${advertisementInfo.title}")
            val file = File("${LocalInfo.getExternalFilePath()}/adsdk/$cacheName")
            val parentFile = file.parentFile ?: return
            if (!parentFile.exists()) {
                parentFile.mkdirs()
            }
            file.deleteOnExit()
            if (resource is GifDrawable) {
                val success = resource.gifDrawableToFile(file)
                if (success) {
                    adLog("OblatixAdResourceLoader, ${advertisementInfo.title} gifDrawableToFile success:$cacheName")
                    saveCacheImageAd(advertisementInfo, cacheName)
                } else {
                    adLog("OblatixAdResourceLoader, ${advertisementInfo.title} gifDrawableToFile fail:$url")
                }
            } else if (resource is Bitmap) {
                val success = FileUtil.saveFileToSDCard(resource, file)
                if (success) {
                    adLog("OblatixAdResourceLoader, ${advertisementInfo.title} saveBitmapToFile success:$cacheName")
                    saveCacheImageAd(advertisementInfo, cacheName)
                } else {
                    adLog("OblatixAdResourceLoader, ${advertisementInfo.title} saveBitmapToFile fail:$url")
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Records the ad under its cache file name and keeps the map at about 200 entries. A name that
     * is already present is replaced in place and does not trigger eviction.
     */
    private fun saveCacheImageAd(advertisementInfo: AdvertisementInfo, cacheName: String) {
        val cacheMap = (OblatixAdVariable.AD_IMAGE_CACHE_TIME.get() as? MutableMap<String, AdvertisementInfo>)?.toMutableMap()
            ?: mutableMapOf()

        // At 200 or more entries, the records with the earliest expireTime are evicted first. For
        // example, 200 entries give 200 − 199 = 1 eviction, and 205 give 6. After the new record
        // is added the map is back at 200, provided each evicted file was removed.
        if (cacheMap.size >= 200 && cacheMap[cacheName] == null) {
            // 按过期时间排序，先过期的先删除
            val expireLaterList = cacheMap.values.toMutableList()
            expireLaterList.sortBy { DateTimeUtil.formatStringToLong(it.expireTime) }
            val deleteSize = cacheMap.size - 199
            adLog("OblatixAdResourceLoader, delete expire file size: $deleteSize")
            for (i in 0 until deleteSize) {
                val ad = expireLaterList[i]
                // The name is rebuilt from the evicted ad's image URL. A file that cannot be
                // deleted keeps its map entry, so the map can stay above 199 before the new record
                // is added.
                val expireName = getCacheName(ad.adType, ad.getAdImageUrl())
                adLog("OblatixAdResourceLoader, $expireName title:${ad.title} remove expireTime:${ad.expireTime}")
                val file = File("${LocalInfo.getExternalFilePath()}/adsdk/$expireName")
                if (file.exists()) {
                    adLog("OblatixAdResourceLoader, ${ad.title} expireName delete: $expireName")
                    if (file.delete()) {
                        cacheMap.remove(expireName)
                    } else {
                        adLog("OblatixAdResourceLoader, ${ad.title} expireName delete fail: $expireName")
                    }
                } else {
                    adLog("OblatixAdResourceLoader, ${ad.title} expireName not exists: $expireName")
                    cacheMap.remove(expireName)
                }
            }
        }
        cacheMap[cacheName] = advertisementInfo
        adLog("OblatixAdResourceLoader, saveCacheImageAd, cacheName:${cacheName}, expireTime:${advertisementInfo.expireTime} size: ${cacheMap.size}")
        OblatixAdVariable.AD_IMAGE_CACHE_TIME.set(cacheMap)
    }

    /**
     * Video records have no size cap. Entries are removed only through removeCacheVideoAd.
     */
    private fun saveCacheVideoAd(advertisementInfo: AdvertisementInfo, cacheName: String) {
        val cacheMap = (OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.get() as? MutableMap<String, AdvertisementInfo>)?.toMutableMap()
            ?: mutableMapOf()

        cacheMap[cacheName] = advertisementInfo
        adLog("OblatixAdResourceLoader, saveCacheVideoAd, cacheName:${cacheName}, size:${cacheMap.size}")
        OblatixAdVariable.AD_SPLASH_VIDEO_CACHE_TIME.set(cacheMap)
    }

    fun loadSplashVideo(
        videoView: TextureView?,
        advertisementInfo: AdvertisementInfo,
        listener: AdVideoLoadListener?,
        adVideoDownloadListener: AdVideoDownloadListener?
    ) {
        // Splash videos use a fixed player Param(false, true, false). VideoResourcePlayer decides
        // what those flags mean.
        loadVideo(videoView, advertisementInfo, listener, adVideoDownloadListener, VideoResourcePlayer.Param(false, true, false))
    }

    /**
     * Plays an ad video from its typed cache file, or downloads it there first. Any earlier load,
     * player and listener for the same view are cleared before the URL is checked. Every early
     * return therefore still leaves the view idle.
     */
    fun loadVideo(
        videoView: TextureView?,
        advertisementInfo: AdvertisementInfo,
        listener: AdVideoLoadListener?,
        adVideoDownloadListener: AdVideoDownloadListener? = null,
        param: VideoResourcePlayer.Param = VideoResourcePlayer.Param()
    ) {
        val url = advertisementInfo.getAdVideoUrl()
        if (videoView == null) {
            listener?.onVideoLoadFail(OblatixAdErrorCode.AD_PARAMETER_INVALID_ERROR, "videoView is null")
            return
        }
        loaderTask[videoView]?.dispose()
        resourceDisplay[videoView]?.release()
        videoLoadListener.remove(videoView)
        if (url == null || url.isEmpty()) {
            listener?.onVideoLoadFail(OblatixAdErrorCode.AD_VIDEO_URL_ERROR, "url is empty")
            return
        }
        // Only URLs containing "mp4", in any case, are accepted. Anything else fails with
        // AD_VIDEO_URL_ERROR before a listener is registered.
        if (!url.contains("mp4", true)) {
            listener?.onVideoLoadFail(OblatixAdErrorCode.AD_VIDEO_URL_ERROR, "video not support")
            return
        }
        videoLoadListener[videoView] = listener

        val cacheName = getCacheName(advertisementInfo.adType, url) + ".mp4"
        val file = File("${LocalInfo.getExternalFilePath()}/adsdk/$cacheName")
        // A cached file plays at once on the calling thread. The ad is marked cacheRes and its
        // record is stored again.
        if (file.exists() && file.isFile) {
            adLog("OblatixAdResourceLoader, load cache channel video success.")
            advertisementInfo.cacheRes = true
            saveCacheVideoAd(advertisementInfo, cacheName)
            loadVideoSuccess(videoView, file, param)
        } else {
            adLog("OblatixAdResourceLoader, load cache channel video failed, request current channel video.")
            // StringBuffer is used because the downloader fills it on the worker thread, and the
            // error callback then reads it.
            val sbMsg = StringBuffer()
            loaderTask[videoView] = Observable.defer {
                adLog("OblatixAdResourceLoader, file $cacheName not cached, download now.")
                adVideoDownloadListener?.downloadStart(advertisementInfo)
                // The download listener hears start, then success or failure. A failure turns into
                // FileNotFoundException, so loadVideoFail reports the downloader's message instead
                // of the exception text.
                val success = AdResourceDownloader.downloadFile(url, file, sbMsg)
                if (success) {
                    adVideoDownloadListener?.downloadSuccess(advertisementInfo)
                    saveCacheVideoAd(advertisementInfo, cacheName)
                    Observable.just(file)
                } else {
                    adVideoDownloadListener?.downloadFailed(advertisementInfo, sbMsg.toString())
                    adLog("OblatixAdResourceLoader, file $cacheName not exists or download failed.")
                    Observable.error(FileNotFoundException())
                }
            }
                .timeout(30, TimeUnit.SECONDS)
                .subscribeAsync(
                    onSuccess = {
                        loadVideoSuccess(videoView, it, param)
                    },
                    onError = { e ->
                        loadVideoFail(videoView, sbMsg, e)
                    }
                )
        }
    }

    /**
     * Plays a video by URL alone. The file is named by the URL's MD5 without a type prefix, and it
     * is timestamped in AD_RESOURCE_CACHE_TIME so clearResourceCache can delete it after seven
     * days.
     */
    fun loadVideo(
        videoView: TextureView?, url: String?,
        listener: AdVideoLoadListener?,
        param: VideoResourcePlayer.Param = VideoResourcePlayer.Param()
    ) {
        if (videoView == null) {
            listener?.onVideoLoadFail(OblatixAdErrorCode.AD_PARAMETER_INVALID_ERROR, "videoView is null")
            return
        }

        loaderTask[videoView]?.dispose()
        resourceDisplay[videoView]?.release()
        videoLoadListener.remove(videoView)
        if (url == null || url.isEmpty()) {
            listener?.onVideoLoadFail(OblatixAdErrorCode.AD_VIDEO_URL_ERROR, "url is empty")
            return
        }
        if (!url.contains("mp4", true)) {
            listener?.onVideoLoadFail(OblatixAdErrorCode.AD_VIDEO_URL_ERROR, "video not support")
            return
        }
        videoLoadListener[videoView] = listener

        val sbMsg = StringBuffer()
        // The cache check also runs inside defer, so even a cache hit reaches the view through the
        // async success callback.
        loaderTask[videoView] = Observable.defer {
            val filePath = "${LocalInfo.getExternalFilePath()}/adsdk/"
            val fileName = "${MD5Util.getMD5String(url)}.mp4"
            val file = File("$filePath$fileName")
            if (file.exists() && file.isFile) {
                Observable.just(file)
            } else {
                val success = AdResourceDownloader.downloadFile(url, file, sbMsg)
                if (success) {
                    val cacheMap = (OblatixAdVariable.AD_RESOURCE_CACHE_TIME.get() as? MutableMap<String, Long>)?.toMutableMap()
                        ?: mutableMapOf()
                    // The key is the absolute path, which is what clearResourceCache rebuilds a
                    // File from.
                    cacheMap[file.absolutePath] = System.currentTimeMillis()
                    OblatixAdVariable.AD_RESOURCE_CACHE_TIME.set(cacheMap)
                    Observable.just(file)
                } else {
                    Observable.error(FileNotFoundException())
                }
            }
        }
            .timeout(30, TimeUnit.SECONDS)
            .subscribeAsync(
                onSuccess = {
                    loadVideoSuccess(videoView, it, param)
                },
                onError = { e ->
                    loadVideoFail(videoView, sbMsg, e)
                }
            )
    }

    /**
     * Hands the stored listener to a new VideoResourcePlayer and records the player. The next load
     * on this view or clearTask can then release it.
     */
    internal fun loadVideoSuccess(
        videoView: TextureView,
        file: File,
        param: VideoResourcePlayer.Param
    ) {
        adLog("OblatixAdResourceLoader, load video(${file.name}) success.")
        val videoLoadListener = videoLoadListener.remove(videoView)
        val resourceDisplay = VideoResourcePlayer(videoView, videoLoadListener, param)
        this.resourceDisplay[videoView] = resourceDisplay
        resourceDisplay.show(file)
    }

    /**
     * Both branches send code 10 and differ only in the message. A download failure uses the
     * downloader's message, and anything else, such as a timeout, uses the exception's message.
     */
    internal fun loadVideoFail(videoView: TextureView, msg: StringBuffer, throwable: Throwable) {
        adLog("OblatixAdResourceLoader, load video failed, msg: ${throwable.message ?: throwable}.")
        throwable.printStackTrace()
        if (throwable is FileNotFoundException) {
            videoLoadListener.remove(videoView)?.onVideoLoadFail(
                10,
                msg.toString()
            )
        } else {
            videoLoadListener.remove(videoView)?.onVideoLoadFail(
                10,
                throwable.message ?: "$throwable"
            )
        }
    }

    /**
     * Called from the main-thread post and from the success callback on the splash path. The
     * listener is removed on the first call, so the second finds none unless a new load has
     * registered one. A failure while setting the bitmap is reported as AD_UNKNOWN_ERROR.
     */
    internal fun onLoadBitmapSuccess(
        imageView: ImageView,
        resource: Bitmap,
        url: String
    ) {
        adLog("OblatixAdResourceLoader, onLoadBitmapSuccess height:${resource.height} width:${resource.width}")
        try {
            imageView.setImageBitmap(resource)
            resourceLoadListener.remove(imageView)?.onResourceLoadSuccess(resource.width, resource.height)
        } catch (e: Throwable) {
            e.printStackTrace()
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(OblatixAdErrorCode.AD_UNKNOWN_ERROR, url)
        }
    }

    /**
     * Loops the GIF forever and restarts it at frame one before reporting its intrinsic size.
     */
    internal fun onLoadGifDrawableSuccess(
        imageView: ImageView,
        resource: GifDrawable
    ) {
        adLog("OblatixAdResourceLoader, onLoadGifDrawableSuccess")
        imageView.setImageDrawable(resource)
        resource.setLoopCount(GifDrawable.LOOP_FOREVER)
        resource.startFromFirstFrame()
        resourceLoadListener.remove(imageView)?.onResourceLoadSuccess(resource.intrinsicWidth, resource.intrinsicHeight)
    }

    /**
     * A TimeoutException reports code 15 with the URL. Other errors report 6 when the network is
     * available and 14 when it is not. The message then includes whether the local copy was used,
     * e.g. "true,url,reason".
     */
    internal fun onLoadImageFail(
        appActivity: Context,
        imageView: ImageView,
        cache: Boolean,
        url: String,
        throwable: Throwable
    ) {
        adLog("OblatixAdResourceLoader, onLoadImageFail $url:${throwable.message ?: throwable}")
        if (throwable is TimeoutException) {
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(
                15,
                url
            )
        } else {
            val retry = Utils.isNetworkAvailable(appActivity)
            resourceLoadListener.remove(imageView)?.onResourceLoadFail(
                if (retry) 6 else 14,
                "$cache,$url,${throwable.message ?: throwable}"
            )
        }
    }

    /**
     * Common path for single images. The ad's image URL takes priority over imageUrl, and
     * cancelling the view's previous load and dropping its listener happen before validation.
     */
    fun loadImage(
        activity: Context, imageView: ImageView,
        advertisementInfo: AdvertisementInfo?, imageUrl: String?,
        imageWidth: Int, imageHeight: Int,
        listener: AdResourceLoadListener?,
        isSplashImage: Boolean
    ) {
        val url = advertisementInfo?.getAdImageUrl() ?: imageUrl
        loaderTask[imageView]?.dispose()
        resourceLoadListener.remove(imageView)
        if (url == null || url.isEmpty()) {
            listener?.onResourceLoadFail(4, "url is empty")
            return
        }

        resourceLoadListener[imageView] = listener
        val appActivity = activity.applicationContext
        // The view's measured size is used first. For example, a splash view of 1080×1920 gives
        // 540×960. If the view is not laid out yet, the given size is used (also halved for
        // splash). If that is zero too, the original size is used.
        val width = imageView.width
        var targetWidth = if (isSplashImage) width / 2 else width
        var targetHeight = if (isSplashImage) imageView.height / 2 else imageView.height
        if (targetWidth * targetHeight == 0) {
            if (imageWidth * imageHeight != 0) {
                if (isSplashImage) {
                    targetWidth = imageWidth / 2
                    targetHeight = imageHeight / 2
                } else {
                    targetWidth = imageWidth
                    targetHeight = imageHeight
                }
            } else {
                targetWidth = Target.SIZE_ORIGINAL
                targetHeight = Target.SIZE_ORIGINAL
            }
        }
        // The branch depends on the URL's extension alone. GIFs yield a GifDrawable with a 10 s
        // wait, and everything else yields a Bitmap with a 5 s wait.
        val disposable = if ("gif".equals(getUrlExt(url), true)) {
            Observable.defer {
                // Raises the priority of the worker thread running this deferred load, so a splash
                // image is decoded ahead of other background work.
                if (isSplashImage) {
                    Process.setThreadPriority(-20)
                }
                val vipCacheFile = if (advertisementInfo == null || !advertisementInfo.isOblatixAd) {
                    null
                } else {
                    getCacheImageFile(advertisementInfo, url)
                }
                val resource = if (vipCacheFile != null && advertisementInfo != null) {
                    val cacheFileName = vipCacheFile.name
                    adLog("OblatixAdResourceLoader, $url have cache file name:$cacheFileName")
                    advertisementInfo.cacheRes = true
                    val cacheResource = Glide.with(appActivity)
                        .asGif()
                        .load(vipCacheFile)
                        .submit(targetWidth, targetHeight)
                        .get(10, TimeUnit.SECONDS)
                    saveCacheImageAd(advertisementInfo, cacheFileName)
                    cacheResource
                } else {
                    try {
                        Glide.with(appActivity)
                            .asGif()
                            .load(url)
                            .submit(targetWidth, targetHeight)
                            .get(10, TimeUnit.SECONDS)
                    } catch (e: Throwable) {
                        if (isSplashImage) { // 闪屏图
                            adLog("OblatixAdResourceLoader, $url retry load remote file")
                            Glide.with(appActivity)
                                .asGif()
                                .load(url)
                                .skipMemoryCache(true)
                                .submit(targetWidth, targetHeight)
                                .get(10, TimeUnit.SECONDS)
                        } else {
                            throw e
                        }
                    }
                }
                // The tag hands the result to a main-thread runnable posted at the front of the
                // queue, so a splash image can show before other queued UI work. The runnable
                // clears the tag and ignores a tag of another type.
                if (isSplashImage) {
                    imageView.tag = resource
                    adLog("OblatixAdResourceLoader, onGet $url targetWidth:$targetWidth, targetHeight:$targetHeight")
                    mainHandler.postAtFrontOfQueue {
                        val bitmapTag = imageView.tag
                        if (bitmapTag is GifDrawable) {
                            imageView.tag = null
                            onLoadGifDrawableSuccess(imageView, bitmapTag)
                            adLog("OblatixAdResourceLoader, postAtFrontOfQueue $url")
                        }
                    }
                }
                // Only network fetches of Oblatix ads are written to the cache. A result that was
                // read from the cache file is not written back.
                if (vipCacheFile == null && advertisementInfo != null && advertisementInfo.isOblatixAd) {
                    saveCacheImageFile(advertisementInfo, url, resource)
                }
                Observable.just(resource)
            }
                .subscribeAsync(
                    onSuccess = {
                        onLoadGifDrawableSuccess(imageView, it)
                    },
                    onError = { e ->
                        onLoadImageFail(appActivity, imageView, advertisementInfo?.cacheRes == true, url, e)
                    }
                )
        } else {
            Observable.defer {
                if (isSplashImage) {
                    Process.setThreadPriority(-20)
                }
                val vipCacheFile = if (advertisementInfo == null || !advertisementInfo.isOblatixAd) {
                    null
                } else {
                    getCacheImageFile(advertisementInfo, url)
                }
                val resource = if (vipCacheFile != null && advertisementInfo != null) {
                    val cacheFileName = vipCacheFile.name
                    adLog("OblatixAdResourceLoader, $url have cache file name:$cacheFileName")
                    advertisementInfo.cacheRes = true
                    val cacheResource = Glide.with(appActivity)
                        .asBitmap()
                        .load(vipCacheFile)
                        .submit(targetWidth, targetHeight)
                        .get(5, TimeUnit.SECONDS)
                    saveCacheImageAd(advertisementInfo, cacheFileName)
                    cacheResource
                } else {
                    try {
                        Glide.with(appActivity)
                            .asBitmap()
                            .load(url)
                            .submit(targetWidth, targetHeight)
                            .get(5, TimeUnit.SECONDS)
                    } catch (e: Throwable) {
                        if (isSplashImage) { // 闪屏图
                            adLog("OblatixAdResourceLoader, $url retry load remote file")
                            Glide.with(appActivity)
                                .asBitmap()
                                .load(url)
                                .skipMemoryCache(true)
                                .submit(targetWidth, targetHeight)
                                .get(5, TimeUnit.SECONDS)
                        } else {
                            throw e
                        }
                    }
                }
                if (isSplashImage) {
                    imageView.tag = resource
                    adLog("OblatixAdResourceLoader, onGet $url targetWidth:$targetWidth, targetHeight:$targetHeight")
                    mainHandler.postAtFrontOfQueue {
                        val bitmapTag = imageView.tag
                        if (bitmapTag is Bitmap) {
                            imageView.tag = null
                            onLoadBitmapSuccess(imageView, bitmapTag, url)
                            adLog("OblatixAdResourceLoader, postAtFrontOfQueue $url")
                        }
                    }
                }
                if (vipCacheFile == null && advertisementInfo != null && advertisementInfo.isOblatixAd) {
                    saveCacheImageFile(advertisementInfo, url, resource)
                }
                Observable.just(resource)
            }
                .subscribeAsync(
                    onSuccess = {
                        onLoadBitmapSuccess(imageView, it, url)
                    },
                    onError = { e ->
                        onLoadImageFail(appActivity, imageView, advertisementInfo?.cacheRes == true, url, e)
                    }
                )
        }
        // Stored under the view, so the next loadImage for this view or clearTask(view) cancels
        // this load.
        loaderTask[imageView] = disposable
    }

    /**
     * Runs in the background through executeTask. The order matters: clearTypefile removes entries
     * from the shared copy, and clearExpireFile then builds the new map from what remains. The
     * stored image map is replaced only if clearExpireFile returns a map.
     */
    fun clearCacheFile() {
        executeTask {
            val cacheMapCopy = (OblatixAdVariable.AD_IMAGE_CACHE_TIME.get() as? Map<String, AdvertisementInfo>)?.toMutableMap()
                ?: mutableMapOf()
            adLog("OblatixAdResourceLoader, clearCacheFile cacheMap size:${cacheMapCopy.size}")
            val adFilePath = "${LocalInfo.getExternalFilePath()}/adsdk"
            // 每种类型只保留最新的文件
            clearTypefile(File(adFilePath), cacheMapCopy)
            clearExpireFile(File(adFilePath), cacheMapCopy)?.let {
                // 更新有缓存图片的广告数据
                OblatixAdVariable.AD_IMAGE_CACHE_TIME.set(it)
            }
            clearResourceCache()
        }
    }

    /**
     * Keeps only the newest file for each ad-type prefix. Prefixes run up to and including the
     * first "-", e.g. "3-abc" gives "3-". A key without "-" gives the empty prefix, which matches
     * every file in the folder.
     */
    private fun clearTypefile(rootFile: File, cacheMapCopy: MutableMap<String, AdvertisementInfo>) {
        try {
            val channelSet = mutableSetOf<String>()
            for (cacheFileName in cacheMapCopy.keys) {
                val subString = cacheFileName.substring(0, cacheFileName.indexOf("-") + 1)
                channelSet.add(subString)
            }
            for (channel in channelSet) {
                // listFiles returns null when the folder is missing or cannot be read.
                // forEachIndexed is then skipped through the safe call.
                val listFile = rootFile.listFiles(FilenameFilter { _, name -> name.startsWith(channel) })
                if (listFile != null && listFile.size > 1) {
                    // Sorts by last-modified time, newest first, so index 0 is the file that
                    // survives. A list of one file is not sorted, and its only file is kept.
                    listFile.sortWith { o1, o2 ->
                        val t1 = o1.lastModified()
                        val t2 = o2.lastModified()
                        if (t1 > t2) {
                            return@sortWith -1
                        } else if (t1 < t2) {
                            return@sortWith 1
                        }
                        return@sortWith 0
                    }
                }
                listFile?.forEachIndexed { index, file ->
                    val fileName = file.name
                    if (index != 0) { // not new file
                        if (file.exists()) {
                            adLog("OblatixAdResourceLoader, clearTypefile delete: $fileName")
                            if (!file.delete()) {
                                adLog("OblatixAdResourceLoader, clearTypefile delete fail: $fileName")
                            } else {
                                // Map entries are removed only when the file was deleted or was
                                // already gone. A failed delete keeps both the file and its entry.
                                cacheMapCopy.remove(fileName)
                            }
                        } else {
                            adLog("OblatixAdResourceLoader, clearTypefile not exists: $fileName")
                            cacheMapCopy.remove(fileName)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * Builds a new map holding only ads that have not expired and whose files still exist. An
     * expired file that cannot be deleted is also kept, so it is tried again next time. It returns
     * null on any error, and the caller then leaves the stored map unchanged.
     */
    private fun clearExpireFile(rootFile: File, cacheMapCopy: MutableMap<String, AdvertisementInfo>): HashMap<String, AdvertisementInfo>? {
        try {
            val cacheMapNew = HashMap<String, AdvertisementInfo>()
            for (cacheFileName in cacheMapCopy.keys) {
                val ad = cacheMapCopy[cacheFileName]
                if (ad == null) {
                    continue
                }
                val file = File(rootFile, cacheFileName)
                adLog("OblatixAdResourceLoader, $cacheFileName title: ${ad.title} expireTime: ${ad.expireTime}")
                // A positive diff means the current time is past the parsed expireTime. How an
                // expireTime that cannot be parsed is treated depends on what
                // DateTimeUtil.formatStringToLong returns.
                val expireTime = DateTimeUtil.formatStringToLong(ad.expireTime)
                val diff = System.currentTimeMillis() - expireTime
                if (diff > 0L) {
                    if (file.exists()) {
                        adLog("OblatixAdResourceLoader, clearExpireFile delete: $cacheFileName")
                        if (!file.delete()) {
                            adLog("OblatixAdResourceLoader, clearExpireFile delete fail: $cacheFileName")
                            cacheMapNew[cacheFileName] = ad
                        }
                    }
                } else if (file.exists()) {
                    cacheMapNew[cacheFileName] = ad
                }
            }
            return cacheMapNew
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
