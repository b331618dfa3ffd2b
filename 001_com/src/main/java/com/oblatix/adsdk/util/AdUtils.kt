/*
 * Holds helper routines for the ad SDK. They read and expire per-slot cached ads and rewrite
 * tracking URL lists in place by macro replacement, leaving any URL that contains "appReqId"
 * unchanged. They open an ad click through a fixed chain of targets (deep link or in-app page,
 * then mini program, then landing page), and fire tracking URLs asynchronously, reporting each
 * outcome as a log event. They also download, load and inspect PEM certificates under
 * filesDir/oaid, and list IPv6 addresses. The only mutable state is okHttpClient, which
 * initHttpClient builds lazily and requestUrl and downloadPemFromRemote both reuse.
 */
package com.oblatix.adsdk.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout

import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.log.AppAdInfo
import com.oblatix.adsdk.webview.AdWebActivity
import com.oblatix.ezvizlog.JsonUtils
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.ezvizlog.LogType
import com.qq.e.comm.constants.LoadAdParams
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.Inet6Address
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URISyntaxException
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object AdUtils {

    private const val TAG = "AdUtils"

    /**
     * Returns false without contacting WeChat in any of these cases: the app id stored in
     * OblatixAdVariable.WX_APPID is null or empty, userName or path is null or empty, WeChat is
     * not installed, or its supported API level is below the fixed threshold. Otherwise it
     * registers the app id and returns the result of sendReq.
     */
    @JvmStatic
    fun openMiNi(userName: String?, path: String?): Boolean {
        val appId = OblatixAdVariable.WX_APPID.get() as String?
        if (appId.isNullOrEmpty() || userName.isNullOrEmpty() || path.isNullOrEmpty()) {
            return false
        }
        val api = WXAPIFactory.createWXAPI(OblatixAdDataInstance.application, appId)
        // Both checks must pass before registerApp. A false result here makes handleAdClickDirect
        // fall through to the landing page.
        if (!api.isWXAppInstalled || api.wxAppSupportAPI < 620757000) {
            return false
        }

        api.registerApp(appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName //小程序原始id
        req.path = path //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        req.miniprogramType = 0 // 可选打开 开发版，体验版和正式版
        return api.sendReq(req)
    }

    /**
     * Each call builds a new map holding only "custom_key" mapped to value, so returned
     * LoadAdParams never share their devExtra map.
     */
    fun getLoadAdParams(value: String): LoadAdParams {
        val devextraParams: MutableMap<String, String> = HashMap()
        devextraParams["custom_key"] = value
        val adParams = LoadAdParams()
        adParams.devExtra = devextraParams
        return adParams
    }

    /**
     * Works only while isOblatixAdOn is true, and looks the ad up by the slot number as a string
     * (slot 3 gives key "3"). The flags are overwritten before the validity check, so an expired
     * entry is also mutated. An expired entry is cleared from the cache and null is returned.
     */
    fun getCacheAd(adSlot: Int): AdvertisementInfo? {
        if (OblatixAdConfigManager.isOblatixAdOn()) {
            val adInfo = OblatixAdVariable.ADVERTISEMENT_CACHE.get(adSlot.toString()) as AdvertisementInfo?
            if (adInfo != null) {
                // 这里打上标识位表示是自建缓存
                adInfo.cacheAd = true
                adInfo.defaultAdv = 0
                adInfo.biddingLevel = 0
                adInfo.biddingType = 0
                return if (adInfo.isCacheValid()) {
                    adInfo
                } else {
                    OblatixAdVariable.ADVERTISEMENT_CACHE.set(adSlot.toString(), null)
                    null
                }
            }
        }
        return null
    }

    fun cacheAd(adSlot: Int, advertisementInfo: AdvertisementInfo) {
        // 不做本地缓存
    }

    /**
     * Writes null under the same string key that getCacheAd reads, so the next getCacheAd for this
     * slot returns null.
     */
    fun removeCacheAd(adSlot: Int) {
        OblatixAdVariable.ADVERTISEMENT_CACHE.set(adSlot.toString(), null)
    }

    /**
     * Maps the net mode codes 10, 11, 12, 13 and 14 to 1, 2, 3, 0 and 6. Any other code becomes 5;
     * for example, 13 gives 0 and 99 gives 5.
     */
    fun getConnectionType(): Int {
        return when (AdSdkManager.getNetMode()) {
            10 -> 1
            11 -> 2
            12 -> 3
            13 -> 0
            14 -> 6
            else -> 5
        }
    }

    /**
     * Builds the result in a separate list and then swaps it into urls, so the caller's list is
     * changed in place without being modified during iteration. Order is kept. Non-appReqId URLs
     * get macro replacement with two fresh zeroed coordinate pairs, click type 0 and no speed or
     * angle.
     */
    fun handleAdShowLogUrls(urls: MutableList<String>, adSource: Int, widht: Int, height: Int) {
        val newUrls = ArrayList<String>()
        for (item in urls) {
            if (item.contains("appReqId")) {
                newUrls.add(item)
            } else {
                val newUrl: String =
                    MacroReplaceUtil.replaceMacroUrl(adSource, item, IntArray(2), IntArray(2), widht, height, 0, null, null)
                newUrls.add(newUrl)
            }
        }
        urls.clear()
        urls.addAll(newUrls)
    }

    fun handleCacheAdLogUrls(urls: MutableList<String>, bid: String) {
        val newUrls = ArrayList<String>()
        for (item in urls) {
            try {
                if (item.contains("appReqId")) {
                    val reqId = Uri.parse(item).getQueryParameter("appReqId")
                    if (reqId != null) {
                        val newUrl: String = item.replace(reqId, bid) + "&appCacheReqId=" + reqId
                        newUrls.add(newUrl)
                    }
                } else {
                    newUrls.add(item)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        urls.clear()
        urls.addAll(newUrls)
    }

    /**
     * Follows the same keep-or-replace pattern as the show handler, but passes the real touch down
     * and up coordinates, view size, click type and optional speed and angle arrays. Inside run,
     * this is the new list, which is copied back after urls is cleared.
     */
    fun handleAdClickLogUrls(urls: MutableList<String>, adSource: Int, downXY: IntArray, upXY: IntArray, width: Int, height: Int, clickType: Int, speed: FloatArray?, angle: FloatArray?) {
        ArrayList<String>().run {
            for(item in urls) {
                if (item.contains("appReqId")) {
                    add(item)
                } else {
                    add(
                        MacroReplaceUtil.replaceMacroUrl(adSource, item, downXY, upXY, width, height, clickType, speed, angle)
                    )
                }
            }
            urls.clear()
            urls.addAll(this)
        }
    }

    /**
     * Uses the same pattern, with dpReplaceMacroUrl needing only the ad source.
     */
    fun handleAdDeepLogUrls(urls: MutableList<String>, adSource: Int) {
        ArrayList<String>().run {
            for(item in urls) {
                if (item.contains("appReqId")) {
                    add(item)
                } else {
                    add(
                        MacroReplaceUtil.dpReplaceMacroUrl(adSource, item)
                    )
                }
            }
            urls.clear()
            urls.addAll(this)
        }
    }

    /**
     * 处理点击
     */
    fun handleAdClickDirect(
        adLogger: CommonAdLogger,
        ad: AdvertisementInfo,
        loadingAd: Boolean
    ): Boolean {
        // Tries the targets in order and returns true at the first success. An empty redirectUrl
        // skips the first step. Each failure is logged through adDeepLink with its own code before
        // the next target is tried: 2 not installed, 3 deep-link exception, 4 redirect not
        // starting with http, 5 web page exception, 6 mini program exception, 7 landing page
        // exception; 1 marks success. A false result means nothing was opened. loadingAd is only
        // logged.
        val redirectUrl = ad.redirectUrl
        val loadingUrl = ad.loadingUrl
        val isExitsApp = ad.openExternal
        adLog("handleAdClickDirect $isExitsApp, $redirectUrl")
        // The body runs once, since every path either returns or reaches break. Failures in the
        // redirect step therefore fall through to the mini program step.
        while (true) {
            if (redirectUrl != null && redirectUrl.isNotEmpty()) {
                if (isExitsApp) {
                    try {
                        // Only the external branch reports requestAdDeepUrls, with true on success
                        // and false on both failure paths.
                        if (handleAdDeepLink(redirectUrl)) {
                            adLogger.requestAdDeepUrls(ad, true)
                            adLogger.adDeepLink(ad, 1, "跳转链接成功")
                            return true
                        } else {
                            adLogger.requestAdDeepUrls(ad, false)
                            adLogger.adDeepLink(ad, 2, "跳转链接未安装:$redirectUrl")
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        adLogger.requestAdDeepUrls(ad, false)
                        adLogger.adDeepLink(ad, 3, "跳转链接异常:" + e.message)
                    }
                } else {
                    try {
                        // The prefix check also accepts https. Without openExternal, a non-http
                        // redirect is never opened, only logged with code 4.
                        if (redirectUrl.startsWith("http")) {
                            AdWebActivity.startActivity(redirectUrl, "X-Requested-With= ", true)
                            adLogger.adDeepLink(ad, 1, "打开落地页成功")
                            return true
                        } else {
                            adLogger.adDeepLink(ad, 4, "跳转链接未配置")
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        adLogger.adDeepLink(ad, 5, "跳转链接异常:" + e.message)
                    }
                }
            }
            break
        }
        adLog("handleAdClickDirect miniProgramPath: " + ad.miniProgramPath)
        // Runs whenever a path is set, even if the id is empty. A false result from openMiNi logs
        // nothing and moves on to loadingUrl.
        if (!TextUtils.isEmpty(ad.miniProgramPath)) {
            try {
                if (openMiNi(ad.miniProgramId, ad.miniProgramPath)) {
                    adLogger.adDeepLink(ad, 1, "跳转小程序成功")
                    return true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                adLogger.adDeepLink(ad, 6, "跳转小程序异常:" + e.message)
            }
        }
        adLog("handleAdClickDirect $loadingAd, $loadingUrl")
        // The loading URL is opened without the http prefix check that redirectUrl gets.
        if (loadingUrl != null && loadingUrl.isNotEmpty()) {
            try {
                AdWebActivity.startActivity(loadingUrl, "X-Requested-With= ", true)
                adLogger.adDeepLink(ad, 1, "打开落地页成功")
                return true
            } catch (e: Throwable) {
                e.printStackTrace()
                adLogger.adDeepLink(ad, 7, "打开落地页异常:" + e.message)
            }
        }
        return false
    }

    /**
     * 跳转到 app
     *
     * @param redirectUrl
     * @return 是否跳转成功
     */
    @Throws(URISyntaxException::class)
    fun handleAdDeepLink(redirectUrl: String): Boolean {
        val intent: Intent = if (redirectUrl.startsWith("intent://")) {
            // 重定向
            Intent.parseUri(redirectUrl, Intent.URI_INTENT_SCHEME).apply {
                component = null
                selector = null
            }
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl))
        }
        return try {
            // The activity is started from the application context, and Android requires
            // FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val context = OblatixAdDataInstance.application
            context?.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // 跳转失败 app 未安装
            false
        }
    }

    /**
     * Sends a GET request, OkHttp's default method, with the JSON content type and the LocalInfo
     * user agent, and enqueues it. The callback therefore runs on an OkHttp thread, not the
     * caller's.
     */
    fun requestUrl(url: String, responseCallback: Callback) {
        initHttpClient()
        val requestBuilder = Request.Builder()
            .addHeader("Content-Type", "application/json; charset=utf-8")
            .addHeader("User-Agent", LocalInfo.getInstance().userAgent)
            .url(url)
        val request = requestBuilder.build()
        val call = okHttpClient?.newCall(request)
        if (call != null) {
            call.enqueue(responseCallback)
        }
    }

    /**
     * Null until initHttpClient first runs, then reused for every request made in this object.
     */
    private var okHttpClient: OkHttpClient? = null

    fun initHttpClient() { // 调用此方法初始化 OkHttpClient
        // 保证初始化过程中，只有第一次获取OkHttpClient时会调用。
        if (okHttpClient == null) {
            // Applies the same 20-second limit to connect, write and read, and to the whole call.
            okHttpClient = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .callTimeout(20, TimeUnit.SECONDS)
                .build()
        }
    }


    /**
     * For each URL, reports type 29 before sending, then type 31 with the HTTP code on a 2xx
     * response. Type 30 is reported with errorCode -1 for an IOException, the HTTP code for a
     * non-2xx response, or -2 if building or enqueuing throws. Failure reports append the URL to
     * extra. An empty list produces no reports.
     */
    fun requestAdLogUrls(urls: List<String>, adInfo: AppAdInfo, extra: String) {
        if (urls.isEmpty()) return
        for(item in urls) {
            try {
                reportRequestAdUrl(adInfo, 29, 0, "", extra)
                requestUrl(item, object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        adLog("$TAG, AdLogFail:" + e.message)
                        reportRequestAdUrl(adInfo, 30, -1, e.message ?: e.toString(), extra + "," + item)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        adLog("$TAG, AdLogResponse:${response}")
                        // Closing first releases the connection. Code and message are still
                        // readable afterwards because they come from the status line, not the
                        // body.
                        response.close()
                        if (response.isSuccessful) {
                            reportRequestAdUrl(adInfo, 31, response.code(), response.message(), extra)
                        } else {
                            reportRequestAdUrl(adInfo, 30, response.code(), response.message(), extra + "," + item)
                        }
                    }
                })
            } catch (e: Throwable) {
                e.printStackTrace()
                reportRequestAdUrl(adInfo, 30, -2, e.message ?: e.toString(), extra + "," + item)
            }
        }
    }

    fun reportRequestAdUrl(adInfo: AppAdInfo, type: Int, errorCode: Int, errorMsg: String, extra: String) {
        // Each report logs its own copy: the shared info is reported from several network threads,
        // and the log writes the event later on its own thread.
        val event = JsonUtils.fromJson(JsonUtils.toJson(adInfo), AppAdInfo::class.java)
        // Only these four fields vary between reports; every other field comes from adInfo.
        event.type = type
        event.errorCode = errorCode
        event.errorMsg = errorMsg
        event.extra = extra
        adLog("logger ${event.adPosition}, ${event.adSource}, ${event.type}, ${event.adTitle}, ${event.errorCode}, $extra")
        OblatixLog.log(event, LogType.INSTANT)
    }

    /**
     * An unset value gives the default 5, and anything below 3 is raised to 3: 1 gives 3, and 8
     * stays 8.
     */
    fun getAdLoadTimeOut(): Long{
        val value = OblatixAdVariable.AD_LOAD_TIMEOUT.get() as Long?
        // 过短的时间内没有返回没有什么意义，设个默认
        return (value ?: 5L).coerceAtLeast(3L)
    }

    fun getBannerLayoutParams(width: Int, height: Int): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(width, height).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * A package counts as installed only if it has a launch intent, so an installed package
     * without a launcher activity gives false, as does any exception.
     */
    fun isInstalledPackage(context: Context, packname: String): Boolean {
        try {
            val packageManager = context.packageManager
            //getLaunchIntentForPackage返回 一个用于启动由packageName表示的应用程序的intent
            val intent = packageManager.getLaunchIntentForPackage(packname)
            return intent != null
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        return false
    }

    /** 证书当前是否在有效期内 */
    fun checkCertValidity(certStr: String) : Boolean {
        return try {
            val cf = CertificateFactory.getInstance("X.509")
            val certData: ByteArray = certStr.toByteArray()
            val cert: Certificate = cf.generateCertificate(ByteArrayInputStream(certData))
            (cert as X509Certificate).checkValidity()
            true
        } catch (e: Exception) {
            false
        }
    }

    /** 获取证书的过期时间，解析失败返回 null */
    fun getCertExpDate(certStr: String) : Date? {
        // Returns the certificate's notAfter; any parse or cast failure gives null.
        return try {
            val cf = CertificateFactory.getInstance("X.509")
            val certData: ByteArray = certStr.toByteArray()
            val cert: Certificate = cf.generateCertificate(ByteArrayInputStream(certData))
            return (cert as X509Certificate).notAfter
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A null name returns "" without touching assets. A missing asset throws IOException from
     * open. The opened stream is closed by loadPemFromInputStream.
     */
    @Throws(IOException::class)
    fun loadPemFromAssetFile(context: Context, assetFileName: String?): String {
        assetFileName ?: return ""
        val pemInputStream = context.assets.open(assetFileName)
        return loadPemFromInputStream(pemInputStream)
    }

    /**
     * Uses a synchronous execute, so it blocks the calling thread and cannot run on Android's main
     * thread. The body is written to a .tmp file and renamed afterwards, so a partial download
     * never appears under the name loadPemFromFile reads. An existing target skips the download,
     * so refreshing needs deletePemFromFile first.
     */
    fun downloadPemFromRemote(context: Context, certUrl: String, fileName: String) {
        if (TextUtils.isEmpty(certUrl)) {
            return
        }
        adLog("$TAG, download $certUrl")
        val dir = File(context.filesDir, "oaid")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val target = File(dir, fileName)
        if (target.exists()) {
            adLog("$TAG, download $certUrl exists")
            return
        }
        val temp = File(dir, "$fileName.tmp")
        var fis: InputStream? = null
        var fos: FileOutputStream? = null
        try {
            initHttpClient()
            val request = Request.Builder().url(certUrl).build()
            val response = okHttpClient?.newCall(request)?.execute()
            adLog("$TAG, download $certUrl code:${response?.code()}")
            if (response == null || !response.isSuccessful) {
                response?.close()
                return
            }
            if (!temp.exists()) {
                temp.createNewFile()
            }
            fis = response.body()?.byteStream()
            fos = FileOutputStream(temp)
            IOUtil.copyLarge(fis, fos)
            temp.renameTo(target)
            adLog("$TAG, download $certUrl done")
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            IOUtil.closeQuietly(fis)
            IOUtil.closeQuietly(fos)
        }
    }

    /**
     * Deletes the same path that downloadPemFromRemote writes. A missing file is not an error.
     */
    fun deletePemFromFile(context: Context, fileName: String) {
        File(context.filesDir.absolutePath + "/oaid/" + fileName).delete()
    }

    /**
     * A missing file and a directory both return "", the same value as a failed read, so callers
     * cannot tell these cases apart.
     */
    fun loadPemFromFile(context: Context, fileName: String): String {
        val file = File(context.filesDir.absolutePath + "/oaid/" + fileName)
        if (!file.exists() || !file.isFile) {
            adLog("$TAG, loadPemFromInputStream file not exist")
            return ""
        }
        val pemInputStream = FileInputStream(file)
        return loadPemFromInputStream(pemInputStream)
    }

    /**
     * Lines are re-joined with '\n', which turns CRLF into LF and always ends with a newline
     * ("A\r\nB" becomes "A\nB\n"). A read error discards partial text and returns "". The stream
     * is always closed here, so callers hand over ownership.
     */
    fun loadPemFromInputStream(inputStream: InputStream): String {
        return try {
            val br = BufferedReader(InputStreamReader(inputStream))
            val sb = StringBuilder()
            while (true) {
                val line: String = br.readLine() ?: break
                sb.append(line).append('\n')
            }
            sb.toString()
        } catch (e: Exception) {
            adLog("$TAG, loadPemFromInputStream failed")
            ""
        } finally {
            IOUtil.closeQuietly(inputStream)
        }
    }

    /**
     * Builds a map from interface name to IPv6 addresses in enumeration order. It skips interfaces
     * that are down or virtual, and any-local, link-local and loopback addresses. Interfaces with
     * an empty name or no remaining address are omitted. Any failure returns what was collected so
     * far.
     */
    fun getAllIPv6(): Map<String, List<String>> {
        val map: MutableMap<String, List<String>> = LinkedHashMap()
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            // getNetworkInterfaces can return null when the device has no interfaces; comparing
            // with true treats that as an empty enumeration.
            while (en?.hasMoreElements() == true) {
                val ni = en.nextElement()
                try {
                    if (!ni.isUp || ni.isVirtual) continue
                } catch (e: SocketException) {
                    e.printStackTrace()
                    continue
                }
                val addresses = ni.inetAddresses
                val list: MutableList<String> = ArrayList()
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (address is Inet6Address) {
                        if (address.isAnyLocalAddress
                            || address.isLinkLocalAddress
                            || address.isLoopbackAddress
                        ) {
                            continue
                        }
                        var ip = address.getHostAddress()
                        val zoneIdIndex = ip.indexOf('%')
                        // Removes the zone suffix, so "2001:db8::1%wlan0" becomes "2001:db8::1".
                        if (zoneIdIndex > 0) {
                            ip = ip.substring(0, zoneIdIndex)
                        }
                        list.add(ip)
                    }
                }
                val interfaceName = ni.name
                if (!TextUtils.isEmpty(interfaceName) && list.isNotEmpty()) {
                    map[interfaceName] = list
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return map
    }
}
