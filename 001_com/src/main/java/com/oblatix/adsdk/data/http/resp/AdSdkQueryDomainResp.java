package com.oblatix.adsdk.data.http.resp;

import com.oblatix.adsdk.http.bean.BaseRespV3;

/**
 * The API domain of an area, from the international domain lookup.
 */
public class AdSdkQueryDomainResp extends BaseRespV3<AdSdkQueryDomainResp.Data> {

    public static class Data {
        public String domain;
    }
}
