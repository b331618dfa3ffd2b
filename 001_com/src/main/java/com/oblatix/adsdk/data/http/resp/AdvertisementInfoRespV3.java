package com.oblatix.adsdk.data.http.resp;

import com.oblatix.adsdk.http.bean.BaseRespV3;

/**
 * The ads of one request as the international (v3) API sends them.
 */
public class AdvertisementInfoRespV3 extends BaseRespV3<AdvertisementInfoResp> {
}
