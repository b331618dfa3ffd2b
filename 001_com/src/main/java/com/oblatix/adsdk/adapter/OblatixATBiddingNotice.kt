/*
 * Passes bid outcome notices from the mediation layer back to the OblatixAdEngine that made the
 * bid, packing each outcome into a LinkedHashMap with string keys. Every notify method drops its
 * engine reference after sending, so only the first notice received reaches the engine and later
 * ones only log.
 */
package com.oblatix.adsdk.adapter

import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingNotice
import com.anythink.core.api.ATInitMediation
import com.oblatix.adsdk.biz.core.OblatixAdEngine
import com.oblatix.adsdk.ext.adLog

/**
 * 开启 bidding 时，为媒体提供的 ATBiddingNotice
 */
class OblatixATBiddingNotice(var oblatixAdEngine: OblatixAdEngine?) : ATBiddingNotice {

    /**
     * Matches the RMB cent currency the banner adapter uses in its bid result.
     */
    override fun getNoticePriceCurrency(): ATAdConst.CURRENCY {
        return ATAdConst.CURRENCY.RMB_CENT
    }

    /**
     * 上报展示通知
     */
    override fun notifyBidDisplay(isWinner: Boolean, displayPrice: Double) {
        adLog("OblatixATBiddingNotice, notifyBidDisplay isWinner:$isWinner displayPrice:$displayPrice")
        val extra: MutableMap<String, Any> = java.util.LinkedHashMap()
        extra["IS_WINNER"] = isWinner
        extra["DISPLAY_PRICE"] = displayPrice
        oblatixAdEngine?.sendDisplayNotification(extra)
        oblatixAdEngine = null
    }

    /**
     * 竞价失败时上报竞胜价格、失败原因和竞胜方 ADN
     */
    override fun notifyBidLoss(lossCode: String?, winPrice: Double, extra: Map<String, Any?>?) {
        adLog("OblatixATBiddingNotice, notifyBidLoss lossCode:$lossCode winPrice:$winPrice")
        // Maps loss codes: "102" or "103" gives 1, "2" gives 3, and anything else, including null,
        // gives 5.
        val adLossReason: Int = when (lossCode) {
            "102", "103" -> 1
            "2" -> 3
            else -> 5
        }

        // -1 is the fallback passed for a missing adn_id.
        val winADNID = ATInitMediation.getIntFromMap(extra, "adn_id", -1)

        // Values 1 to 4 map to themselves and every other value, -1 included, passes through
        // unchanged, so ADN_ID always equals winADNID.
        val adSdkWinADNID = when (winADNID) {
            1 -> 1
            2 -> 2
            3 -> 3
            4 -> 4
            else -> {
                winADNID
            }
        }

        val map: MutableMap<String, Any> = java.util.LinkedHashMap()
        map["WIN_PRICE"] = winPrice
        map["LOSS_REASON"] = adLossReason
        map["ADN_ID"] = adSdkWinADNID
        oblatixAdEngine?.sendLossNotification(map)
        oblatixAdEngine = null
    }

    /**
     * 竞价成功时上报价格
     */
    override fun notifyBidWin(costPrice: Double, secondPrice: Double, extra: Map<String, Any?>?) {
        adLog("OblatixATBiddingNotice, notifyBidWin costPrice:$costPrice secondPrice:$secondPrice")
        val map: MutableMap<String, Any> = java.util.LinkedHashMap()
        // costPrice and secondPrice are forwarded unchanged, in the currency reported above.
        map["WIN_PRICE"] = costPrice
        map["SECOND_PRICE"] = secondPrice
        oblatixAdEngine?.sendWinNotification(map)
        oblatixAdEngine = null
    }

    companion object {
        const val TAG = "OblatixATBiddingNotice"
    }
}
