/*
 * Declares two Retrofit endpoints, one reading SDK configuration and one posting an ad request
 * body, and each returns an OblatixCall of its response type.
 */
package com.oblatix.adsdk.data.http.api

import com.oblatix.adsdk.data.http.resp.AdSdkConfigInfoResp
import com.oblatix.adsdk.data.http.resp.AdvertisementInfoResp
import com.oblatix.adsdk.http.core.adapter.call.OblatixCall
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AdSdkApi {
    /**
     * The paths are relative, so they resolve against the base URL of the Retrofit instance that
     * creates this interface.
     */
    @GET("query/sdkConfig")
    fun getAdSdkConfig(
        @Query("adMediaId") adMediaId: String,
        @Query("clientType") clientType: Int
    ): OblatixCall<AdSdkConfigInfoResp>

    @POST("reqAd")
    fun getAdvertisement(@Body adYsRequest: RequestBody): OblatixCall<AdvertisementInfoResp>

}
