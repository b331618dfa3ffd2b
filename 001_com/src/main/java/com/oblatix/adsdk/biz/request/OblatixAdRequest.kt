/*
 * Contract for starting an ad request, optionally with bidding info, and clearing it.
 */
package com.oblatix.adsdk.biz.request

interface OblatixAdRequest {
    fun requestAd(timeOut: Long=0, needCache: Boolean = true)
    fun requestAd(biddingExtInfo :String?, timeOut: Long=0, needCache: Boolean = true)
    fun clear()
}
