/*
 * Runs as a no-argument function after the tokens are collected: it logs the elapsed time and asks
 * the engine for the ad with only the time left.
 */
package com.oblatix.adsdk.biz.core

import com.oblatix.adsdk.ext.adLog
import org.json.JSONArray

internal class BiddingTokenCompleteCallback constructor(
    private val tokenRequestTime: Long, private val engine: OblatixAdEngine, private val tokens: JSONArray,
    private val totaltimeout: Long, private val needCache: Boolean
) : () -> Unit {
    override fun invoke() {
        val timeCost = System.currentTimeMillis() - tokenRequestTime
        adLog("OblatixAdEngine, requestAd 获取tokens完成耗时:${timeCost}")
        // For example, a totaltimeout of 3000 ms with 800 ms already spent passes 2200 ms.
        engine.requestAd(tokens, totaltimeout - timeCost, needCache)
    }
}
