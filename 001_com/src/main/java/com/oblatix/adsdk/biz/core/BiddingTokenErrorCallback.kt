/*
 * Runs when token collection fails, but the ad request still goes ahead: it logs the error and the
 * elapsed time, then calls the engine with the same tokens array and the remaining timeout.
 */
package com.oblatix.adsdk.biz.core

import com.oblatix.adsdk.ext.adLog
import org.json.JSONArray

internal class BiddingTokenErrorCallback constructor(
    private val tokenRequestTime: Long, private val engine: OblatixAdEngine, private val tokens: JSONArray,
    private val totaltimeout: Long, private val needCache: Boolean
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val timeCost = System.currentTimeMillis() - tokenRequestTime
        adLog("OblatixAdEngine, requestAd ${error.message} 获取tokens失败耗时:${timeCost}")
        engine.requestAd(tokens, totaltimeout - timeCost, needCache)
    }
}
