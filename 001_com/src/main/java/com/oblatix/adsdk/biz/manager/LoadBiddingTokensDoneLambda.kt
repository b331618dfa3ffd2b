/*
 * When the bidding-token request finishes, logs how long it took, measured from tokenRequestTime.
 */
package com.oblatix.adsdk.biz.manager

import com.oblatix.adsdk.ext.adLog

internal class LoadBiddingTokensDoneLambda(private val tokenRequestTime: Long):() -> Unit {
    override fun invoke() {
        val time = System.currentTimeMillis() - tokenRequestTime
        adLog("SdkClientManager, loadBiddingTokens 获取tokens完成耗时:$time")
    }
}
