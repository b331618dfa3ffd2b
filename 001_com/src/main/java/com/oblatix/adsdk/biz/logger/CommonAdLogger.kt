/*
 * Turns ad lifecycle callbacks into tracking records sent through OblatixLog. For exposure, click
 * and deeplink events it also requests the ad's own monitor URLs. Each callback builds an
 * AppAdInfo with createAppInfo, sets a numeric type and hands it to logger, which sends it and,
 * for most types, stores that type and time as the previous behaviour for the next record. The
 * request start time, a list of loads still pending and a total-timeout flag tie the request, load
 * and timeout callbacks together. adRequestStart is expected first, and after splashAdTotalTimeout
 * most load and request outcomes are dropped.
 */
package com.oblatix.adsdk.biz.logger

import com.oblatix.adsdk.app.ApplicationInfo
import com.oblatix.adsdk.app.OblatixAdDataInstance
import com.oblatix.adsdk.app.OblatixAdSdk
import com.oblatix.adsdk.base.BaseTaskManager
import com.oblatix.adsdk.constant.OblatixAdErrorCode
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.data.model.AdvertisementInfo
import com.oblatix.adsdk.data.model.LocalInfo
import com.oblatix.adsdk.ext.adLog
import com.oblatix.adsdk.log.AppAdInfo
import com.oblatix.adsdk.util.AdUtils
import com.oblatix.adsdk.util.AesEcbPkcd5Util
import com.oblatix.adsdk.util.MacroReplaceUtil
import com.oblatix.ezvizlog.OblatixLog
import com.oblatix.ezvizlog.LogType
import java.util.UUID

class CommonAdLogger : BaseTaskManager(), OblatixAdLogger {
    //唯一的一次请求id，后续都用这个
    val bid: String = UUID.randomUUID().toString()

    /**
     * Copied into every record built by createAppInfo as adPosition.
     */
    var adSlot: Int = 0
    /**
     * Copied into every record, including the ad-less SDK init and token records that skip
     * createAppInfo.
     */
    var coldMode: Int = 0 // 冷热启动模式

    /**
     * When set, createAppInfo reads elements 0, 1 and 2 and formats them as "x:..,y:..,z:..", so
     * each array must hold at least three values. Non-SDK, non-Oblatix click URLs also receive the
     * raw arrays.
     */
    var speed: FloatArray? = null
    var angle: FloatArray? = null
    var grayTypeFlag: Int = 0

    /**
     * Only splashAdTotalTimeout sets it, and nothing in this class clears it. Once true, load
     * success and failure callbacks and request outcome callbacks return before logging, so
     * nothing more is reported after the timeout records.
     */
    private var totalTimeout: Boolean = false
    /**
     * False from adRequestStart until a request outcome (types 2, 3 or 4) arrives.
     * splashAdTotalTimeout reads it to choose between failing each pending load and failing the
     * request itself.
     */
    private var requestFinish: Boolean = false
    /**
     * Epoch milliseconds taken by adRequestStart. It stays 0 if no start was seen, and then no
     * requestTime extra is added to the outcome records.
     */
    private var requestTime: Long = 0
    /**
     * Previous behaviour for records logged without an ad. Records tied to an ad keep their own
     * curType and curTime on AdvertisementInfo instead.
     */
    private var curType: Int = 0
    private var curTime: Long = 0

    /**
     * Ads whose load started (type 5 or 10) and that have not yet succeeded or failed. A total
     * timeout that comes after the request finished reports each entry as failed.
     */
    private var adLoadStartList: MutableList<AdvertisementInfo> = mutableListOf()

    /**
     * contains relies on AdvertisementInfo equality, so repeated starts of an equal ad keep a
     * single entry. A null ad is ignored.
     */
    private fun addAdLoadStartList(advertisementInfo: AdvertisementInfo?) {
        advertisementInfo?.apply {
            if (!adLoadStartList.contains(this)) {
                adLoadStartList.add(this)
            }
        }
    }

    /**
     * Removing a null or absent ad leaves the list unchanged.
     */
    private fun removeAdLoadStartList(advertisementInfo: AdvertisementInfo?) {
        adLoadStartList.remove(advertisementInfo)
    }

    //上报埋点日志，并记录当前行为作为下一行为的前一行为
    private fun logger(advertisementInfo: AdvertisementInfo?, adInfo: AppAdInfo, logType: LogType) {
        // Writes a local log line, then sends the record with the given LogType before any
        // previous-behaviour bookkeeping.
        adLog("logger ${adInfo.adPosition}, ${adInfo.adSource}, ${adInfo.type}, ${adInfo.adTitle}, ${adInfo.biddingType}")
        OblatixLog.log(adInfo, logType)

        //这些行为不作为后续行为的前一行为
        if (adInfo.type != 103
            && adInfo.type != 104
            && adInfo.type != 106
            && adInfo.type != 107
            && adInfo.type != 108
            && adInfo.type != 40
            && adInfo.type != 42
            && adInfo.type != 43
        ) {
            // Inside apply, curType and curTime resolve to the ad's own fields, so only ad-less
            // records move this logger's fields. The excluded types come from sdkAdLoaded,
            // adNotNeeded, adSdkInit, adSdkToken, adDeepLink, the type-40 timeout summary and the
            // two bidding results.
            if (advertisementInfo != null) {
                advertisementInfo.apply {
                    curType = adInfo.type
                    curTime = System.currentTimeMillis()
                }
            } else {
                curType = adInfo.type
                curTime = System.currentTimeMillis()
            }
        }
    }

    //广告点击的ec
    private fun requestAdClickUrls(advertisementInfo: AdvertisementInfo?, downXY: IntArray, upXY: IntArray, width: Int, height: Int, clickType: Int) {
        // A null ad sends nothing. Null and empty ec entries are skipped. An entry containing
        // appReqId goes through parseIPFromDclogUrl and is queued as the string returned by
        // parseAppReqIdFromDclogUrl; other entries are queued unchanged.
        advertisementInfo?.apply {
            val ec = ec
            val urls = mutableListOf<String>()

            ec?.forEach {
                it?.apply {
                    if (it.isNotEmpty()) {
                        if (it.contains("appReqId")) {
                            MacroReplaceUtil.apply {
                                parseIPFromDclogUrl(it)
                                urls.add(parseAppReqIdFromDclogUrl(it))
                            }
                        } else {
                            urls.add(it)
                        }
                    }
                }
            }

            // Cached ads have the whole list passed to handleCacheAdLogUrls with bid before any
            // type-specific handling.
            if (cacheAd) {
                AdUtils.handleCacheAdLogUrls(urls, bid)
            }

            // SDK and Oblatix ads skip handleAdClickLogUrls. Only other ads get touch points, size,
            // click type, speed and angle applied to their click URLs.
            if (isSdkAd || isOblatixAd) {

            } else {
                AdUtils.handleAdClickLogUrls(urls, adType, downXY, upXY, width, height, clickType, this@CommonAdLogger.speed, this@CommonAdLogger.angle)
            }

            // The batch goes out tagged "adclick", with a fresh AppAdInfo built from this ad for
            // context. That record has no type set here.
            AdUtils.requestAdLogUrls(urls, createAppInfo(this), "adclick")
        }
    }

    //广告曝光的es
    private fun requestAdExposedUrls(advertisementInfo: AdvertisementInfo?, width: Int, height: Int) {
        // Gathers URLs the same way as the click path, except es is a map whose list values are
        // flattened into one list. Its keys are not read.
        advertisementInfo?.apply {
            val es = es
            val esList = es?.values

            val urls = mutableListOf<String>()

            esList?.forEach {
                it?.forEach {
                    it?.apply {
                        if (it.isNotEmpty()) {
                            if (it.contains("appReqId")) {
                                MacroReplaceUtil.apply {
                                    parseIPFromDclogUrl(it)
                                    urls.add(parseAppReqIdFromDclogUrl(it))
                                }
                            } else {
                                urls.add(it)
                            }
                        }
                    }
                }
            }

            if (cacheAd) {
                AdUtils.handleCacheAdLogUrls(urls, bid)
            }

            // SDK and Oblatix ads skip handleAdShowLogUrls. Only other ads get width and height
            // applied to their exposure URLs.
            if (isSdkAd || isOblatixAd) {

            } else {
                AdUtils.handleAdShowLogUrls(urls, adType, width, height)
            }

            // The batch goes out tagged "adshow", with the same kind of fresh ad context as
            // clicks.
            AdUtils.requestAdLogUrls(urls, createAppInfo(this), "adshow")
        }
    }

    //广告deeplink成功失败的监测链接
    fun requestAdDeepUrls(advertisementInfo: AdvertisementInfo?, isSuccess: Boolean) {
        adLog("requestAdDeepUrls isSuccess: $isSuccess")
        advertisementInfo?.apply {
            // Chooses the success or failure monitor list. adDeepLink does not call this method,
            // so callers must invoke it themselves to fire deeplink URLs.
            val em = if (isSuccess) dpSuccessMonitorUrls else dpFailMonitorUrls

            val urls = mutableListOf<String>()
            if (em != null) {
                for (s in em) {
                    adLog("requestAdDeepUrls url: $s")
                    if (s != null && s.isNotEmpty()) {
                        if (s.contains("appReqId")) {
                            MacroReplaceUtil.apply {
                                parseIPFromDclogUrl(s)
                                urls.add(parseAppReqIdFromDclogUrl(s))
                            }
                        } else {
                            urls.add(s)
                        }
                    }
                }
            }

            if (cacheAd) {
                AdUtils.handleCacheAdLogUrls(urls, bid)
            }

            // SDK and Oblatix ads skip handleAdDeepLogUrls. Their deeplink URLs go out after the
            // appReqId and cache handling only.
            if (isSdkAd || isOblatixAd) {

            } else {
                AdUtils.handleAdDeepLogUrls(urls, adType)
            }

            AdUtils.requestAdLogUrls(urls, createAppInfo(this), "addeep")
        }
    }

    /**
     * Builds the shared part of every record, and callers set type and extras afterwards. Logger
     * and global fields are always filled. Ad fields are filled only for a non-null ad, with null
     * strings turned into empty ones.
     */
    private fun createAppInfo(advertisementInfo: AdvertisementInfo?): AppAdInfo {
        val adInfo = AppAdInfo()
        adInfo.apply {
            appReqId = this@CommonAdLogger.bid
            // Derived from bid through encryptHex, so it is identical on every record of this
            // logger.
            signature = AesEcbPkcd5Util.encryptHex(this@CommonAdLogger.bid)
            bid = this@CommonAdLogger.bid
            adPosition = this@CommonAdLogger.adSlot
            grayTypeFlag = this@CommonAdLogger.grayTypeFlag
            coldMode = this@CommonAdLogger.coldMode
            this@CommonAdLogger.speed?.apply {
                adInfo.speed = "x:${get(0)},y:${get(1)},z:${get(2)}"
            }
            this@CommonAdLogger.angle?.apply {
                adInfo.angle = "x:${get(0)},y:${get(1)},z:${get(2)}"
            }
            // A missing media id or missing application info yields empty strings rather than
            // nulls.
            val mediaId = OblatixAdVariable.MEDIA_ID.get() as String?
            this.mediaId = mediaId ?: ""
            val appInfo = OblatixAdVariable.APPLICATION_INFO.get() as ApplicationInfo?
            packageName = appInfo?.packageName ?: ""
            oaid = OblatixAdDataInstance.applicationInfo.getOaid() ?: ""
            gaid = OblatixAdDataInstance.applicationInfo.getGaid() ?: ""
            sdkVersion = OblatixAdSdk.getSdkVersion()
            areaId = LocalInfo.getInstance().areaID

            advertisementInfo?.apply {
                adInfo.adId = id ?: ""
                adInfo.adSource = adType
                adInfo.adTitle = adTitle ?: ""
                adInfo.adMaterialId = adMaterialId ?: ""
                adInfo.appId = appId ?: ""
                adInfo.miniProgramId = miniProgramId ?: ""
                adInfo.miniProgramPath = miniProgramPath ?: ""

                adInfo.contentShowFlag = contentShowFlag
                adInfo.clickAreaLimitFlag = clickAreaLimitFlag
                adInfo.biddingLevel = biddingLevel
                adInfo.biddingType = biddingType
                adInfo.salePrice = salePrice
                adInfo.thirdMediaBidPrice = thirdMediaBidPrice

                adInfo.advId = adId ?: ""
                adInfo.adOrderId = adOrderId ?: ""
                adInfo.adRuleId = adRuleId ?: ""
                adInfo.biddingLossReason = biddingLossReason
                adInfo.defaultAdv = defaultAdv

                adInfo.eCPMLevel = eCPMLevel ?: ""
                adInfo.requestId = requestId ?: ""

                // Maps the two cache flags to one code. For example, cacheAd true with cacheRes
                // false gives 1; cacheAd false with cacheRes true gives 4.
                adInfo.cache = if (cacheAd) {
                    if (cacheRes) 3 else 1
                } else {
                    if (cacheRes) 4 else 2
                }

                adInfo.biddingFlag = if (biddingFlag) 1 else 0
                adInfo.parallelFlag = if (parallelFlag) 1 else 0
            }

            // Uses the ad's stored previous behaviour when it is non-zero and differs from
            // adInfo.type as it stands here, which is before the caller assigns the new type.
            // Otherwise it falls back to this logger's own state under the same test. Example:
            // curType 8 stored at time T and this call at T+1500 gives fromType 8 and duration
            // 1500.
            if (advertisementInfo != null && advertisementInfo.curType != 0 && type != advertisementInfo.curType) {
                advertisementInfo.apply {
                    adInfo.apply {
                        fromType = curType
                        duration = System.currentTimeMillis() - curTime
                    }
                }
            } else if (this@CommonAdLogger.curType != 0 && adInfo.type != this@CommonAdLogger.curType) {
                adInfo.apply {
                    fromType = this@CommonAdLogger.curType
                    duration = System.currentTimeMillis() - this@CommonAdLogger.curTime
                }
            }

        }

        return adInfo
    }

    /**
     * Builds the record normally, then sets id, source and title again with defaults of "" and 0.
     * cache is forced to 2 whatever the ad's cache flags are.
     */
    private fun initDownloadVideoLogInfo(advertisementInfo: AdvertisementInfo?): AppAdInfo {
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            adId = advertisementInfo?.id ?: ""
            adSource = advertisementInfo?.adType ?: 0
            adTitle = advertisementInfo?.adTitle ?: ""
            cache = 2
        }
        return adInfo
    }

    /**
     * Only this download record carries errorMsg. Like the start and success variants, it is
     * logged even after a total timeout.
     */
    override fun downloadVideoFailed(advertisementInfo: AdvertisementInfo?, errorMsg: String) { //24
        adLog("downloadVideoFailed, info: ${advertisementInfo?.adInfo()}")
        val adInfo = initDownloadVideoLogInfo(advertisementInfo)
        adInfo.apply {
            type = 24
            this.errorMsg = errorMsg
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun downloadVideoStart(advertisementInfo: AdvertisementInfo?) { //22
        adLog("downloadVideoStart, info: ${advertisementInfo?.adInfo()}")
        val adInfo = initDownloadVideoLogInfo(advertisementInfo)
        adInfo.apply {
            type = 22
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun downloadVideoSuccess(advertisementInfo: AdvertisementInfo?) { //23
        adLog("downloadVideoSuccess, info: ${advertisementInfo?.adInfo()}")
        val adInfo = initDownloadVideoLogInfo(advertisementInfo)
        adInfo.apply {
            type = 23
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun rewardAdTimeout(advertisementInfo: AdvertisementInfo?) { //41
        adLog("rewardAdTimeout")
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 41
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun adPlayComplete(advertisementInfo: AdvertisementInfo?) { //19
        adLog("adPlayComplete")
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 19
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    /**
     * Starts the clock that the request outcome reports as requestTime; nothing is sent yet.
     */
    override fun adRequestStart() {
        adLog("adRequestStart")
        // Clearing requestFinish means a total timeout before any outcome is reported as a request
        // failure, not as failed loads.
        requestFinish = false
        requestTime = System.currentTimeMillis()
    }

    /**
     * Logged with no ad, so ad fields stay empty and the previous-behaviour link uses this
     * logger's state. Type 105 is not excluded, so it becomes the logger-level previous behaviour.
     */
    override fun adRequestTokens(extra: String) { //105
        adLog("adRequestTokens, extra: $extra")
        val adInfo = createAppInfo(null)
        adInfo.apply {
            type = 105
            this.extra = extra
        }
        logger(null, adInfo, LogType.INSTANT)
    }

    override fun apiAdLoadStart(advertisementInfo: AdvertisementInfo?) { //5
        // Registered as pending before logging, so a total timeout arriving before its result
        // still reports it.
        addAdLoadStartList(advertisementInfo)

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 5
        }
        adLog("apiAdLoadStart ${adInfo.adSource}, ${adInfo.adTitle}")
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun apiAdLoadSuccess(advertisementInfo: AdvertisementInfo?) { //6
        if (totalTimeout) return
        // Dropped from the pending list only when the timeout has not fired. After a timeout the
        // list was already cleared.
        removeAdLoadStartList(advertisementInfo)

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 6
        }
        adLog("apiAdLoadSuccess ${adInfo.adSource}, ${adInfo.adTitle}")
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun apiAdLoadFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) { //7
        adLog("apiAdLoadFail, code: $errorCode, msg: $errorMsg")
        // The local log line is written even when the timeout check then discards the result.
        if (totalTimeout) return
        removeAdLoadStartList(advertisementInfo)

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 7
            this.errorCode = errorCode
            this.errorMsg = errorMsg
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun sdkAdLoadStart(advertisementInfo: AdvertisementInfo?) { //10
        adLog("sdkAdLoadStart")
        addAdLoadStartList(advertisementInfo)

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 10
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    /**
     * Logged without touching the pending list or the timeout flag. Type 103 is excluded from
     * previous-behaviour tracking.
     */
    override fun sdkAdLoaded(advertisementInfo: AdvertisementInfo?) { //103
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 103
        }
        adLog("sdkAdLoaded ${adInfo.adSource}, ${adInfo.adTitle}")
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun sdkAdLoadSuccess(advertisementInfo: AdvertisementInfo?) { //11
        if (totalTimeout) return
        removeAdLoadStartList(advertisementInfo)

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 11
        }
        adLog("sdkAdLoadSuccess ${adInfo.adSource}, ${adInfo.adTitle}")
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun sdkAdLoadFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) { //12
        adLog("sdkAdLoadFail, code: $errorCode, msg: $errorMsg")
        if (totalTimeout) return
        removeAdLoadStartList(advertisementInfo)

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 12
            this.errorCode = errorCode
            this.errorMsg = errorMsg
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun sdkAdRenderFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) { //101
        adLog("sdkAdRenderFail, code: $errorCode, msg: $errorMsg")
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 101
            this.errorCode = errorCode
            this.errorMsg = errorMsg
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    /**
     * Logs one type-2 record per ad. An empty list still sets requestFinish but sends nothing.
     */
    fun adListRequestSuccess(advertisementInfos: List<AdvertisementInfo>) { //2
        if (totalTimeout) return
        adLog("adListRequestSuccess, size:${advertisementInfos.size}")
        requestFinish = true

        var first = false
        advertisementInfos.forEach {
            val adInfo = createAppInfo(it)
            adInfo.apply {
                type = 2
            }
            // Only the first record gets the requestTime extra, and only if adRequestStart ran.
            // The flag makes later ads skip it.
            if (!first && requestTime > 0) {
                adInfo.extra = "requestTime:${System.currentTimeMillis() - requestTime}"
                first = true
                adLog("adListRequestSuccess, ${adInfo.extra}")
            }
            logger(it, adInfo, LogType.INSTANT)
        }

    }

    override fun adRequestSuccess(advertisementInfo: AdvertisementInfo?) { //2
        adLog("adRequestSuccess title:" + advertisementInfo?.adTitle)
        if (totalTimeout) return
        requestFinish = true

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 2
        }
        // Example: adRequestStart at 1000 ms and success at 1350 ms gives extra "requestTime:350".
        if (requestTime > 0) {
            adInfo.extra = "requestTime:${System.currentTimeMillis() - requestTime}"
            adLog("adRequestSuccess, ${adInfo.extra}")
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun adRequestEmpty(advertisementInfo: AdvertisementInfo?) { //3
        adLog("adRequestEmpty")
        if (totalTimeout) return
        // Marks the request finished so that a later total timeout reports the pending loads
        // instead of the request.
        requestFinish = true
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 3
        }
        if (requestTime > 0) {
            adInfo.extra = "requestTime:${System.currentTimeMillis() - requestTime}"
            adLog("adRequestEmpty, ${adInfo.extra}")
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun adRequestFail(advertisementInfo: AdvertisementInfo?, errorCode: Int, errorMsg: String) { //4
        adLog("adRequestFail, code: $errorCode, msg: $errorMsg")
        // Like the other outcome callbacks, it is ignored once a total timeout has fired. The
        // failure still counts as finishing the request.
        if (totalTimeout) return
        requestFinish = true

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 4
            this.errorCode = errorCode
            this.errorMsg = errorMsg
        }
        if (requestTime > 0) {
            adInfo.extra = "requestTime:${System.currentTimeMillis() - requestTime}"
            adLog("adRequestFail, ${adInfo.extra}")
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    /**
     * Only writes a local log line. No record is sent and no monitor URL is requested.
     */
    override fun sdkAdSubClick(advertisementInfo: AdvertisementInfo?, downXY: IntArray, upXY: IntArray, width: Int, height: Int) {
        adLog("sdkAdSubClick")
    }

    override fun sdkAdSubExposed(advertisementInfo: AdvertisementInfo?) {
        adLog("sdkAdSubExposed")
    }

    /**
     * Sets the flag first, so outcomes arriving later are dropped. If the request had finished,
     * each pending load is reported as failed, with type 12 for SDK ads and 7 otherwise, and the
     * list is emptied. If not, a single type-4 request failure is sent instead.
     */
    override fun splashAdTotalTimeout(advertisementInfo: AdvertisementInfo?, hasAdType: Int) { //errorCode: 13, TimeOut
        adLog("splashAdTotalTimeout ${advertisementInfo?.adInfo()}")
        totalTimeout = true

        if (requestFinish) {
            adLoadStartList.forEach {
                val adInfo = createAppInfo(it)
                adInfo.apply {
                    type = if (it.isSdkAd) 12 else 7
                    // Only errorCode is set here, so errorMsg keeps AppAdInfo's default.
                    errorCode = OblatixAdErrorCode.AD_SPLASH_TOTAL_TIMEOUT
                }
                logger(it, adInfo, LogType.INSTANT)
            }
            adLoadStartList.clear()
        } else {
            val adInfo = createAppInfo(advertisementInfo)
            adInfo.apply {
                type = 4
                errorCode = OblatixAdErrorCode.AD_SPLASH_TOTAL_TIMEOUT
            }
            logger(advertisementInfo, adInfo, LogType.INSTANT)
        }
        // Always sent after either branch. hasAdType is passed through as extra text, and type 40
        // is not recorded as previous behaviour.
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 40
            extra = "$hasAdType"
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    /**
     * Built without createAppInfo, so the record carries only the request id, signature, cold mode
     * and the given values. It has no ad, device or previous-behaviour fields, and duration is the
     * caller's measurement.
     */
    override fun adSdkInit(adSource: Int, duration: Long, errorCode: Int, errorMsg: String?) { //106
        adLog("adSdkInit, adSource:$adSource duration:$duration")
        val adInfo = AppAdInfo()
        adInfo.apply {
            type = 106
            appReqId = this@CommonAdLogger.bid
            signature = AesEcbPkcd5Util.encryptHex(this@CommonAdLogger.bid)
            bid = this@CommonAdLogger.bid
            coldMode = this@CommonAdLogger.coldMode
            this.adSource = adSource
            this.duration = duration
            this.errorCode = errorCode
            this.errorMsg = errorMsg ?: ""
        }
        logger(null, adInfo, LogType.INSTANT)
    }

    /**
     * Same shape as the SDK init record, with type 107. Neither updates the logger's previous
     * behaviour.
     */
    override fun adSdkToken(adSource: Int, duration: Long, errorCode: Int, errorMsg: String?) { //107
        adLog("adSdkToken, adSource:$adSource duration:$duration errorCode:$errorCode errorMsg:$errorMsg")
        val adInfo = AppAdInfo()
        adInfo.apply {
            type = 107
            appReqId = this@CommonAdLogger.bid
            signature = AesEcbPkcd5Util.encryptHex(this@CommonAdLogger.bid)
            bid = this@CommonAdLogger.bid
            coldMode = this@CommonAdLogger.coldMode
            this.adSource = adSource
            this.duration = duration
            this.errorCode = errorCode
            this.errorMsg = errorMsg ?: ""
        }
        logger(null, adInfo, LogType.INSTANT)
    }

    /**
     * Sent with no ad. Type 104 is excluded from previous-behaviour tracking.
     */
    override fun adNotNeeded(extra: String) { //104
        adLog("adNotNeed $extra")
        val adInfo = createAppInfo(null)
        adInfo.apply {
            type = 104
            this.extra = extra
        }
        logger(null, adInfo, LogType.INSTANT)
    }

    override fun adExposed(advertisementInfo: AdvertisementInfo?, width: Int, height: Int) { //8
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 8
            // SDK ads get only size and deepLink in extra. Other ads also get showType and
            // skipType, read through safe calls so a null ad prints "null".
            if (advertisementInfo?.isSdkAd == true) {
                extra = "width:$width,height:$height,deepLink:${advertisementInfo.openExternal}"
            } else {
                extra = "width:$width,height:$height,showType:${advertisementInfo?.showType},skipType:${advertisementInfo?.skipType},deepLink:${advertisementInfo?.openExternal}"
            }
        }
        adLog("adExposed ${adInfo.adSource}, ${adInfo.adTitle}, ${adInfo.extra}")
        logger(advertisementInfo, adInfo, LogType.INSTANT)

        // The record is logged before the exposure monitor URLs are requested. A null ad still
        // produces the record but no URL requests.
        requestAdExposedUrls(advertisementInfo, width, height)
    }

    override fun adClick(advertisementInfo: AdvertisementInfo?, downXY: IntArray, upXY: IntArray, width: Int, height: Int, clickType: Int) { //9
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 9
            if (advertisementInfo?.isSdkAd == true) {
                extra = "width:$width,height:$height,deepLink:${advertisementInfo.openExternal}"
            } else {
                // Only non-SDK ads include clickType in extra, though the value is still passed on
                // to the click URL handling.
                extra = "width:$width,height:$height,clickType:$clickType,showType:${advertisementInfo?.showType},skipType:${advertisementInfo?.skipType},deepLink:${advertisementInfo?.openExternal}"
            }
        }
        adLog("adClick ${adInfo.extra}")
        logger(advertisementInfo, adInfo, LogType.INSTANT)

        // Touch points, size and click type reach the URL handling only for ads that are neither
        // SDK nor Oblatix ads.
        requestAdClickUrls(advertisementInfo, downXY, upXY, width, height, clickType)
    }

    override fun adDeepLink(advertisementInfo: AdvertisementInfo?, code: Int, msg: String) { //108
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 108
            errorCode = code
            errorMsg = msg
            // redirectUrl and loadingUrl appear as 1 when non-empty and 0 when null or empty, so
            // the URLs themselves never enter the record.
            extra = "code:$code, msg:$msg, redirectUrl:${if (advertisementInfo?.redirectUrl.isNullOrEmpty()) 0 else 1}, loadingUrl:${if (advertisementInfo?.loadingUrl.isNullOrEmpty()) 0 else 1}, deepLink:${advertisementInfo?.openExternal}"
        }
        adLog("adDeepLink ${adInfo.extra}")
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun adSkip(advertisementInfo: AdvertisementInfo?) { //15
        adLog("adSkip")
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 15
            // Skip and countdown-finish records carry showType and skipType only for non-null,
            // non-SDK ads. Otherwise extra keeps its default.
            if (advertisementInfo != null && !advertisementInfo.isSdkAd) {
                extra = "showType:${advertisementInfo.showType},skipType:${advertisementInfo.skipType}"
            }
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun adCountDownFinish(advertisementInfo: AdvertisementInfo?) { //16
        adLog("adCountDownFinish")
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 16
            if (advertisementInfo != null && !advertisementInfo.isSdkAd) {
                extra = "showType:${advertisementInfo.showType},skipType:${advertisementInfo.skipType}"
            }
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun adReward(advertisementInfo: AdvertisementInfo?) { //18
        adLog("adReward")
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 18
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun adClose(advertisementInfo: AdvertisementInfo?) { //17
        adLog("adClose")
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 17
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    override fun adShow(advertisementInfo: AdvertisementInfo?) { // 48
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 48
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    /**
     * Requires a non-null ad and chooses the same codes as sdkAdLoadStart (10) and apiAdLoadStart
     * (5), based on isSdkAd. It also registers the ad as pending.
     */
    fun adLoadRtbStart(advertisementInfo: AdvertisementInfo) { // 5, 10
        adLog("adLoadRtbStart adSource:${advertisementInfo.adType} isSdkAd:${advertisementInfo.isSdkAd}")
        addAdLoadStartList(advertisementInfo)

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            if (advertisementInfo.isSdkAd) {
                type = 10
            } else {
                type = 5
            }
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    /**
     * The arguments come in a different order from the other failure callbacks. Like them, it does
     * nothing after a total timeout.
     */
    fun adLoadRtbFail(errorCode: Int, errorMsg: String, advertisementInfo: AdvertisementInfo) { // 7, 12
        adLog("adLoadRtbFail adSource:${advertisementInfo.adType} isSdkAd:${advertisementInfo.isSdkAd} errorCode:$errorCode errorMsg:$errorMsg")
        if (totalTimeout) return
        removeAdLoadStartList(advertisementInfo)

        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            if (advertisementInfo.isSdkAd) {
                type = 12
            } else {
                type = 7
            }
            this.errorCode = errorCode
            this.errorMsg = errorMsg
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    /**
     * Bidding results do not touch the pending list or the timeout flag. Types 42 and 43 are
     * excluded from previous-behaviour tracking.
     */
    fun adBiddingSuccess(advertisementInfo: AdvertisementInfo) { // 42
        adLog("adBiddingSuccess, info:${advertisementInfo.adInfo()}")
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 42
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }

    fun adBiddingFailed(advertisementInfo: AdvertisementInfo) { // 43
        adLog("adBiddingFailed, info: ${advertisementInfo.adInfo()}")
        val adInfo = createAppInfo(advertisementInfo)
        adInfo.apply {
            type = 43
        }
        logger(advertisementInfo, adInfo, LogType.INSTANT)
    }


}
