/*
 * Retrofit interface for three public IP lookup services. Each @GET holds an absolute URL, which
 * Retrofit uses in place of the base URL, so these calls ignore the base the Retrofit instance was
 * built with. Returning OblatixCall needs a matching call adapter registered on that instance.
 */
package com.oblatix.adsdk.data.http.api;

import com.oblatix.adsdk.data.http.resp.GetIpInfoByBaiDuResp;
import com.oblatix.adsdk.data.http.resp.GetIpInfoBySinaResp;
import com.oblatix.adsdk.data.http.resp.GetIpInfoByTaoBaoResp;
import com.oblatix.adsdk.http.core.adapter.call.OblatixCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OtherApi {
	
	@GET("http://opendata.baidu.com/api.php")
	OblatixCall<GetIpInfoByBaiDuResp> getIpInfoByBaidu(@Query("query") String query,
                                                     @Query("resource_id") String resource_id,
                                                     @Query("format") String format);

	@GET("http://int.dpool.sina.com.cn/iplookup/iplookup.php")
	OblatixCall<GetIpInfoBySinaResp> getIpInfoBySina(@Query("format") String format,
                                                   @Query("ip") String ip);

	@GET("http://ip.taobao.com/service/getIpInfo.php")
	OblatixCall<GetIpInfoByTaoBaoResp> getIpInfoByTaoBao(@Query("ip") String ip);
}
