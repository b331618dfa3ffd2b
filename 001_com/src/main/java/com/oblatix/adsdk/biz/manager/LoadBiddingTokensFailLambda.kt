/*
 * On a bidding-token failure, logs the error message together with the time elapsed since
 * tokenRequestTime.
 */
package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.ext.adLog

internal class LoadBiddingTokensFailLambda(private val tokenRequestTime:Long) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val time = System.currentTimeMillis() - tokenRequestTime
        adLog("SdkClientManager, loadBiddingTokens " + error.message + " 获取tokens失败耗时:" + time)
    }

}
