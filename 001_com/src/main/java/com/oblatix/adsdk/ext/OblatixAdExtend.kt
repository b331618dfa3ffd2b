/*
 * Decides whether a slot may show an ad, and adds small helpers for logging, background tasks and
 * Rx threading. isNeedAd checks frequency limits from OblatixAdConfigManager against the per-slot
 * and global timestamps and daily counters held in OblatixAdVariable. It returns false at the
 * first limit that is hit and reports that reason through the logger. The other helpers send debug
 * logs, hand lambdas to ThreadManager pools, or subscribe an Observable on the io scheduler and
 * deliver results on the main thread.
 */
package com.oblatix.adsdk.ext

import android.util.Log
import com.oblatix.adsdk.biz.logger.CommonAdLogger
import com.oblatix.adsdk.biz.manager.OblatixAdConfigManager
import com.oblatix.adsdk.constant.Config
import com.oblatix.adsdk.data.cache.OblatixAdVariable
import com.oblatix.adsdk.util.ThreadManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

/**
 * oblatix ad 扩展方法
 */


/**
 * isNeedAd 根据slot配置和事件和当前时间计算是否允许广告
 * @return 若是当前配置允许则return true
 */
fun isNeedAd(slotId: Int, coldMode: Boolean, logTracker: CommonAdLogger): Boolean {
    adLog("OblatixAdEngine, isNeedAd slotId:$slotId coldMode:$coldMode")

    if (coldMode) {
        // 只计算冷启动
        val openScreenConfig = OblatixAdConfigManager.getAdIntConfig("openSreenInterval", 30)
        // A config of -1 turns off the cold-start check. Otherwise the value is in minutes: with
        // 30 the window is 1,800,000 ms, so an exposure 10 minutes ago (600,000 ms) rejects. A
        // slot with no recorded exposure uses 0 and passes.
        if (openScreenConfig != -1) {
            val currentTime = System.currentTimeMillis()
            val interval = openScreenConfig * 60000
            val timeMillis = OblatixAdVariable.AD_EXPOSE_TIME.get(slotId.toString()) ?: 0
            if (currentTime - timeMillis < interval) {
                adLog("OblatixAdEngine, openScreenConfig:$openScreenConfig")
                logTracker.adNotNeeded("曝光时间频控:$openScreenConfig")
                return false
            }
        }
    } else {
        // 计算热启动
        val hotTime = OblatixAdVariable.AD_SPLASH_HOT_TIME.get() ?: 0L
        val openScreenConfig = OblatixAdConfigManager.getAdIntConfig("openSreenHotInterval", 15)
        // The hot-start check runs only after a hot-start time has been recorded. That time is one
        // global value, not kept per slot, so every slot shares the same hot window.
        if (hotTime > 0 && System.currentTimeMillis() - hotTime < openScreenConfig * 60 * 1000) {
            adLog("OblatixAdEngine, hotTime:$hotTime hotOpenScreenConfig:$openScreenConfig")
            logTracker.adNotNeeded("热启动时间频控:$openScreenConfig")
            return false
        }
    }

    // 校验跳过时间
    val skipConfig = OblatixAdConfigManager.getAdIntConfig("skipIntervalMin", 30)

    if (skipConfig != -1) {
        val currentTime = System.currentTimeMillis()
        val interval = skipConfig * 60000

        val skipTime = OblatixAdVariable.AD_SKIP_TIME.get(slotId.toString()) ?: 0L
        // The skip window is per slot, in minutes, and -1 turns it off. A slot with no recorded
        // skip time uses 0, so it never rejects.
        if (currentTime - skipTime < interval) {
            adLog("OblatixAdEngine, skipConfig:$skipConfig")
            logTracker.adNotNeeded("跳过时间频控:$skipConfig")
            return false
        }
    }

    // 校验是否超越每日次数
    val adDayActionInfo = OblatixAdVariable.AD_ACTION_INFO.get(slotId.toString())
    // Daily limits apply only when the slot's stored counters belong to today, so a record from an
    // earlier day is ignored. The skip count is checked before the exposure count. Example: with
    // skipTimesDay 2 and skipCount 2, the function returns false.
    if (adDayActionInfo != null && adDayActionInfo.isToday()) {
        val skipCountLimit = OblatixAdConfigManager.getAdIntConfig("skipTimesDay", 2)
        if (skipCountLimit != -1 && adDayActionInfo.skipCount >= skipCountLimit) {
            adLog("OblatixAdEngine, skipCountLimit:$skipCountLimit")
            logTracker.adNotNeeded("当日跳过次数频控:$skipCountLimit")
            return false
        }

        val exposeCountLimit = OblatixAdConfigManager.getAdIntConfig("adPvTimes", 3)
        if (exposeCountLimit != -1 && adDayActionInfo.exposeCount >= exposeCountLimit) {
            adLog("OblatixAdEngine, exposeCountLimit:$exposeCountLimit")
            logTracker.adNotNeeded("当日曝光次数频控:$exposeCountLimit")
            return false
        }
    }

    // The hot-start time is written only when every check passes, so the hot window counts from
    // the last allowed hot start and not from rejected attempts. Cold mode never writes it.
    if (!coldMode) {
        OblatixAdVariable.AD_SPLASH_HOT_TIME.set(System.currentTimeMillis())
    }
    return true
}


/**
 * adLog 日志
 */
fun adLog(message:String) {
    if (Config.LOGGING) Log.d("OblatixAdSdk", message)
}

/**
 * executeTask 异步执行
 * @param runnable 任务
 */
fun executeTask(runnable: () -> Unit = {}) {
    // The lambda runs on ThreadManager.shortPool and the caller returns at once.
    ThreadManager.shortPool.execute {
        runnable()
    }
}

/**
 * Works like executeTask but uses ThreadManager.longPool.
 */
fun executeThread(runnable: () -> Unit = {}) {
    ThreadManager.longPool.execute {
        runnable()
    }
}

/**
 * rxAsync io线程订阅，主线程回调
 * @param onError error
 * @param onComplete complete
 */
fun <T : Any> Observable<T>.rxAsync(onNext: (T) -> Unit = {}, onError: (Throwable) -> Unit = { error -> error.printStackTrace() }, onComplete: () -> Unit = {}): Disposable {
    // Upstream work runs on the io scheduler and callbacks run on the Android main thread. If no
    // handler is given, errors print their stack trace.
    return subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(onError = onError, onComplete = onComplete, onNext = onNext)

}
