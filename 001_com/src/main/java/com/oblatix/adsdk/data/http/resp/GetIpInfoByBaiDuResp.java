package com.oblatix.adsdk.data.http.resp;

import com.oblatix.adsdk.data.model.IpInfoByBaiDu;

import java.util.List;

/**
 * Answer of the IP lookup service that gives the location text of an address.
 */
public class GetIpInfoByBaiDuResp {
    public String status;
    public List<IpInfoByBaiDu> data;
}
