/*
 * Adds area, request id and signature query parameters to the configuration call, and adds a
 * domain lookup in production and test forms. The domain lookups use absolute addresses, so
 * Retrofit ignores the base URL for them. The configuration and ad endpoints stay relative and
 * depend on whichever base URL the instance was built with.
 */
package com.oblatix.adsdk.data.http.api

import com.oblatix.adsdk.data.http.resp.AdSdkConfigInfoRespV3
import com.oblatix.adsdk.data.http.resp.AdSdkQueryDomainResp
import com.oblatix.adsdk.data.http.resp.AdvertisementInfoRespV3
import com.oblatix.adsdk.http.core.adapter.call.OblatixCall
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AdSdkApiV3 {

    /**
     * An absolute address overrides the base URL, and queryTestDomain repeats this lookup against
     * the test host.
     */
    @GET("https://adx.intl-server.example/api/service/adx/query/domain")
    fun queryDomain(
        @Query("areaId") areaId: String,
        @Query("appReqId") appReqId: String,
        @Query("signature") signature: String
    ): OblatixCall<AdSdkQueryDomainResp>

    @GET("https://adxtest.intl-server.example/api/service/adx/query/domain")
    fun queryTestDomain(
        @Query("areaId") areaId: String,
        @Query("appReqId") appReqId: String,
        @Query("signature") signature: String
    ): OblatixCall<AdSdkQueryDomainResp>

    @GET("query/sdkConfig")
    fun getAdSdkConfig(
        @Query("adMediaId") adMediaId: String,
        @Query("clientType") clientType: Int,
        @Query("areaId") areaId: String,
        @Query("appReqId") appReqId: String,
        @Query("signature") signature: String
    ): OblatixCall<AdSdkConfigInfoRespV3>

    @POST("reqAd")
    fun getAdvertisement(@Body adYsRequest: RequestBody): OblatixCall<AdvertisementInfoRespV3>

}
